/*
 * Turns a region list response into UtilitiesProvince objects. The "provList" field is read as
 * JSON text, parsed into the typed list and sent as a parcelable ArrayList under "data", with
 * status 0 and what 49. A null or empty result sends status 2 with no list. Nothing is sent unless
 * the shared running flag is set, and the flag is cleared first.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.UtilitiesProvince;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取地区列表
 */

public class GetUtilitiesProvinceTask extends BaseTask {

	public GetUtilitiesProvinceTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if (result == null || "".equals(result)) {
				bundle.putInt("status", 2);
			} else {
				bundle.putInt("status", 0);
				JSONObject obj = JSON.parseObject(result.toString());
				String provList = obj.getString("provList");

				List<UtilitiesProvince> provinces = JSON.parseArray(provList,
						UtilitiesProvince.class);
				ArrayList<UtilitiesProvince> list = new ArrayList<UtilitiesProvince>();
				// Guarding against a null parse keeps addAll from failing and leaves an empty
				// list.
				if (provinces != null) {
					list.addAll(provinces);
				}
				bundle.putParcelableArrayList("data", list);
			}
			message.setData(bundle);
			message.what = 49;
			handler.sendMessage(message);

			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
