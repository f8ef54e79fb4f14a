/*
 * Reports the result of submitting an order by posting the reply's errorMsg and orderIds as
 * strings under what 134. A null or empty reply gets status 2 instead. The running flag is cleared
 * without being checked first.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class NelOrderSubTask extends BaseTask {

	public NelOrderSubTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		mContext.setTaskRunning(false);
		Message message = Message.obtain();
		Bundle bundle = new Bundle();
		if (result != null && !"".equals(result)) {
			bundle.putInt("status", 0);

			JSONObject obj = JSON.parseObject(result.toString());
			String error = obj.getString("errorMsg");
			// orderIds is kept as raw text whatever its JSON form; getString renders an array or
			// object as its JSON string.
			String orderIds = obj.getString("orderIds");
			bundle.putString("errorMsg", error);
			bundle.putString("orderIds", orderIds);

		} else {
			bundle.putInt("status", 2);
		}
		message.setData(bundle);
		message.what = 134;
		handler.sendMessage(message);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}
}
