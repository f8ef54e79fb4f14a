/*
 * Wraps android.util.Log levels behind the static isVisible flag. It starts false and nothing in
 * this class sets it, so every call does nothing unless the flag is changed.
 */
package com.wellaza.android.framework.utils;

import android.util.Log;

/**
 * 自定义LOG输出类
 * 
 * 
 */
public class MyLogger {
	// 是否可见
	private static boolean isVisible = false;

	public static void logE(String Tag, String msg) {
		if (isVisible ) {
			Log.e(Tag, msg);
		}
	}

	public static void logD(String Tag, String msg) {
		if (isVisible) {
			Log.d(Tag, msg);
		}
	}

	public static void logI(String Tag, String msg) {
		if (isVisible) {
			Log.i(Tag, msg);
		}
	}

	public static void logW(String Tag, String msg) {
		if (isVisible) {
			Log.w(Tag, msg);
		}
	}

	public static void logV(String Tag, String msg) {
		if (isVisible) {
			Log.v(Tag, msg);
		}
	}

}
