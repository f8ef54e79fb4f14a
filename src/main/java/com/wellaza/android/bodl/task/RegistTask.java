/*
 * Finishes a registration by mapping the reply onto RegistInfo. A usable mobile starts a session
 * with the stored touch password and yields data 1; otherwise the result is data -1. The result
 * goes to the handler with what 15, with status 0 for a reply and 2 for none, and only while the
 * shared running flag is set.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.RegistInfo;
import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class RegistTask extends BaseTask {

	/**
	 * Kept from construction only so it can be handed to Session.login once registration succeeds.
	 */
	private String touchPassword;

	public RegistTask(LifeHandler handler, Context context, String touchpassword) {
		super(handler, context);
		this.touchPassword = touchpassword;
	}

	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if (result != null && !"".equals(result)) {
				bundle.putInt("status", 0);
				RegistInfo registInfo = JSON.parseObject(result.toString(),
						RegistInfo.class);
				// A missing mobile, "" or "-1" counts as a failed registration, and no session is
				// started.
				if (registInfo != null && registInfo.getMobile() != null && !"".equals(registInfo.getMobile())
						&& !"-1".equals(registInfo.getMobile())) {
					Session.getInstance().login("", registInfo.getMobile(),
							registInfo.getUid(), registInfo.getSid(),
							registInfo.getToken(), touchPassword, "", "", "0",
							"");
					// status stays 0 even when registration fails, so callers must read data. For
					// example, mobile "-1" gives status 0 with data -1.
					bundle.putInt("data", 1);
				} else {
					bundle.putInt("data", -1);
				}
			} else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 15;
			handler.sendMessage(message);

			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
