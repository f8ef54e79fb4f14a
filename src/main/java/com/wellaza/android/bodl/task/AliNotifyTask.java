/*
 * Posts the parsed result of a finished request to the handler as message 121, then notifies any
 * listener. A non-empty reply is marked by status 0, with the reply's status string under data; a
 * null or empty reply is marked by status 2 alone.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class AliNotifyTask extends BaseTask {

	public AliNotifyTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			
			Message m = Message.obtain();
			Bundle data = new Bundle();
			
			// An empty string is treated like null, so no parsing is attempted on it.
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
			m.what = 121;
			handler.sendMessage(m);
			
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
