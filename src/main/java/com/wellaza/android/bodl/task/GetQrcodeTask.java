/*
 * Decrypts the "output" field of the JSON result and splits the text on "&". The first part is
 * sent as "prodName" and the second as "qrCodes", with status 0 and what 20. When resultRSA is
 * false, status 0 is sent with neither entry. It runs only while the context's task-running flag
 * is set, clearing it first.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import tk.blazing.common.util.StringUtil;

/**
 * 显示二维码数据
 * 
 */
public class GetQrcodeTask extends BaseTask {
	public GetQrcodeTask(LifeHandler handler, Context context) {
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
				if (this.resultRSA) {
					String objStr = JSON.parseObject(result.toString()).getString("output");
					// For example, "p&c" gives prodName "p" and qrCodes "c". Text with no "&"
					// gives qrCodes "", and in "p&c&d" the part "d" is dropped.
					String[] outs = new String(security.decrypt(StringUtil.convertStringToHexBytes(objStr))).split("&");
					bundle.putString("prodName", outs[0]);
					bundle.putString("qrCodes", outs.length > 1 ? outs[1] : "");
				}
			} else {
				bundle.putInt("status", 2);
			}

			message.setData(bundle);
			message.what = 20;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
