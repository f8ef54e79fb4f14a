/*
 * Parses the "unitList" array of a response into PayUnit objects and sends them as a parcelable
 * ArrayList under "data", with status 0 and what 81. A null or empty result sends status 2 and no
 * list.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.PayUnit;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class GetUtilitiesUnitsTask extends BaseTask {

	public GetUtilitiesUnitsTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		// The shared running flag gates delivery. If it is already clear, this finish builds and
		// sends nothing, and the listener is not called either.
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if (result == null || "".equals(result)) {
				bundle.putInt("status", 2);
			} else {
				bundle.putInt("status", 0);
				JSONObject obj = JSON.parseObject(result.toString());
				String unitList = obj.getString("unitList");

				List<PayUnit> units = JSON.parseArray(unitList, PayUnit.class);
				ArrayList<PayUnit> list = new ArrayList<PayUnit>();
				if (units != null) {
					list.addAll(units);
				}
				bundle.putParcelableArrayList("data", list);
			}
			message.setData(bundle);
			message.what = 81;
			handler.sendMessage(message);

			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
