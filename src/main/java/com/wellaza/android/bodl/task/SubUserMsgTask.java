/*
 * Reports a submission reply to the handler with what 60. It sends the reply's status field as a
 * string under data with status 0, or status 2 for a null or empty reply. It runs only while the
 * shared running flag is set, clears the flag before sending, and then notifies any task listener.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class SubUserMsgTask extends BaseTask {

	public SubUserMsgTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if (result != null && !"".equals(result)) {
				bundle.putInt("status", 0);
				JSONObject obj = JSON.parseObject(result.toString());
				String status = obj.getString("status");
				bundle.putString("data", status);
			} else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 60;
			handler.sendMessage(message);

			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
