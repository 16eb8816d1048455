package com.caldevia;

/**
 * Hex text and bytes.
 */
public class UtilsHex {
	/** True for a non-empty text of hex digit pairs, e.g. "FFFF8000". */
	public static boolean isHexChar(String str) {
		return str != null && str.length() > 0 && str.length() % 2 == 0 && str.matches("[0-9A-Fa-f]+");
	}

	/** "FFFF8000" gives {0xFF, 0xFF, 0x80, 0x00}. */
	public static byte[] hexStringToBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return bytes;
	}
}
