/*
 * Reports the count of unpaid mall orders. onFinish sends unconditionally when skipRunning is set
 * and otherwise once per set running flag. running copies "noPayOrderNum" into the bundle under
 * the same key with what 37 before notifying the listener.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/** 商城未支付订单数
 */
public class GetNoPayMallOrderNumTask extends BaseTask {

	public GetNoPayMallOrderNumTask(LifeHandler handler, Context context,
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
			bundle.putInt("status", 0);
			// The count stays a string, as read from the JSON, and a missing field gives null with
			// status 0.
			String noPayOrderNum = JSON.parseObject(result.toString())
					.getString("noPayOrderNum");
			bundle.putString("noPayOrderNum", noPayOrderNum);
		} else {
			bundle.putInt("status", 2);
		}
		message.setData(bundle);
		message.what = 37;
		handler.sendMessage(message);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}

}
