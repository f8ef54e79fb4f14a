/*
 * Turns the freight response into a handler message. onFinish pulls "shippingAmount" out of the
 * JSON as a string and sends it under "data" with status 0, or sends status 2 alone when the
 * result is null or empty.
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
 * 获取运费
 */
public class GetTraderFreightTask extends BaseTask {

	public GetTraderFreightTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		// Delivery happens only while the shared running flag is set. Clearing it first means a
		// repeated finish for the same run sends nothing.
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if (result == null || "".equals(result)) {
				bundle.putInt("status", 2);
			} else {
				bundle.putInt("status", 0);
				JSONObject obj = JSON.parseObject(result.toString());
				String amout = obj.getString("shippingAmount");

				bundle.putString("data", amout);
			}

			message.setData(bundle);
			message.what = 94;
			handler.sendMessage(message);

			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
