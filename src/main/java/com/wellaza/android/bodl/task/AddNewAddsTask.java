/*
 * Turns a finished request's raw reply into a Bundle, posts it to the handler as message 25, then
 * notifies any listener. A non-empty reply gives status 0 and the reply's status field under data;
 * a null or empty reply gives status 2 only.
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
 * 添加收货地址类
 * 
 */
public class AddNewAddsTask extends BaseTask {

	public AddNewAddsTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		// The method only acts while the context's running flag is set, and it clears the flag
		// first, so a repeat call before the flag is set again sends nothing.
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
			m.what = 25;
			handler.sendMessage(m);
			
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
