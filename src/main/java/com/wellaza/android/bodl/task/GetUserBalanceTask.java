/*
 * Reports the cash account balance. The "accountBalance" field is read as a string and sent under
 * "data" with status 0 and what 54, or status 2 is sent alone for a null or empty result.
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
 * 获取现金帐户余额
 */
public class GetUserBalanceTask extends BaseTask {

	public GetUserBalanceTask(LifeHandler handler, Context context, boolean skip) {
		super(handler, context, skip);

	}

	@Override
	protected void onFinish(Object result) {

		// With skipRunning true, the result is delivered without reading or clearing the shared
		// running flag, so a flag set by another task is left untouched.
		if (skipRunning == true) {
			running(result);
		} else {
			if (mContext.isTaskRunning()) {
				mContext.setTaskRunning(false);
				running(result);
			}
		}
	}

	private void running(Object result) {
		Message message = Message.obtain();
		Bundle bundle = new Bundle();
		if (result == null || "".equals(result)) {
			bundle.putInt("status", 2);
		} else {
			bundle.putInt("status", 0);
			JSONObject obj = JSON.parseObject(result.toString());
			String cash = obj.getString("accountBalance");

			bundle.putString("data", cash);

		}

		message.setData(bundle);
		message.what = 54;
		handler.sendMessage(message);

		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}
}
