/*
 * Reports a payment query reply to the handler with what 124. It sends status 0 with the errorMsg,
 * owe and productId fields copied as strings, or status 2 when the reply is null or empty. The
 * shared running flag must be set for anything to happen; it is cleared before the message goes
 * out, and any task listener is told afterwards.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class QueryPaymentTask extends BaseTask {

	public QueryPaymentTask(LifeHandler handler, Context context) {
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
				String errorMsg = obj.getString("errorMsg");
				String owe = obj.getString("owe");
				String productId = obj.getString("productId");

				bundle.putString("errorMsg", errorMsg);
				bundle.putString("owe", owe);
				bundle.putString("productId", productId);
			} else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 124;
			handler.sendMessage(message);

			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
