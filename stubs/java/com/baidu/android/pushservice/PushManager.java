// Stand-in for Baidu's push service (a service, not rebuilt): startWork binds at once and hands the
// bind result (ids made from the package and the API key) to the app's push receiver, as the
// service does by broadcast; nothing is ever pushed.
package com.baidu.android.pushservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class PushManager {
	/** The broadcast the app's receiver (a FrontiaPushMessageReceiver) takes in its manifest. */
	private static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	private static boolean started;

	public static boolean isPushEnabled(Context context) {
		return started;
	}

	public static void startWork(Context context, int loginType, String apiKey) {
		started = true;
		String id = Long.toString(Math.abs((long) (context.getPackageName() + apiKey).hashCode()));
		Intent bind = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName())
				.putExtra("method", "bind").putExtra("errorCode", 0).putExtra("appid", apiKey)
				.putExtra("userId", id).putExtra("channelId", "4" + id).putExtra("requestId", "1");
		context.sendBroadcast(bind);
	}

	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
	}

	public static void activityStarted(Activity activity) {
	}

	public static void activityStoped(Activity activity) {
	}
}
