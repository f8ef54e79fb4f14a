/*
 * Reports a finished request's outcome to the handler as message 34, then notifies any listener. A
 * non-empty reply is parsed and its status field is written into the Bundle; a null or empty reply
 * only sets status to 2.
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
 * 订单任务类
 * 
 */
public class CancelMallOrderTask extends BaseTask {

	public CancelMallOrderTask(LifeHandler handler, Context context) {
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
				String status = obj.getString("status");
				data.putString("status", status);
			} else {
				data.putInt("status", 2);
			}

			m.setData(data);
			m.what = 34;
			handler.sendMessage(m);

			// The listener gets a null result; the parsed outcome reaches callers only through the
			// posted message.
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
