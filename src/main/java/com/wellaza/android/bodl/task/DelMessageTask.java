/*
 * Posts the count field of a finished request's reply to the handler as message 73, as a string
 * under data with status 0; a null or empty reply posts status 2 instead. Any listener is notified
 * after the message is sent.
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
 * 删除消息类
 * 
 */
public class DelMessageTask extends BaseTask {

	public DelMessageTask(LifeHandler handler, Context context) {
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
				// The count field is read with getString, so a numeric value arrives as its text;
				// for example, 3 becomes "3".
				String count = obj.getString("count");
				data.putString("data", count);
				
			} else {
				data.putInt("status", 2);
			}
			
			m.setData(data);
			m.what = 73;
			handler.sendMessage(m);
			
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
