/*
 * Sends trader classes. The "list" array in the JSON result is parsed into TraderClassInfo items
 * and sent as "data" with status 0 and what 96. A null or empty result sends status 2. With
 * skipRunning true, every finish sends and the context's running flag is left as it is. Otherwise
 * it sends only while the flag is set, clearing it first.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.TraderClassInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class GetTraderClassesTask extends BaseTask {

	public GetTraderClassesTask(LifeHandler handler, Context context, boolean skipRunning) {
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
	 * Both gating paths in onFinish end here, so the message and the listener call happen once per
	 * accepted finish.
	 */
	private void running(Object result) {
		Message message = Message.obtain();
		Bundle bundle = new Bundle();

		if (result != null && !"".equals(result)) {
			bundle.putInt("status", 0);

			String listString = JSON.parseObject(result.toString()).getString("list");
			ArrayList<TraderClassInfo> list = new ArrayList<TraderClassInfo>();
			List<TraderClassInfo> objJson = JSON.parseArray(listString, TraderClassInfo.class);
			// A null parse leaves the list empty rather than putting null under "data".
			if (objJson != null)
				list.addAll(objJson);
			bundle.putParcelableArrayList("data", list);
		} else {
			bundle.putInt("status", 2);
		}
		message.setData(bundle);
		message.what = 96;
		handler.sendMessage(message);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}

}
