/*
 * Produces a device identifier string by trying sources in order: the telephony device ID, then
 * the Wi-Fi MAC address, then Settings.Secure.ANDROID_ID. The first value that is neither null nor
 * empty is returned.
 */
package com.wellaza.android.bodl.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class MyDeviceHelper {
	public static String getDeviceSeq(Context context) {
		String sequence = "";
		try {
			TelephonyManager phone = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			sequence = phone.getDeviceId();
			if (sequence == null || "".equals(sequence)) {
				WifiManager wifiMan = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiMan.getConnectionInfo();
				sequence = wifiInfo.getMacAddress();
			}
			if (sequence == null || "".equals(sequence)) {
				sequence = Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			if (sequence == null || "".equals(sequence)) {
				sequence = "";
			}
		} catch (Exception e) {
			// Any exception from these lookups, such as a missing service, ends the chain with an
			// empty string, so callers never receive null.
			sequence = "";
		}
		return sequence;
	}
}
