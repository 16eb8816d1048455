package com.draletro.util;

/**
 * Hex text and byte conversions for the light's frames, and the weekday byte of a timer record:
 * bit i stands for day[i], day[0] being Sunday.
 */
public class UtilsHex {

	public static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}

	public static boolean isHexChar(String s) {
		return s.matches("[0-9A-Fa-f]+");
	}

	/** "FFFF0000" gives {FF,FF,00,00}; an odd length is read as if it had a leading 0. */
	public static byte[] hexStringToBytes(String hex) {
		if (hex.length() % 2 == 1) {
			hex = "0" + hex;
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	public static int[] byteArrayToIntArray(byte days) {
		int[] day = new int[7];
		for (int i = 0; i < 7; i++) {
			day[i] = (days >> i) & 1;
		}
		return day;
	}

	public static byte intArrayToByte(int[] day) {
		int days = 0;
		for (int i = 0; i < 7; i++) {
			if (day[i] == 1) {
				days |= 1 << i;
			}
		}
		return (byte) days;
	}
}
