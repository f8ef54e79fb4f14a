/*
 * Parses the addressList array of a finished task's JSON reply into Address items and sends them
 * under what 27. onFinish runs only while the running flag read through mContext is set and clears
 * it before sending, so a repeated finish sends nothing. Any listener is told afterwards.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.Address;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class GetAllAddsListTask extends BaseTask {

	public GetAllAddsListTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			// A null result, or one that parses to no object (such as empty text), takes the
			// status 2 path. Any other result goes on to reading the list.
			JSONObject obj = result != null ? JSON.parseObject(result.toString()) : null;
			if (obj != null) {
				bundle.putInt("status", 0);
				String listStr = obj.getString("addressList");
				ArrayList<Address> list = new ArrayList<Address>();
				List<Address> proList = JSON.parseArray(listStr,
						Address.class);
				// A missing addressList (the parse gives null) or an empty array leaves the list
				// empty. That empty ArrayList is still put under data, so a status 0 message
				// always has it.
				if (proList != null && proList.size() != 0) {
					list.addAll(JSON.parseArray(listStr, Address.class));
				}
				bundle.putParcelableArrayList("data", list);
			} else {
				bundle.putInt("status", 2);
			}
			msg.setData(bundle);
			msg.what = 27;
			handler.sendMessage(msg);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
