/*
 * Flattens a submit-pay reply into plain string extras, with no parcel, and posts them under what
 * 31. A null or empty reply sets status 2 with no extras, and any other reply sets status 0. The
 * listener is told only after the message is sent.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class MallSubPayTask extends BaseTask {

	public MallSubPayTask(LifeHandler handler, Context context) {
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
				bundle.putString("errorMsg", obj.getString("errorMsg"));
				bundle.putString("orderCode", obj.getString("orderCode"));
				bundle.putString("goodsName", obj.getString("goodsName"));
				bundle.putString("totalAmount", obj.getString("totalAmount"));
				bundle.putString("webURL", obj.getString("webURL"));
				// The value is read from lower-case reqMSG but stored under REQMSG, so readers of
				// the bundle must use the upper-case key.
				bundle.putString("REQMSG", obj.getString("reqMSG"));
			} else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 31;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
