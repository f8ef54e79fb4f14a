/*
 * Delivers the user's favorites once per set running flag. It reads "prodList", maps it to
 * CollProductListItem objects, sends them under "data" with what 12 and then notifies the
 * listener. A second finish after the flag is cleared sends nothing.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.CollProductListItem;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏列表
 * 
 */
public class GetMyCollListTask extends BaseTask {

	public GetMyCollListTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {

		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			// Null or an empty string gives status 2.
			if (result != null && result.toString().length() != 0) {
				bundle.putInt("status", 0);
				String listString = JSON.parseObject(result.toString())
						.getString("prodList");
				ArrayList<CollProductListItem> temp = new ArrayList<CollProductListItem>();
				List<CollProductListItem> proList = JSON.parseArray(listString,
						CollProductListItem.class);
				// A null or empty array leaves temp empty. Otherwise the text is parsed again, so
				// temp holds a second set of objects rather than those in proList. Status stays 0
				// either way.
				if (proList != null && proList.size() != 0) {
					temp.addAll(JSON.parseArray(listString,
							CollProductListItem.class));
				}
				bundle.putParcelableArrayList("data", temp);
			} else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 12;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
