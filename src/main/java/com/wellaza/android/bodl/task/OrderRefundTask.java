/*
 * Turns a refund reply into a handler message with what 41. The message carries status 0 and the
 * reply's status field, or status 2 when there is no reply. It acts only while the shared running
 * flag is set, clears that flag first, and then notifies any task listener.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class OrderRefundTask extends BaseTask {

	public OrderRefundTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			// "".equals(result) is true only for an empty String, so both null and "" give status
			// 2.
			if (result != null && !"".equals(result)) {
				bundle.putInt("status", 0);
				JSONObject obj = JSON.parseObject(result.toString());
				String status = obj.getString("status");
				bundle.putString("data", status);
			} else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 41;
			handler.sendMessage(message);

			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
