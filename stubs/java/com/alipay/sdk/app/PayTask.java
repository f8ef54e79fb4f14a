// Stand-in for Alipay's SDK (billing, not rebuilt): the one pay call the app makes. It never pays.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/**
	 * The result as resultStatus={..};memo={..};result={..}: 4000, the order is not paid.
	 */
	public String pay(String orderInfo) {
		return "resultStatus={4000};memo={支付宝不可用，订单未支付};result={}";
	}
}
