/*
 * Parses the "yikaPaymentDetailList" array into YikaPaymentDetail objects and sends them as a
 * parcelable ArrayList under "data", with status 0 and what 45. A null or empty result sends
 * status 2 only. The parse is done once and reused, and a null parse leaves an empty list under
 * "data".
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.YikaPaymentDetail;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取一卡通详情
 */
public class GetYikaPaymentDetailsTask extends BaseTask {

	public GetYikaPaymentDetailsTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		// Only a run whose flag is still set gets past this check. Clearing the flag before
		// sending means a second finish is ignored.
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if (result == null || "".equals(result)) {
				bundle.putInt("status", 2);
			} else {
				bundle.putInt("status", 0);
				JSONObject obj = JSON.parseObject(result.toString());
				String listString = obj.getString("yikaPaymentDetailList");
				ArrayList<YikaPaymentDetail> list = new ArrayList<YikaPaymentDetail>();
				List<YikaPaymentDetail> tempList = JSON.parseArray(listString, YikaPaymentDetail.class);
				if (tempList != null) {
					list.addAll(tempList);
				}
				bundle.putParcelableArrayList("data", list);
			}

			message.setData(bundle);
			message.what = 45;
			handler.sendMessage(message);

			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
