/*
 * Turns a finished payment-detail request into a message for the handler, but only while the
 * context's task-running flag is set; the flag is cleared first. The "detailList" array in the
 * JSON result is parsed into PaymentListItem objects and sent under "data" with status 0 and what
 * 57. A null or empty result sends status 2 instead.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.PaymentListItem;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class GetPaymentListTask extends BaseTask {

	public GetPaymentListTask(LifeHandler handler, Context context) {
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

				String listString = JSON.parseObject(result.toString()).getString("detailList");
				ArrayList<PaymentListItem> list = new ArrayList<PaymentListItem>();
				List<PaymentListItem> objJson = JSON.parseArray(listString, PaymentListItem.class);
				// A null parse result leaves the list empty rather than putting null under "data".
				if (objJson != null)
					list.addAll(objJson);
				bundle.putParcelableArrayList("data", list);
			} else {
				bundle.putInt("status", 2);
			}

			message.setData(bundle);
			message.what = 57;
			// The message is sent before the listener is called, and the listener gets null rather
			// than the parsed list.
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
