/*
 * Reads the "list" array of a finished task's JSON reply as YikaPaymentDetail items and sends them
 * under what 99. The work is guarded by the running flag read through mContext, which is cleared
 * before sending. Any listener is notified after the message.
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
 * <p>Title: ECardGetCardBalanceListTask</p>  
 */

public class ECardGetCardBalanceListTask extends BaseTask {

	public ECardGetCardBalanceListTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	/* (non-Javadoc)
	 * @see com.wellaza.android.framework.base.task.BaseTask#onFinish(java.lang.Object)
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
				String listStr = obj.getString("list");
				// Bundle.putParcelableArrayList takes an ArrayList, so the parsed List is copied
				// into one. A missing list key makes the parse return null, which leaves this list
				// empty, so data is still present on every status 0 message.
				ArrayList<YikaPaymentDetail> list = new ArrayList<YikaPaymentDetail>();
				List<YikaPaymentDetail> proList = JSON.parseArray(listStr, YikaPaymentDetail.class);
				if (proList != null) {
					list.addAll(proList);
				}
				bundle.putParcelableArrayList("data", list);
			} else {
				bundle.putInt("status", 2);
			}
			msg.setData(bundle);
			msg.what = 99;
			handler.sendMessage(msg);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
