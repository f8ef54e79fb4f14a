/*
 * Extracts the msg field from a finished request's reply and posts it under data, with status 0,
 * to the handler as message 201; a null or empty reply posts status 2. Any listener is notified
 * afterwards.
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
 * 校验二维码的有效性
 * 
 */
public class CheckQRCodeTask extends BaseTask {

	public CheckQRCodeTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			
			Message m = Message.obtain();
			Bundle data = new Bundle();
			
			if (result != null && !"".equals(result)) {
				data.putInt("status", 0);
				
				//分析结果
				JSONObject obj = JSON.parseObject(result.toString());
				// Only msg is forwarded and the reply's other fields are dropped; a missing msg
				// gives null under data.
				String message = obj.getString("msg");
				data.putString("data", message);
				
			} else {
				data.putInt("status", 2);
			}
			
			m.setData(data);
			m.what = 201;
			handler.sendMessage(m);
			
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
