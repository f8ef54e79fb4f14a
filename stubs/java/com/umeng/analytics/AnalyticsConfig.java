// Stand-in for Umeng's analytics settings (a service, not rebuilt).
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void enableEncrypt(boolean enable) {
	}
}
