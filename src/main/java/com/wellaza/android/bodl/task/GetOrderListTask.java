/*
 * Turns a finished order-list request into a message for the handler. It acts only when the
 * context's task-running flag is set, and it clears that flag first. The "orderList" array in the
 * JSON result is parsed into Order4List items and sent under "data" with status 0 and what 21. A
 * null or empty result sends status 2 instead. Any task listener is told last.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.Order4List;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class GetOrderListTask extends BaseTask {

	public GetOrderListTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		// Clearing the flag before building the message means a repeated finish callback sends
		// nothing.
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();

			if (result != null && !"".equals(result)) {
				bundle.putInt("status", 0);

				String listString = JSON.parseObject(result.toString()).getString("orderList");
				ArrayList<Order4List> list = new ArrayList<Order4List>();
				List<Order4List> objJson = JSON.parseArray(listString, Order4List.class);
				// When parsing yields null the list stays empty, so status 0 always carries a
				// "data" list.
				if (objJson != null)
					list.addAll(objJson);
				bundle.putParcelableArrayList("data", list);
			} else {
				bundle.putInt("status", 2);
			}

			message.setData(bundle);
			message.what = 21;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
