/*
 * Packs the status field of a finished task's JSON reply into a handler message with what 113.
 * onFinish clears the running flag read through mContext before sending, so only a finish that
 * finds the flag set produces a message. The listener is told afterwards with a null payload.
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
 * <p>Title: ECardFindPwdTask</p>  
 */

public class ECardFindPwdTask extends BaseTask {

	public ECardFindPwdTask(LifeHandler handler, Context context) {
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
				// getString gives null when the reply has no status key, and that null is stored
				// as data.
				String findpwd = obj.getString("status");
				bundle.putString("data", findpwd);
			} else {
				bundle.putInt("status", 2);
			}
			msg.setData(bundle);
			msg.what = 113;
			handler.sendMessage(msg);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
