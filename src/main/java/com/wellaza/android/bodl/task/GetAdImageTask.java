/*
 * Parses the adList array of a finished task's JSON reply into AdInfo items and sends them under
 * what 8. A task built with skipRunning set sends its message on every finish without touching the
 * running flag. Otherwise onFinish acts only while the flag read through mContext is set, and
 * clears it first.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.AdInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class GetAdImageTask extends BaseTask {

	public GetAdImageTask(LifeHandler handler, Context context,
			boolean skipRunning) {
		super(handler, context, skipRunning);
	}

	@Override
	protected void onFinish(Object result) {
		if (skipRunning) {
			running(result);
		} else {
			if (mContext.isTaskRunning()) {
				mContext.setTaskRunning(false);
				running(result);
			}
		}
	}

	/**
	 * Shared by both onFinish paths: it builds the Bundle, sends the message, then notifies any
	 * listener with a null payload.
	 */
	private void running(Object result) {
		Message msg = Message.obtain();
		Bundle bundle = new Bundle();
		if (result != null && !"".equals(result)) {
			bundle.putInt("status", 0);
			JSONObject obj = JSON.parseObject(result.toString());
			String listStr = obj.getString("adList");
			ArrayList<AdInfo> list = new ArrayList<AdInfo>();
			List<AdInfo> proList = JSON
					.parseArray(listStr, AdInfo.class);
			if (proList != null) {
				list.addAll(proList);
			}
			bundle.putParcelableArrayList("data", list);
		} else {
			bundle.putInt("status", 2);
		}
		msg.setData(bundle);
		msg.what = 8;
		handler.sendMessage(msg);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}
}
