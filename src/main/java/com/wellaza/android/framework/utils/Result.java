package com.wellaza.android.framework.utils;

/**
 * The Alipay SDK's result string, resultStatus={..};memo={..};result={..}, split into the parts
 * that the app reads.
 */
public class Result {
	public String resultStatus;
	public String result;

	public Result(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) {
				resultStatus = getValue(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = getValue(part, "result");
			}
		}
	}

	private String getValue(String part, String key) {
		String prefix = key + "={";
		return part.substring(prefix.length(), part.lastIndexOf("}"));
	}
}
