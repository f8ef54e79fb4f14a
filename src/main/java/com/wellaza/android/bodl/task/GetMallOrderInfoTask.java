/*
 * Delivers the details of one mall order. While the shared running flag is set, it clears the
 * flag, reads the "orderInfo" object and sends it as a CommunityMallOrderInfo parcelable under
 * "data" with what 33, then notifies the listener. A null or empty result gives status 2 and no
 * data.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.CommunityMallOrderInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**订单详情
 */
public class GetMallOrderInfoTask extends BaseTask {

	public GetMallOrderInfoTask(LifeHandler handler, Context context) {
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
						.getString("orderInfo");
				// The nested object arrives as a JSON string and is parsed a second time into the
				// typed class.
				CommunityMallOrderInfo communityMallOrderInfo = JSON.parseObject(listString, CommunityMallOrderInfo.class);
				bundle.putParcelable("data", communityMallOrderInfo);
			} else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 33;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
