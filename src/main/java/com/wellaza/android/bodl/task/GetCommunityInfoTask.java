/*
 * Maps the info object of a reply to a single CommunityInfo and posts it as message 92 with status
 * 0, or status 2 when the result is null or an empty String. It runs only while the context's
 * task-running flag is set, clearing that flag before sending and notifying the task listener
 * afterwards.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.CommunityInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * 社区详情
 * 
 */
public class GetCommunityInfoTask extends BaseTask {

	public GetCommunityInfoTask(LifeHandler handler, Context context) {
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

				String commInfoString = JSON.parseObject(result.toString()).getString("info");
				// No fallback object is made, so data reflects whatever the info field parses to.
				CommunityInfo commInfo = JSON.parseObject(commInfoString, CommunityInfo.class);

				bundle.putParcelable("data", commInfo);
			} else {
				bundle.putInt("status", 2);
			}

			message.setData(bundle);
			message.what = 92;
			handler.sendMessage(message);

			// TASK执行完后执行的步骤
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
