/*
 * Parses the catList array of a finished task's JSON reply into CatagoryForMall items and sends
 * them under what 61. A task made with skipRunning set sends on every finish and ignores the
 * running flag. Without it, onFinish acts only while the flag read through mContext is set, and
 * clears it before sending.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.CatagoryForMall;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class GetAllMallCategoryTask extends BaseTask {

	public GetAllMallCategoryTask(LifeHandler handler, Context context,
			boolean skipRunning) {
		super(handler, context, skipRunning);
	}

	@Override
	protected void onFinish(Object result) {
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
	 * Called from both onFinish paths. A null result gives status 2 and any other result is
	 * parsed; any listener is notified after the message.
	 */
	private void running(Object result) {
		Message msg = Message.obtain();
		Bundle bundle = new Bundle();
		if (result != null) {
			bundle.putInt("status", 0);
			JSONObject obj = JSON.parseObject(result.toString());
			String listStr = obj.getString("catList");
			ArrayList<CatagoryForMall> list = new ArrayList<CatagoryForMall>();
			List<CatagoryForMall> proList = JSON.parseArray(listStr,
					CatagoryForMall.class);
			// A missing or empty catList still yields an empty list under data.
			if (proList != null && proList.size() != 0) {
				list.addAll(JSON.parseArray(listStr, CatagoryForMall.class));
			}
			bundle.putParcelableArrayList("data", list);
		} else {
			bundle.putInt("status", 2);
		}
		msg.setData(bundle);
		msg.what = 61;
		handler.sendMessage(msg);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}
}
