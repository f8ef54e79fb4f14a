/*
 * Posts the outcome of a take-over request under what 32. The bundle's own status of 0 or 2 is
 * kept apart from the server's status, which goes under sta.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class MallTakeOverTask extends BaseTask {

	public MallTakeOverTask(LifeHandler handler, Context context) {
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
				// putInt needs a primitive, so the reply must carry a numeric status; getInteger
				// returns null when the key is absent.
				bundle.putInt("sta", JSON.parseObject(result.toString()).getInteger("status"));
			} else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 32;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
