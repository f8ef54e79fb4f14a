/*
 * Delivers the outcome of a finished request to the handler as message 200: status 0 plus the
 * reply's status string under data when the reply is non-empty, status 2 otherwise. Any registered
 * listener is notified afterwards.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class ChangeNameOrSexTask extends BaseTask {

	public ChangeNameOrSexTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		// Checking and clearing the context's running flag first means no message or callback is
		// produced unless a task was marked running.
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			
			Message m = Message.obtain();
			Bundle data = new Bundle();
			
			if (result != null && !"".equals(result)) {
				data.putInt("status", 0);
				
				//分析结果
				JSONObject obj = JSON.parseObject(result.toString());
				String status = obj.getString("status");
				data.putString("data", status);
				
			} else {
				data.putInt("status", 2);
			}
			
			m.setData(data);
			m.what = 200;
			handler.sendMessage(m);
			
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
