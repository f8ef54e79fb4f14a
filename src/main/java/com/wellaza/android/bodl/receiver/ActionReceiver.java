package com.wellaza.android.bodl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellaza.android.bodl.activity.auth.gesturepwd.UnlockGesturePasswordActivity;
import com.wellaza.android.bodl.manager.MainApplication;
import com.wellaza.android.bodl.manager.Session;

/**
 * 手势密码锁屏: when the user unlocks the phone (ACTION_USER_PRESENT) while the app runs, a
 * logged-in user with a saved gesture pattern has to draw it again. BaseActivity enables this
 * receiver on every resume and StartActivity disables it when the app exits.
 */
public class ActionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())
				&& Session.getInstance().isLogin()
				&& MainApplication.getInstance() != null
				&& MainApplication.getInstance().getLockPatternUtils().savedPatternExists()) {
			Intent unlock = new Intent(context, UnlockGesturePasswordActivity.class);
			unlock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(unlock);
		}
	}
}
