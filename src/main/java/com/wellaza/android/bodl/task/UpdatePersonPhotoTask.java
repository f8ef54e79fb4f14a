/*
 * Forwards the "status" field of a response to the handler as message what 83, then notifies the
 * task listener. Nothing is sent unless the running flag on mContext is set, and the flag is
 * cleared before sending.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class UpdatePersonPhotoTask extends BaseTask {

	public UpdatePersonPhotoTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object t) {
		if(mContext.isTaskRunning()){
			mContext.setTaskRunning(false);
			Message msg=Message.obtain();
			Bundle bundle=new Bundle();
			// An empty string response is treated like null and gives status 2.
			if(t!=null&&!"".equals(t)){
				bundle.putInt("status", 0);
				String status =JSON.parseObject(t.toString()).getString("status");
				bundle.putString("data", status);
			}else{
				bundle.putInt("status", 2);
			}
			msg.setData(bundle);
			msg.what=83;
			handler.sendMessage(msg);
			if(taskListener!=null){
			taskListener.onTaskFinish((BaseTask)this, null);
			}
		}
		
	}

}
