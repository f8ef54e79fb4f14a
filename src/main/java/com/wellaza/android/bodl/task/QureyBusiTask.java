/*
 * Posts the busList array of a reply as parcelable Area objects under data with what 2, or status
 * 2 for a null or empty reply. onFinish decides whether the shared running flag gates delivery.
 * running builds and sends the message, then notifies any task listener.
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

public class QureyBusiTask extends BaseTask {

	public QureyBusiTask(LifeHandler handler, Context context,
			boolean skipRunning) {
		super(handler, context, skipRunning);
	}

	@Override
	protected void onFinish(Object result) {
		// A skipRunning value set at construction bypasses the flag entirely. Without it, a reply
		// is used only while the flag is set, and clearing the flag means any later finish is
		// ignored.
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
			String dataList = obj.getString("busList");
			ArrayList<Area> list = new ArrayList<Area>();
			List<Area> parsed = JSON.parseArray(dataList, Area.class);
			if (parsed != null) {
				list.addAll(parsed);
			}
			bundle.putParcelableArrayList("data", list);
		} else {
			bundle.putInt("status", 2);
		}
		message.setData(bundle);
		message.what = 2;
		handler.sendMessage(message);

		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}

}
