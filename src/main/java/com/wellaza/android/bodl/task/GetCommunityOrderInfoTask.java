/*
 * Reads an order confirmation reply. The order object becomes a CommunityOrderPriceInfo, and the
 * errorMsg and promoMsg texts are copied as they are; all three are posted as message 111 with
 * status 0. A null or empty String result posts status 2. The context's task-running flag gates
 * the work and is cleared before sending, and the task listener is told last.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.CommunityOrderPriceInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * 订单确认页面
 * 
 */
public class GetCommunityOrderInfoTask extends BaseTask {

	public GetCommunityOrderInfoTask(LifeHandler handler, Context context) {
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
				String orderInfoString = obj.getString("order");
				// Status stays 0 even when errorMsg holds text, so the error travels only in its
				// own bundle key.
				String error = obj.getString("errorMsg");
				String promoMsg = obj.getString("promoMsg");
				CommunityOrderPriceInfo orderInfo = JSON.parseObject(orderInfoString, CommunityOrderPriceInfo.class);

				bundle.putString("promoMsg", promoMsg);
				bundle.putString("errorMsg", error);
				bundle.putParcelable("data", orderInfo);

			} else {
				bundle.putInt("status", 2);
			}

			message.setData(bundle);
			message.what = 111;
			handler.sendMessage(message);

			// TASK执行完后执行的步骤
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
