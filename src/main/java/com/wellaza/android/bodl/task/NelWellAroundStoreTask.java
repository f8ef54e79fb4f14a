/*
 * Parses the list array of a store-list reply into Trader4Index items and posts them as a
 * parcelable ArrayList under data with what 144. This happens only while the running flag is set,
 * and the flag is cleared first.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.Trader4Index;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class NelWellAroundStoreTask extends BaseTask {

	public NelWellAroundStoreTask(LifeHandler handler, Context context) {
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
				List<Trader4Index> list = JSON.parseArray(JSON.parseObject(result.toString()).getString("list"), Trader4Index.class);
				ArrayList<Trader4Index> arraylist = new ArrayList<>();
				// Both a missing list, which parses to null, and an empty one give an empty
				// ArrayList, so data is present whenever status is 0.
				if (list != null && list.size() > 0) {
					arraylist.addAll(list);
				}
				bundle.putParcelableArrayList("data", arraylist);
			} else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 144;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
