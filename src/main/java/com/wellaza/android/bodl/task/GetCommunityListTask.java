/*
 * Maps the list field of a reply to CommunityInfo objects and posts them as message 87 with status
 * 0, or status 2 otherwise. The context's task-running flag gates the work and is cleared before
 * the message goes out, after which the task listener is notified.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.CommunityInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 *  社区列表
 * 
 */
public class GetCommunityListTask extends BaseTask {

	public GetCommunityListTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);

			Message message = Message.obtain();
			Bundle bundle = new Bundle();

			// Only a null or empty result sends status 2.
			if (result != null && result.toString().length() != 0) {
				bundle.putInt("status", 0);

				String listString = JSON.parseObject(result.toString()).getString("list");
				ArrayList<CommunityInfo> list = new ArrayList<CommunityInfo>();
				List<CommunityInfo> goodList = JSON.parseArray(listString, CommunityInfo.class);
				if (goodList != null && goodList.size() != 0) {
					list.addAll(JSON.parseArray(listString, CommunityInfo.class));
				}
				bundle.putParcelableArrayList("data", list);

			} else {
				bundle.putInt("status", 2);
			}

			message.setData(bundle);
			message.what = 87;
			handler.sendMessage(message);

			// TASK执行完后执行的步骤
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
