// Stand-in for Baidu's push service (a service, not rebuilt): it binds nothing and pushes nothing.
package com.baidu.android.pushservice;

import android.app.Activity;
import android.content.Context;

public class PushManager {
	private static boolean started;

	public static boolean isPushEnabled(Context context) {
		return started;
	}

	public static void startWork(Context context, int loginType, String apiKey) {
		started = true;
	}

	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
	}

	public static void activityStarted(Activity activity) {
	}

	public static void activityStoped(Activity activity) {
	}
}
