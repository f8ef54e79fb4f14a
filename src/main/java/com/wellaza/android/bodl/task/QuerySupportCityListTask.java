/*
 * Parses the cityList array of a reply into Area objects and posts them under data with what 6 and
 * status 0. A null or empty reply gets status 2 instead. It works only while the shared running
 * flag is set, clears it first, and then notifies any task listener.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.Area;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;

public class QuerySupportCityListTask extends BaseTask {

	public QuerySupportCityListTask(LifeHandler handler, Context context) {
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
				JSONObject obj = JSON.parseObject(result.toString());
				String ids = obj.getString("cityList");
				ArrayList<Area> list = new ArrayList<Area>();
				java.util.List<Area> parsed = JSON.parseArray(ids, Area.class);
				// A null parse result leaves the list empty, so status 0 always comes with a
				// non-null data list.
				if (parsed != null) {
					list.addAll(parsed);
				}
				bundle.putParcelableArrayList("data", list);
			} else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 6;
			handler.sendMessage(message);

			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
