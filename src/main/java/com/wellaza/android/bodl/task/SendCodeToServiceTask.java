/*
 * Interprets a scanned-code reply into a QRCodeData posted under data with what 127, or sends
 * status 2 when the reply is null or empty. The msg field decides how much of the object is
 * filled. The shared running flag must be set and is cleared before sending, and any task listener
 * is told last.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.QRCodeData;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class SendCodeToServiceTask extends BaseTask {

	public SendCodeToServiceTask(LifeHandler handler, Context context) {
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
				QRCodeData qrData = new QRCodeData();
				String msg = obj.getString("msg");
				// msg "-1" or "-2" carries only msg, and "1" fills in the trader and preferential
				// fields. Any other value, null included, sends an empty QRCodeData.
				if ("-1".equals(msg) || "-2".equals(msg)) {
					qrData.setMsg(msg);
				} else if ("1".equals(msg)) {
					String traderName = obj.getString("traderName");
					String traderId = obj.getString("traderId");
					String traderLogo = obj.getString("traderLogo");

					// the amount arrives in cents
					String amoutFun = obj.getString("preferentialAmount");
					String amount = "";
					// Example: "250" becomes 2.5F and then the string "2.5". A null or empty field
					// leaves amount as "".
					if ((amoutFun != null) && (!"".equals(amoutFun)))
						amount = String
								.valueOf(Float.parseFloat(amoutFun) / 100.0F);
					String title = obj.getString("preferentialTitle");

					qrData.setMsg(msg);
					qrData.setTraderId(traderId);
					qrData.setTraderLogo(traderLogo);
					qrData.setTraderName(traderName);
					qrData.setPreferentialAmount(amount);
					qrData.setPreferentialTitle(title);
				}

				bundle.putParcelable("data", qrData);
			} else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 127;
			handler.sendMessage(message);

			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
