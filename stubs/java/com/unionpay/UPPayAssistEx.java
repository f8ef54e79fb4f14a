// Stand-in for UnionPay's payment plugin (billing, not rebuilt): the plugin is never there.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

	/**
	 * -1: the plugin is absent, so no payment is made.
	 */
	public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
		return -1;
	}

	/**
	 * There is no plugin to install.
	 */
	public static void installUPPayPlugin(Context context) {
	}
}
