package com.wellaza.android.bodl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.jaldalin.android.Security;
import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * Starts the backend stand-in (stubs/server) once per JVM on a free port, points the app's base
 * URL (bodl.baseUrl) at it, loads the app's key into Security and reads Session from this test's
 * preferences (so a test starts logged out).
 */
public class BackendHelper {
	public static String start() throws Exception {
		String url = Backend.start(0);
		System.setProperty("bodl.baseUrl", url);
		Application app = RuntimeEnvironment.getApplication();
		// Each test starts as a new process would. Robolectric ends a test with
		// Application.onTerminate, which destroys the native key but keeps Security's instance:
		// drop it so that init loads the key again. Session's in-memory state and the last
		// click's time (FastDoubleClickUtil) go too.
		reset(Security.class, "instance", null);
		Security.init(app);
		reset(Session.class, "instance", null);
		Session.getInstance().initialize(PreferenceManager.getDefaultSharedPreferences(app));
		reset(FastDoubleClickUtil.class, "lastclickTime", 0L);
		return url;
	}

	private static void reset(Class<?> type, String field, Object value) throws Exception {
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	/**
	 * Idles the main looper until the condition holds (tasks run on worker threads and post to it),
	 * for at most 20 s; fails when it never does.
	 */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting");
	}

	/** Logs the user in on both sides: a stand-in session and the app's Session. */
	public static void login(String user) {
		String[] session = Backend.login(user);
		Session.getInstance().login(user, "13800000000", user, session[0], session[1], "", "", "", "", "");
	}
}
