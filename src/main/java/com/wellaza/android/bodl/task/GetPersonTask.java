/*
 * Maps the whole JSON result, with no wrapping key, to a LoginData object and sends it as the
 * parcelable "data" with status 0 and what 64. A null or empty result sends status 2. It runs only
 * while the context's task-running flag is set, and it clears that flag first.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.LoginData;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class GetPersonTask extends BaseTask {

	public GetPersonTask(LifeHandler handler, Context context) {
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

				// Unlike the list tasks, this maps the top-level object itself and does not look
				// up a named field.
				LoginData data = JSON.parseObject(result.toString(), LoginData.class);

				bundle.putParcelable("data", data);
			} else {
				bundle.putInt("status", 2);
			}

			message.setData(bundle);
			message.what = 64;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
