/*
 * Builds a PayInfo from a payment response and sends it to the handler as message what 56. A
 * message goes out only while the running flag on mContext is set, and that flag is then cleared.
 * The listener is told afterwards.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.PayInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class UserCashTask extends BaseTask {

	public UserCashTask(LifeHandler handler, Context context) {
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
				JSONObject jsonObject=JSON.parseObject(t.toString());
				// PayInfo is filled by hand from just the "REQMSG" and "webURL" fields rather than
				// bound from the whole object.
				PayInfo info=new PayInfo();
				info.setREQMSG(jsonObject.getString("REQMSG"));
				info.setWebURL(jsonObject.getString("webURL"));
				bundle.putParcelable("data", info);
			}else{
				bundle.putInt("status", 2);
			}
			msg.setData(bundle);
			msg.what=56;
			handler.sendMessage(msg);
			if(taskListener!=null){
				taskListener.onTaskFinish((BaseTask)this, null);
			}
		}
	}

}
