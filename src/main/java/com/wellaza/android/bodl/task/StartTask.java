/*
 * Handles a start-up reply whose info field holds a nested JSON object, which is parsed a second
 * time into a parcelable StartResult. The result is posted under data with what 120 and status 0,
 * or status 2 for a null or empty reply. It runs only while the shared running flag is set, clears
 * that flag first, and then notifies any task listener.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.StartResult;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class StartTask extends BaseTask {

	public StartTask(LifeHandler handler, Context context) {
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
				JSONObject obj = JSON.parseObject(result.toString());
				String resStr = obj.getString("info");
				StartResult info = JSON.parseObject(resStr, StartResult.class);
				bundle.putParcelable("data", info);
			} else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 120;
			handler.sendMessage(message);

			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
