/*
 * Parses the whole login response, not a single field, into LoginData and sends it as a Parcelable
 * under "data", with status 0 and what 3. A null or empty result sends status 2 without data.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.LoginData;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * 登录
 */
public class LoginTask extends BaseTask {

	public LoginTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		// Clearing the shared running flag before sending means only the first finish of a run
		// delivers a message and notifies the listener.
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if (result == null || "".equals(result)) {
				bundle.putInt("status", 2);
			} else {
				bundle.putInt("status", 0);
				LoginData loginData = JSON.parseObject(result.toString(),
						LoginData.class);
				bundle.putParcelable("data", loginData);
			}

			message.setData(bundle);
			message.what = 3;
			handler.sendMessage(message);

			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
