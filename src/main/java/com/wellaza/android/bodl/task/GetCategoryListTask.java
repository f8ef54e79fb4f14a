/*
 * Parses the catList field of a reply into CatInfo objects and posts them as message 17 with
 * status 0, or status 2 for a null result. The skipRunning flag chosen at construction decides
 * whether the shared task-running flag gates the work and is cleared by it.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.CatInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类列表Task
 * 
 */
public class GetCategoryListTask extends BaseTask {

	public GetCategoryListTask(LifeHandler handler, Context context, boolean skipRunning) {
		super(handler, context, skipRunning);
	}

	@Override
	protected void onFinish(Object result) {
		// With skipRunning true the result is posted even when no task is marked running, and the
		// flag is left as it is.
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
	 * Shared body for both paths; it posts one message and then notifies the listener.
	 */
	private void running(Object result) {
		Message message = Message.obtain();
		Bundle bundle = new Bundle();

		if (result != null) {
			bundle.putInt("status", 0);

			// 商品分类列表
			String listString = JSON.parseObject(result.toString()).getString("catList");
			ArrayList<CatInfo> list = new ArrayList<CatInfo>();
			List<CatInfo> proList = JSON.parseArray(listString, CatInfo.class);
			if (proList != null && proList.size() != 0) {
				list.addAll(JSON.parseArray(listString, CatInfo.class));
			}
			bundle.putParcelableArrayList("data", list);

		} else {
			bundle.putInt("status", 2);
		}

		message.setData(bundle);
		message.what = 17;
		handler.sendMessage(message);

		// TASK执行完后执行的步骤
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}

}
