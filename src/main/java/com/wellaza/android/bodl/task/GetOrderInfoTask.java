/*
 * Delivers order details as an OrderInfo parcelable under "data" with what 28. onFinish picks
 * unconditional delivery when skipRunning is set, or one-shot delivery guarded by the shared
 * running flag. running parses the nested "orderInfo" object and then notifies the listener.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.OrderInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * 订单信息
 * 
 */
public class GetOrderInfoTask extends BaseTask {

	public GetOrderInfoTask(LifeHandler handler, Context context,
			boolean skipRunning) {
		super(handler, context, skipRunning);
	}

	@Override
	protected void onFinish(Object result) {
		if (skipRunning) {
			running(result);
			return;
		}
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			running(result);
		}
	}

	private void running(Object result) {
		Message message = Message.obtain();
		Bundle bundle = new Bundle();
		if (result != null && !"".equals(result)) {
			// Status 0 is set before parsing, so it does not depend on the orderInfo field being
			// present.
			bundle.putInt("status", 0);
			String orderInfoString = JSON.parseObject(result.toString())
					.getString("orderInfo");
			OrderInfo orderInfo = JSON.parseObject(orderInfoString,
					OrderInfo.class);
			bundle.putParcelable("data", orderInfo);
		} else {
			bundle.putInt("status", 2);
		}
		message.setData(bundle);
		message.what = 28;
		handler.sendMessage(message);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}
}
