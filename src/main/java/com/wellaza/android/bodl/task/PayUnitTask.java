/*
 * Builds the handler message with what 125 for a payment reply. It carries status 0 with the
 * REQMSG and webURL strings from the reply JSON, or status 2 for a null or empty reply. It acts
 * only while the running flag is set, clears it before sending, and ends by notifying any task
 * listener.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class PayUnitTask extends BaseTask {

	public PayUnitTask(LifeHandler handler, Context context) {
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
				String REQMSG = obj.getString("REQMSG");
				String webURL = obj.getString("webURL");
				bundle.putString("REQMSG", REQMSG);
				bundle.putString("webURL", webURL);
			} else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 125;
			handler.sendMessage(message);

			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
