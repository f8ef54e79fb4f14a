/*
 * Parses a version-check response into a VersionCheckVO and sends it to the handler as message
 * what 43. The first finish checks and clears the running flag on mContext. The listener is
 * notified after the message is queued.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.VersionCheckVO;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class VersionCheckTask extends BaseTask {

	public VersionCheckTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object t) {
		if(mContext.isTaskRunning()){
			mContext.setTaskRunning(false);
			Message msg=Message.obtain();
			Bundle bundle=new Bundle();
			if(t!=null&&!"".equals(t)){
				bundle.putInt("status", 0);
				// The "versionCheck" value is read back as JSON text and parsed a second time into
				// the data class.
				String json=JSON.parseObject(t.toString()).getString("versionCheck");
				VersionCheckVO versionCheckVO =JSON.parseObject(json, VersionCheckVO.class);
				bundle.putParcelable("data", versionCheckVO);
			}else{
				bundle.putInt("status", 2);
			}
			msg.setData(bundle);
			msg.what=43;
			handler.sendMessage(msg);
			if(taskListener!=null){
				taskListener.onTaskFinish((BaseTask)this, null);
			}
		}
	}

}
