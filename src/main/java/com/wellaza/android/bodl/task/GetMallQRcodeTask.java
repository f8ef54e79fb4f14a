/*
 * Passes the QR code and the digit code from the server response to the handler as two string
 * extras with what 97. The shared running flag guards it, so there is only one delivery per flag
 * set. A null or empty result gives status 2 with neither code.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * 获取二维码和数字码
 *
 */
public class GetMallQRcodeTask extends BaseTask{

	public GetMallQRcodeTask(LifeHandler handler, Context context) {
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
				// An absent field gives a null string in the bundle, while status stays 0.
				JSONObject obj = JSON.parseObject(result.toString());
				String qrcode = obj.getString("qrcode");//二维码
				String digitcode = obj.getString("digitcode");//数字码
				bundle.putString("qrcode", qrcode);//二维码
				bundle.putString("digitcode", digitcode);//数字码
			} else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 97;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
