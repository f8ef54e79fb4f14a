/*
 * Sends a list of QR code statuses. The "qrcodeStatusList" array in the JSON result is read as
 * plain strings and sent under "data" with status 0 and what 42. When skipRunning is true, every
 * finish sends and the context's running flag is left alone. Otherwise it sends only while the
 * flag is set, clearing it first.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class GetQrcodeStatusListTask extends BaseTask {

	public GetQrcodeStatusListTask(LifeHandler handler, Context context, boolean skipRunning) {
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
	 * Builds and sends the message for either gating path. A null or empty result gives status 2.
	 */
	private void running(Object result) {
		Message message = Message.obtain();
		Bundle bundle = new Bundle();

		if (result != null && !"".equals(result)) {
			bundle.putInt("status", 0);

			String listString = JSON.parseObject(result.toString()).getString("qrcodeStatusList");
			ArrayList<String> list = new ArrayList<String>();
			List<String> objJson = JSON.parseArray(listString, String.class);
			// A null parse leaves an empty list, so "data" is always present on status 0.
			if (objJson != null)
				list.addAll(objJson);
			bundle.putStringArrayList("data", list);
		} else {
			bundle.putInt("status", 2);
		}
		message.setData(bundle);
		message.what = 42;
		handler.sendMessage(message);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}

}
