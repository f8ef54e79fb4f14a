/*
 * Turns a finished task's JSON reply into a handler message with what 205 that carries the reply's
 * status field. Work happens only while the running flag read through mContext is set, and that
 * flag is cleared first, so a repeated finish sends nothing.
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
 * <p>Title: ECardDelBindCardTask</p>  
 */

public class ECardDelBindCardTask extends BaseTask {

	public ECardDelBindCardTask(LifeHandler handler, Context context) {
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
			// Status 0 means a non-empty reply arrived. Null or empty text gets status 2 and no
			// data key.
			if (result != null && !"".equals(result)) {
				bundle.putInt("status", 0);
				JSONObject obj = JSON.parseObject(result.toString());
				String unBind = obj.getString("status");
				bundle.putString("data", unBind);
			} else {
				bundle.putInt("status", 2);
			}
			msg.setData(bundle);
			msg.what = 205;
			handler.sendMessage(msg);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
