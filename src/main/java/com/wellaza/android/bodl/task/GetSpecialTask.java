/*
 * Sends trader details. The "traderInfo" value is read from the outer JSON object as text and
 * mapped to a TraderInfo, which is sent as parcelable "data" with status 0 and what 9. It runs
 * only while the context's task-running flag is set, clearing it first. A null or empty result
 * sends status 2.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.TraderInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class GetSpecialTask extends BaseTask {

	public GetSpecialTask(LifeHandler handler, Context context) {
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

				// The nested object comes back as JSON text, so a second parse is needed to map
				// it.
				String traderInfo = JSON.parseObject(result.toString()).getString("traderInfo");
				TraderInfo tInfo = JSON.parseObject(traderInfo, TraderInfo.class);

				bundle.putParcelable("data", tInfo);
			} else {
				bundle.putInt("status", 2);
			}

			message.setData(bundle);
			message.what = 9;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
