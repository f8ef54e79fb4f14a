/*
 * Reports two unpaid order counts, one for group orders and one for spot orders, as strings with
 * what 36. onFinish either delivers every time (skipRunning) or once per set running flag, which
 * it clears before delivery. Null or empty input gives status 2 and no counts.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/** 未支付订单数
 */
public class GetNoPayOrderNumTask extends BaseTask {

	public GetNoPayOrderNumTask(LifeHandler handler, Context context,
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
			JSONObject obj = JSON.parseObject(result.toString());
			String groupNoPayOrderNum = obj.getString("groupNoPayOrderNum");
			// The JSON key is spotNopayOrderNum with a lower-case p, while the bundle key below
			// uses NoPay, so readers must use the bundle spelling.
			String spotNopayOrderNum = obj.getString("spotNopayOrderNum");
			bundle.putString("groupNoPayOrderNum", groupNoPayOrderNum);
			bundle.putString("spotNoPayOrderNum", spotNopayOrderNum);
		} else {
			bundle.putInt("status", 2);
		}
		message.setData(bundle);
		message.what = 36;
		handler.sendMessage(message);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}

}
