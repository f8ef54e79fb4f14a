/*
 * Reads two fields from one parsed JSON result. The "belong" string goes under "belong", and the
 * "topUpList" array, as MobileSale items, goes under "topUpList" rather than "data". Both are sent
 * with status 0 and what 47. It runs only while the context's task-running flag is set, which it
 * clears first, and a null or empty result sends status 2.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.MobileSale;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class GetPhoneTopUpListTask extends BaseTask {

	public GetPhoneTopUpListTask(LifeHandler handler, Context context) {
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

				// The result is parsed once and the object is reused for both fields, unlike the
				// list tasks that parse and read a single key.
				JSONObject obj = JSON.parseObject(result.toString());
				bundle.putString("belong", obj.getString("belong"));
				List<MobileSale> objJson = JSON.parseArray(obj.getString("topUpList"), MobileSale.class);
				ArrayList<MobileSale> list = new ArrayList<MobileSale>();
				// A null parse leaves an empty list, so "topUpList" is always present on status 0.
				if (objJson != null)
					list.addAll(objJson);
				bundle.putParcelableArrayList("topUpList", list);
			} else {
				bundle.putInt("status", 2);
			}

			message.setData(bundle);
			message.what = 47;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
