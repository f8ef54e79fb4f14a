/*
 * Maps the list field of a reply to CommunityGoodsInfo objects and posts them to the handler as
 * message 89. Any non-null result gets status 0 and a null result gets status 2. Work runs only
 * while the context's task-running flag is set: the flag is cleared, the message is sent, and then
 * the task listener is notified.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区商品列表
 * 
 */
public class GetCommunityGoodsListTask extends BaseTask {

	public GetCommunityGoodsListTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);

			Message message = Message.obtain();
			Bundle bundle = new Bundle();

			if (result != null) {
				bundle.putInt("status", 0);

				String listString = JSON.parseObject(result.toString()).getString("list");
				ArrayList<CommunityGoodsInfo> list = new ArrayList<CommunityGoodsInfo>();
				
				List<CommunityGoodsInfo> goodList = JSON.parseArray(listString, CommunityGoodsInfo.class);
				
				// A missing or empty array gives an empty list under data, so receivers get a list
				// whenever status is 0.
				if (goodList != null && goodList.size() != 0) {
					list.addAll(JSON.parseArray(listString, CommunityGoodsInfo.class));
				}

				bundle.putParcelableArrayList("data", list);

			} else {
				bundle.putInt("status", 2);
			}

			message.setData(bundle);
			message.what = 89;
			handler.sendMessage(message);

			// TASK执行完后执行的步骤
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
