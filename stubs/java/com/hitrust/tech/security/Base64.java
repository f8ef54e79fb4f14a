// Stand-in for HiTRUST's Base64 (not served by any registry); hands on to java.util.Base64.
package com.hitrust.tech.security;

public class Base64 {

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String data) {
		return java.util.Base64.getMimeDecoder().decode(data);
	}
}
