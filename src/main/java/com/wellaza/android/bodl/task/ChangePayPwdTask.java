/*
 * Sends the result of a finished request to the handler as message 53, then notifies any listener.
 * Unlike the status-based tasks, it reads the reply's state field and forwards it as a string
 * under data; a null or empty reply yields status 2.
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
 * 修改支付密码类
 * 
 */
public class ChangePayPwdTask extends BaseTask {

	public ChangePayPwdTask(LifeHandler handler, Context context) {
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
				// A reply without a state field puts null under data while status stays 0.
				String state = obj.getString("state");
				data.putString("data", state);
				
			} else {
				data.putInt("status", 2);
			}
			
			m.setData(data);
			m.what = 53;
			handler.sendMessage(m);
			
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
