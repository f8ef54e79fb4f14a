package com.wellaza.android.bodl.common;

import java.util.HashMap;
import java.util.Map;

public class Constants {
	/**
	 * Freight of a mall order, in yuan.
	 */
	public static final float MALL_FREIGHT = 0f;

	/**
	 * Bank names by BANKID.
	 */
	public static final Map<String, String> BANK_MAP = new HashMap<String, String>();
	static {
		BANK_MAP.put("306", "浦发银行");
		BANK_MAP.put("104", "中国银行");
		BANK_MAP.put("110", "农业银行");
	}
}
