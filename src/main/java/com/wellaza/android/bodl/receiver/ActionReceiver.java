package com.wellaza.android.bodl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellaza.android.bodl.activity.auth.gesturepwd.UnlockGesturePasswordActivity;
import com.wellaza.android.bodl.manager.Session;

/**
 * 手势密码锁屏: when the user unlocks the phone (ACTION_USER_PRESENT) while the app runs, a
 * logged-in user gets the unlock screen: it asks for the saved gesture pattern, or hands over to
 * the guide that creates one. BaseActivity enables this receiver on every resume and StartActivity
 * disables it when the app exits.
 */
public class ActionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())
				&& Session.getInstance().isLogin()) {
			Intent unlock = new Intent(context, UnlockGesturePasswordActivity.class);
			unlock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(unlock);
		}
	}
}
