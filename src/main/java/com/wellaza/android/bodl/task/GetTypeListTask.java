/*
 * Parses one response carrying two arrays, "typeList" into TypeInfo and "unitList" into UnitInfo,
 * and sends both in a single message with what 123 and status 0. Each list goes under its own key
 * rather than "data". A null or empty result sends status 2 with neither list. Each array is
 * parsed on its own, so a null parse of one does not affect the other.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.TypeInfo;
import com.wellaza.android.bodl.data.UnitInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取商户店铺分类
 */
public class GetTypeListTask extends BaseTask {

	public GetTypeListTask(LifeHandler handler, Context context) {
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

				String typeList = obj.getString("typeList");
				// When typeList parses to null, the key still carries an empty ArrayList, so both
				// keys are present whenever status is 0.
				ArrayList<TypeInfo> list = new ArrayList<TypeInfo>();
				List<TypeInfo> objJson = JSON.parseArray(typeList, TypeInfo.class);
				if (objJson != null) {
					list.addAll(objJson);
				}

				String unitList = obj.getString("unitList");
				ArrayList<UnitInfo> ulist = new ArrayList<UnitInfo>();
				List<UnitInfo> uobjJson = JSON.parseArray(unitList, UnitInfo.class);
				if (uobjJson != null) {
					ulist.addAll(uobjJson);
				}

				bundle.putParcelableArrayList("typeList", list);
				bundle.putParcelableArrayList("unitList", ulist);
			}
			message.setData(bundle);
			message.what = 123;
			handler.sendMessage(message);

			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
