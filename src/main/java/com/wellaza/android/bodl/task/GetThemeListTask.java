/*
 * Sends the theme list. The "themeList" array in the JSON result is parsed into ThemeInfo items
 * and sent as "data" with what 38. With skipRunning true, every finish sends and the context's
 * running flag is untouched. Otherwise it sends only while the flag is set, clearing it first.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.ThemeInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class GetThemeListTask extends BaseTask {

	public GetThemeListTask(LifeHandler handler, Context context, boolean skipRunning) {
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
	 * Here the result is trimmed before it is tested, unlike the other tasks, which reject only an
	 * exact empty string.
	 */
	private void running(Object result) {
		Message message = Message.obtain();
		Bundle bundle = new Bundle();

		// Null or a blank string gives status 2 here.
		if (result != null && result.toString().trim().length() != 0) {
			bundle.putInt("status", 0);

			String listString = JSON.parseObject(result.toString()).getString("themeList");
			ArrayList<ThemeInfo> list = new ArrayList<ThemeInfo>();
			List<ThemeInfo> proList = JSON.parseArray(listString, ThemeInfo.class);
			// Only a non-empty parse is added, and addAll parses listString again rather than
			// reusing proList. Either way an empty "data" list is sent when nothing parses.
			if (proList != null && proList.size() != 0) {
				list.addAll(JSON.parseArray(listString, ThemeInfo.class));
			}
			bundle.putParcelableArrayList("data", list);
		} else {
			bundle.putInt("status", 2);
		}

		message.setData(bundle);
		message.what = 38;
		handler.sendMessage(message);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}

}
