/*
 * Takes the list field of a reply and posts it unparsed, as a String under data, in message 94
 * with status 0. A null or empty String result gets status 2 instead. It runs only while the
 * context's task-running flag is set, clearing that flag first and notifying the task listener
 * afterwards.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * 分坨计算运费
 * 
 */
public class GetCommunitySubOrderTraderFeightTask extends BaseTask {

	public GetCommunitySubOrderTraderFeightTask(LifeHandler handler, Context context) {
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
				String list = JSON.parseObject(result.toString()).getString("list");

				// The raw JSON text is passed on, so the receiver does its own parsing.
				bundle.putString("data", list);

			} else {
				bundle.putInt("status", 2);
			}

			message.setData(bundle);
			message.what = 94;
			handler.sendMessage(message);

			// TASK执行完后执行的步骤
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
