/*
 * Delivers the message list. If the shared running flag is set, it clears the flag, parses "list"
 * into MessageInfo items, sends them under "data" with what 69 and notifies the listener. Null or
 * empty input gives status 2 and no data. The flag check makes any repeated finish do nothing.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.MessageInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 * 
 */
public class GetMyMessageListTask extends BaseTask {

	public GetMyMessageListTask(LifeHandler handler, Context context) {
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
				String listString = JSON.parseObject(result.toString())
						.getString("list");
				List<MessageInfo> msgList = JSON.parseArray(listString,
						MessageInfo.class);
				ArrayList<MessageInfo> temp = new ArrayList<MessageInfo>();
				// Copying into an ArrayList gives putParcelableArrayList the concrete type it
				// needs and turns a null list into an empty one.
				if (msgList != null) {
					temp.addAll(msgList);
				}
				bundle.putParcelableArrayList("data", temp);
			} else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 69;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
