/*
 * Extracts the account balance, an error message and a RechargeCardInfo list from a finished
 * task's JSON reply and sends all three under what 137. The running flag read through mContext
 * gates the work and is cleared first. Any listener is notified after the message.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.RechargeCardInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**  
 * <p>Title: GetAccountBalanceWalletTask</p>  
 */

public class GetAccountBalanceWalletTask extends BaseTask {

	public GetAccountBalanceWalletTask(LifeHandler handler, Context context) {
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
				String errormsg = obj.getString("errorMsg");
				String accountBalance = obj.getString("accountBalance");
				String cardList = obj.getString("cardList");
				// A missing cardList parses to null and an empty one to no items. Either way
				// infosList stays empty, so data is present on every status 0 message.
				List<RechargeCardInfo> infos = JSON.parseArray(cardList, RechargeCardInfo.class);
				ArrayList<RechargeCardInfo> infosList = new ArrayList<RechargeCardInfo>();
				if (infos != null && infos.size() > 0) {
					infosList.addAll(infos);
				}
				bundle.putParcelableArrayList("data", infosList);
				// The balance and error text pass through as strings, null when the reply lacks
				// the key.
				bundle.putString("accountBalance", accountBalance);
				bundle.putString("errorMsg", errormsg);
			} else {
				bundle.putInt("status", 2);
			}
			msg.setData(bundle);
			msg.what = 137;
			handler.sendMessage(msg);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
