/*
 * Passes a mobile top-up reply's webURL and REQMSG strings to the handler with what 48 and status
 * 0, or status 2 when the reply is null or empty. The shared running flag gates everything and is
 * cleared before the message is sent. Any task listener is notified afterwards.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class SubMobileTopUpTask extends BaseTask {

	public SubMobileTopUpTask(LifeHandler handler, Context context) {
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
				bundle.putString("webURL", obj.getString("webURL"));
				bundle.putString("REQMSG", obj.getString("REQMSG"));
			} else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 48;
			handler.sendMessage(message);

			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
