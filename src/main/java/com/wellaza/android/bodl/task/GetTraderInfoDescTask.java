/*
 * Parses a detail response into one TraderListItemInfo and hands it to the LifeHandler as a
 * Parcelable under "data", with status 0 and what 204. The "info" field is read back as JSON text
 * and then parsed a second time into the typed object. A null or empty result sends status 2
 * without data.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.TraderListItemInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * 获取发现详情页面
 */
public class GetTraderInfoDescTask extends BaseTask {

	public GetTraderInfoDescTask(LifeHandler handler, Context context) {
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
				String listString = obj.getString("info");
				TraderListItemInfo info = JSON.parseObject(listString, TraderListItemInfo .class);
				bundle.putParcelable("data", info);
			}

			message.setData(bundle);
			message.what = 204;
			handler.sendMessage(message);

			// The listener gets this task and a null value, so the parsed data travels only in the
			// message.
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
