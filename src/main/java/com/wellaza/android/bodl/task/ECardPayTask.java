/*
 * Forwards the errorMsg field of a finished task's JSON reply to the handler under what 122. Work
 * runs only while the running flag read through mContext is set and clears it first, so a second
 * finish sends nothing. Any listener is called after the message with a null payload.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**  
 * <p>Title: ECardPayTask</p>  
 */

public class ECardPayTask extends BaseTask {

	public ECardPayTask(LifeHandler handler, Context context) {
		super(handler, context);
	}
	
	/* (non-Javadoc)
	 * @see com.wellaza.android.framework.base.task.BaseTask#onFinish(java.lang.Object)
	 */
	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			if (result != null && !"".equals(result)) {
				bundle.putInt("status", 0);
				JSONObject obj = JSON.parseObject(result.toString());
				// A reply without errorMsg stores null as data while status stays 0.
				String errorMsg = obj.getString("errorMsg");
				bundle.putString("data", errorMsg);
			} else {
				bundle.putInt("status", 2);
			}
			msg.setData(bundle);
			msg.what = 122;
			handler.sendMessage(msg);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
	

}
