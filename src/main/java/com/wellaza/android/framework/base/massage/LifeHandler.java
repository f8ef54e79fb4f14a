/*
 * Routes each message to a MessageProcessor: process may claim it by returning true; otherwise the
 * bundle's status picks onTaskSuccess, onTaskAuthFail or onTaskError. After close, non-null
 * messages are ignored.
 */
package com.wellaza.android.framework.base.massage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class LifeHandler extends Handler {
	MessageProcessor processer;

	public LifeHandler(MessageProcessor proccesser) {
		this.processer = proccesser;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg == null) {
			if (!processer.process(msg)) {
				processer.NullMsg();
			}
			return;
		}
		if (processer != null) {
			Bundle data = msg.getData();
			if (!processer.process(msg)) {
				// A bundle with no status entry reads as 0, which is SUCCESSFUL.
				int status = data.getInt(MessageKeys.STATUS);
				if (status == StatusCode.SUCCESSFUL)
					this.processer.onTaskSuccess(msg);
				else if (status == StatusCode.UNAUHORIZED)
					this.processer.onTaskAuthFail();
				else
					this.processer.onTaskError(msg);
			}
		}
	}

	public void close() {
		this.processer = null;
	}
}
