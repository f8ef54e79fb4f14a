/*
 * Delivers an area list to the handler as parcelable Area objects under data with what 1, or
 * status 2 for an empty reply. onFinish decides whether the shared running flag gates delivery.
 * running does the parsing and sending, then makes the listener callback.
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
import java.util.List;

public class QueryAreaTask extends BaseTask {

	public QueryAreaTask(LifeHandler handler, Context context,
			boolean skipRunning) {
		super(handler, context, skipRunning);
	}

	@Override
	protected void onFinish(Object result) {
		// With skipRunning set, the reply is delivered whatever the running flag says, and the
		// flag is left untouched. Otherwise the reply is delivered only if the flag is set, and
		// the flag is cleared first so a second finish sends nothing.
		if (super.skipRunning) {
			running(result);
		} else if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			running(result);
		}
	}

	private void running(Object result) {
		Message message = Message.obtain();
		Bundle bundle = new Bundle();
		if (result != null && !"".equals(result)) {
			bundle.putInt("status", 0);
			JSONObject obj = JSON.parseObject(result.toString());
			String ids = obj.getString("areaList");
			ArrayList<Area> list = new ArrayList<Area>();
			List<Area> areas = JSON.parseArray(ids, Area.class);
			if (areas != null) {
				list.addAll(areas);
			}
			bundle.putParcelableArrayList("data", list);
		} else {
			bundle.putInt("status", 2);
		}
		message.setData(bundle);
		message.what = 1;
		handler.sendMessage(message);

		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}

}
