package com.wellaza.android.bodl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.manager.Session;

import java.util.function.BooleanSupplier;

import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/**
 * Starts the backend stand-in (stubs/server) once per JVM on a free port, seeds its state again
 * and points the app's base URL (bodl.baseUrl) at it. Each test's app starts as a new process
 * (see NewProcess), logged out.
 */
public class BackendHelper {
	public static String start() throws Exception {
		String url = Backend.start(0);
		System.setProperty("bodl.baseUrl", url);
		return url;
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

	/** The stand-in's account of the user (data/auth.json). */
	public static JSONObject user(String uid) {
		return Backend.data("auth").getJSONObject("users").getJSONObject(uid);
	}

	/** Adds a valid ad for the position (posId) and city to the stand-in's ads, after those before it. */
	public static void ad(String posId, String cityCode, String title, String link) {
		JSONArray ads = Backend.data("start").getJSONArray("adList");
		ads.add(new JSONObject().fluentPut("ad_id", String.valueOf(ads.size() + 1)).fluentPut("pos_id", posId)
				.fluentPut("city_code", cityCode).fluentPut("show_order", "99").fluentPut("ad_title", title)
				.fluentPut("link_url", link).fluentPut("image_url", "")
				.fluentPut("valid_start", "2015-01-01 00:00:00").fluentPut("valid_end", "2099-12-31 23:59:59"));
	}

	/** Waits until the SMS code screen has the stand-in's answer, and returns the code sent to the mobile. */
	public static String smsCode(Activity screen, String mobile) throws Exception {
		waitFor(() -> ReflectionHelpers.getField(screen, "code") != null);
		return Backend.data("auth").getJSONObject("sms").getString(mobile);
	}
}
