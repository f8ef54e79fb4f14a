/*
 * Parses the brandList array of a finished task's JSON reply into Brand items and sends them under
 * what 62. With skipRunning set, every finish sends a message and the running flag is left alone.
 * Otherwise only a finish that finds the flag read through mContext set sends one, and it clears
 * the flag first.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.Brand;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class GetAllMallBrandTask extends BaseTask {

	public GetAllMallBrandTask(LifeHandler handler, Context context,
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

	private void running(Object result) {
		Message msg = Message.obtain();
		Bundle bundle = new Bundle();
		// Only a null result takes the status 2 path; any other result is parsed.
		if (result != null) {
			bundle.putInt("status", 0);
			JSONObject obj = JSON.parseObject(result.toString());
			String listStr = obj.getString("brandList");
			ArrayList<Brand> list = new ArrayList<Brand>();
			List<Brand> proList = JSON.parseArray(listStr,
					Brand.class);
			// A missing or empty brandList leaves the list empty, and that empty ArrayList is
			// still sent as data.
			if (proList != null && proList.size() != 0) {
				list.addAll(JSON.parseArray(listStr, Brand.class));
			}
			bundle.putParcelableArrayList("data", list);
		} else {
			bundle.putInt("status", 2);
		}
		msg.setData(bundle);
		msg.what = 62;
		handler.sendMessage(msg);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}
}
