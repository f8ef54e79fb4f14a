/*
 * Sends message 39 to the handler with the outcome of a finished request: status 0 and the reply's
 * status string under data for a non-empty reply, status 2 for a null or empty one. Any listener
 * is then notified with a null result.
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
 * 取消我的收藏商品类
 * 
 */
public class DelMyCollProductTask extends BaseTask {

	public DelMyCollProductTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		// The whole method is skipped when the context's running flag is already clear.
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
			m.what = 39;
			handler.sendMessage(m);
			
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
