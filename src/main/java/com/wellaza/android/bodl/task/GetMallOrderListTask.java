/*
 * Delivers the user's order list once per set running flag. The flag is cleared, "orderList" is
 * parsed into MallOrder4List items, and they are sent under "data" with what 30 before the
 * listener is notified. When the flag is already false, the result is dropped.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.MallOrder4List;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 *
 */
public class GetMallOrderListTask extends BaseTask{

	public GetMallOrderListTask(LifeHandler handler, Context context) {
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
				String listString = JSON.parseObject(result.toString())
						.getString("orderList");
				List<MallOrder4List> orderList = JSON.parseArray(listString,
						MallOrder4List.class);
				ArrayList<MallOrder4List> temp = new ArrayList<MallOrder4List>();
				// A missing or null orderList gives an empty list rather than no "data" key, so
				// receivers see status 0 with zero orders.
				if (orderList != null) {
					temp.addAll(orderList);
				}
				bundle.putParcelableArrayList("data", temp);
			} else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 30;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
