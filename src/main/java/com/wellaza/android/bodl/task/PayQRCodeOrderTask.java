/*
 * Turns a QR-code order payment reply into a handler message with what 86. While the shared
 * running flag is set, it clears the flag and copies msg, REQMSG and webURL from the reply JSON
 * into the Bundle with status 0. A null or empty reply gets status 2 instead, and any task
 * listener is notified afterwards.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class PayQRCodeOrderTask extends BaseTask {

	public PayQRCodeOrderTask(LifeHandler handler, Context context) {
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
				// fastjson's getString yields null for an absent key, so a missing field reaches
				// the receiver as a null string.
				String msg = obj.getString("msg");
				String REQMSG = obj.getString("REQMSG");
				String webURL = obj.getString("webURL");
				bundle.putString("msg", msg);
				bundle.putString("REQMSG", REQMSG);
				bundle.putString("webURL", webURL);
			} else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 86;
			handler.sendMessage(message);

			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
