/*
 * Sends an unread message count, read as a string from the "count" field, to the LifeHandler under
 * "data" with what 71. The inherited skipRunning field decides whether the shared running flag
 * matters. onFinish either calls running directly, or calls it only when the flag is set, after
 * clearing it.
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
 * 获取我的页面消息数量
 */
public class GetUnReadMsgNumTask extends BaseTask {

	public GetUnReadMsgNumTask(LifeHandler handler, Context context, boolean skip) {
		super(handler, context, skip);

	}

	@Override
	protected void onFinish(Object result) {

		if (skipRunning == true) {
			running(result);
		} else {
			if (mContext.isTaskRunning()) {
				mContext.setTaskRunning(false);
				running(result);
			}
		}
	}

	/**
	 * Both paths of onFinish use this method, so the message and the listener call are built the
	 * same way either way.
	 */
	private void running(Object result) {
		Message message = Message.obtain();
		Bundle bundle = new Bundle();
		if (result == null || "".equals(result)) {
			bundle.putInt("status", 2);
		} else {
			bundle.putInt("status", 0);
			JSONObject obj = JSON.parseObject(result.toString());
			String msg = obj.getString("count");
			bundle.putString("data", msg);

		}

		message.setData(bundle);
		message.what = 71;
		handler.sendMessage(message);

		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}
}
