/*
 * Sends a payment submission result to the handler with what 22, with orderCode, webURL and REQMSG
 * copied from the reply JSON and status 0. A null or empty reply gets status 2 instead. Nothing
 * happens unless the shared running flag is set; it is cleared before sending and any task
 * listener is told last.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class SubPayTask extends BaseTask {

	public SubPayTask(LifeHandler handler, Context context) {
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
				bundle.putString("orderCode", obj.getString("orderCode"));
				bundle.putString("webURL", obj.getString("webURL"));
				bundle.putString("REQMSG", obj.getString("REQMSG"));
			} else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 22;
			handler.sendMessage(message);

			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
