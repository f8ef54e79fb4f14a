// Stand-in for the blazing common StringUtil (not served by any registry): bytes to hex and back.
package tk.blazing.common.util;

public class StringUtil {
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	public static String convertHexBytesToString(byte[] bytes, int length) {
		StringBuilder sb = new StringBuilder(length * 2);
		for (int i = 0; i < length; i++) {
			sb.append(HEX[(bytes[i] >> 4) & 0x0F]).append(HEX[bytes[i] & 0x0F]);
		}
		return sb.toString();
	}

	public static byte[] convertStringToHexBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}
}
