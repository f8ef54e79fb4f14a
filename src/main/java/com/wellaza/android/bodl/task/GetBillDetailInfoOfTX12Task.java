/*
 * Reads the billDetailInfoOfTX12 field of a finished task's JSON reply as a BillDetailInfoOfTX12
 * object and sends it under what 68. The running flag read through mContext gates the work and is
 * cleared first, so a repeated finish sends nothing. Any listener is notified after the message.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.BillDetailInfoOfTX12;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * <p>
 * Title: GetBillDetailInfoOfTX12Task
 * </p>
 */
public class GetBillDetailInfoOfTX12Task extends BaseTask {

	public GetBillDetailInfoOfTX12Task(LifeHandler handler, Context context) {
		super(handler, context);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.wellaza.android.framework.base.task.BaseTask#onFinish(java.lang
	 * .Object)
	 */
	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			if (result != null && !"".equals(result)) {
				bundle.putInt("status", 0);
				JSONObject obj = JSON.parseObject(result.toString());
				// The nested object comes back from getString as text and is parsed again into the
				// bean. A missing field makes that parse return null, so data is null while status
				// stays 0.
				String billinfoStr = obj.getString("billDetailInfoOfTX12");
				BillDetailInfoOfTX12 billInfo = JSON
						.parseObject(billinfoStr, BillDetailInfoOfTX12.class);
				bundle.putParcelable("data", billInfo);
			} else {
				bundle.putInt("status", 2);
			}
			msg.setData(bundle);
			msg.what = 68;
			handler.sendMessage(msg);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
