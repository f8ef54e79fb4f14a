package com.wellaza.android.framework.utils;

/**
 * Input checks for the forms.
 */
public class CheckUtil {

	public static boolean isMobileNO(String s) {
		return s != null && s.matches("1\\d{10}");
	}

	/**
	 * 6-20 characters, at least two of letters, digits and symbols.
	 */
	public static boolean isPassword(String s) {
		if (s == null || s.length() < 6 || s.length() > 20) {
			return false;
		}
		int kinds = 0;
		if (s.matches(".*[a-zA-Z].*")) {
			kinds++;
		}
		if (s.matches(".*\\d.*")) {
			kinds++;
		}
		if (s.matches(".*[^a-zA-Z\\d].*")) {
			kinds++;
		}
		return kinds >= 2;
	}

	/**
	 * A 19-digit card number.
	 */
	public static boolean isCode(String s) {
		return s != null && s.matches("\\d{19}");
	}

	public static boolean isMoney(String s) {
		return s != null && s.matches("\\d+(\\.\\d+)?");
	}

	public static boolean isNumber(String s) {
		return s != null && s.matches("\\d+");
	}

	/**
	 * A 6-digit card password.
	 */
	public static boolean isECardPwd(String s) {
		return s != null && s.matches("\\d{6}");
	}

	/**
	 * A 15-digit identity card number, or 18 characters whose last one is the check digit.
	 */
	public static boolean personIdValidation(String s) {
		if (s == null) {
			return false;
		}
		if (s.matches("\\d{15}")) {
			return true;
		}
		if (!s.matches("\\d{17}[\\dxX]")) {
			return false;
		}
		int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (s.charAt(i) - '0') * weights[i];
		}
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(s.charAt(17));
	}
}
