/*
 * Maps the promoInfo object of a reply to a single PromoInfo and posts it as message 109 with
 * status 0, or status 2 when the result is null or an empty String. The context's task-running
 * flag gates the work and is cleared before sending, and the task listener is notified after the
 * message.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.PromoInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * 
 * 社区专题详情Task
 * 
 */
public class GetCommunityThemeDescTask extends BaseTask {
	public GetCommunityThemeDescTask(LifeHandler handler, Context context) {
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

				String promInfoString = JSON.parseObject(result.toString()).getString("promoInfo");
				// No default object is made, so data holds whatever the promoInfo field parses to.
				PromoInfo promoInfo = JSON.parseObject(promInfoString, PromoInfo.class);

				bundle.putParcelable("data", promoInfo);
				
			} else {
				bundle.putInt("status", 2);
			}

			message.setData(bundle);
			message.what = 109;
			handler.sendMessage(message);

			// TASK执行完后执行的步骤
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
