/*
 * Sends the "status" field of the response, read as a string, under "data" with what 202. The
 * bundle's own "status" int is 0 for any non-empty result and 2 for null or empty, so the two
 * statuses are separate values.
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
 * 是否被添加过
 */
public class HasMobileTask extends BaseTask {

	public HasMobileTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if (result == null || "".equals(result)) {
				bundle.putInt("status", 2);
			} else {
				bundle.putInt("status", 0);
				JSONObject obj = JSON.parseObject(result.toString());
				String status = obj.getString("status");
				bundle.putString("data", status);
			}

			message.setData(bundle);
			message.what = 202;
			handler.sendMessage(message);

			// The listener gets a null value, so the answer reaches the caller only through the
			// handler message.
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
