/*
 * Delivers the details of one message. With the shared running flag set, it clears the flag, takes
 * the "info" object, maps it to MessageInfo and sends it as the "data" parcelable with what 70,
 * then notifies the listener. A null or empty result gives status 2.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.MessageInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * 消息详情
 * 
 */
public class GetMessageInfoTask extends BaseTask {

	public GetMessageInfoTask(LifeHandler handler, Context context) {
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
				String listString = JSON.parseObject(result.toString())
						.getString("info");
				// The "info" value is read as text and then parsed again into the typed class.
				MessageInfo msg = JSON.parseObject(listString,
						MessageInfo.class);
				bundle.putParcelable("data", msg);
			} else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 70;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
