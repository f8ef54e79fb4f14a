/*
 * Debounces clicks by returning true within 800 ms of the last accepted call; only accepted calls
 * advance the shared timestamp.
 */
package com.wellaza.android.framework.utils;

public class FastDoubleClickUtil {
	private static long lastclickTime;

	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastclickTime;
		if (0 < timeD && timeD < 800) {
			return true;
		}
		lastclickTime = time;
		return false;
	}
}
