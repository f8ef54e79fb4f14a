/*
 * Reads the payment status of an order and posts five separate string extras: the order status,
 * the consignee's name, phone and address, and the paid amount. This happens only while the
 * running flag is set.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class NelPayStatusTask extends BaseTask {

	public NelPayStatusTask(LifeHandler handler, Context context) {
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
				// Each field is copied under the same key it has in the reply, and any missing
				// field becomes a null string in the bundle.
				JSONObject obj = JSON.parseObject(result.toString());
				String orderStatus = obj.getString("orderStatus");
				String consigneeName = obj.getString("consigneeName");
				String consigneePhone = obj.getString("consigneePhone");
				String consigneeAddress = obj.getString("consigneeAddress");
				String payAmount = obj.getString("payAmount");
				bundle.putString("orderStatus", orderStatus);
				bundle.putString("consigneeName", consigneeName);
				bundle.putString("consigneePhone", consigneePhone);
				bundle.putString("consigneeAddress", consigneeAddress);
				bundle.putString("payAmount", payAmount);
			} else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			// The message code comes from the inherited getMessageWhat instead of a fixed number,
			// so the same class can answer under whatever code that returns.
			message.what = getMessageWhat();
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
