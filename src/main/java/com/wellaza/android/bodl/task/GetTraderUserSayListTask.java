/*
 * Parses a review list response into ReviewInfo objects and sends them as a parcelable ArrayList
 * under "data", with status 0 and what 101. Unlike the other list tasks here, only a null result
 * gives status 2, and an empty string goes on to parsing.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.ReviewInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取发现评论列表接口
 */
public class GetTraderUserSayListTask extends BaseTask {

	public GetTraderUserSayListTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if (result == null) {
				bundle.putInt("status", 2);
			} else {
				bundle.putInt("status", 0);
				JSONObject obj = JSON.parseObject(result.toString());
				// If parseObject gives back null, listString stays null here instead of failing on
				// getString. The tempList check below then leaves the list empty when parsing
				// yields null or no items.
				String listString = obj != null ? obj.getString("list") : null;
				ArrayList<ReviewInfo> list = new ArrayList<ReviewInfo>();
				List<ReviewInfo> tempList = JSON.parseArray(listString, ReviewInfo.class);
				if (tempList != null && tempList.size() != 0) {
					list.addAll(JSON.parseArray(listString, ReviewInfo.class));
				}
				bundle.putParcelableArrayList("data", list);
			}

			message.setData(bundle);
			message.what = 101;
			handler.sendMessage(message);

			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
