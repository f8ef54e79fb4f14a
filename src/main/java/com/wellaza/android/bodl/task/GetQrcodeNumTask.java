/*
 * Reads the two counts "groupQrcodeNum" and "spotQrcodeNum" from the JSON result and sends them as
 * strings with what 35. The skipRunning value passed to the constructor decides gating. When set,
 * every finish sends a message and the context's task-running flag is neither checked nor cleared.
 * Otherwise a message goes out only while the flag is set, and the flag is cleared first.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class GetQrcodeNumTask extends BaseTask {

	public GetQrcodeNumTask(LifeHandler handler, Context context, boolean skipRunning) {
		super(handler, context, skipRunning);
	}

	@Override
	protected void onFinish(Object result) {
		if (skipRunning) {
			running(result);
		} else if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			running(result);
		}
	}

	/**
	 * Shared by both gating paths. It sends status 0 with the counts, or status 2 for a null or
	 * empty result, and then notifies the listener.
	 */
	private void running(Object result) {
		Message message = Message.obtain();
		Bundle bundle = new Bundle();

		if (result != null && !"".equals(result)) {
			bundle.putInt("status", 0);

			JSONObject obj = JSON.parseObject(result.toString());

			// The counts stay strings, so any numeric conversion is left to the receiver.
			String groupQrcodeNum = obj.getString("groupQrcodeNum");
			String spotQrcodeNum = obj.getString("spotQrcodeNum");

			bundle.putString("groupQrcodeNum", groupQrcodeNum);
			bundle.putString("spotQrcodeNum", spotQrcodeNum);

		} else {
			bundle.putInt("status", 2);
		}
		message.setData(bundle);
		message.what = 35;
		handler.sendMessage(message);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}
}
