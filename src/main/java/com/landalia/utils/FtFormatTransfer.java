package com.landalia.utils;

import java.io.UnsupportedEncodingException;

/**
 * Numbers and texts to and from the little-endian bytes (low byte first) of the door device's
 * messages; a text field is padded with zero bytes.
 */
public class FtFormatTransfer {
	public static int byteToint_LH(byte[] b) {
		return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
	}

	public static byte[] intTobyte_LH(int n) {
		return new byte[] { (byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24) };
	}

	public static short lBytesToShort(byte[] b) {
		return (short) ((b[0] & 0xff) | (b[1] & 0xff) << 8);
	}

	public static byte[] shortTobyte_LH(short n) {
		return new byte[] { (byte) n, (byte) (n >> 8) };
	}

	/** The text up to the first zero byte. */
	public static String bytesToString(byte[] b) {
		return new String(b, 0, textLength(b));
	}

	public static String bytesToUTF8String(byte[] b) {
		try {
			return new String(b, 0, textLength(b), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return bytesToString(b);
		}
	}

	/** The UTF-8 bytes of the text in a field of len bytes, cut or padded with zeros. */
	public static byte[] stringToUTF8Bytes(String s, int len) {
		byte[] field = new byte[len];
		try {
			byte[] b = s.getBytes("UTF-8");
			System.arraycopy(b, 0, field, 0, Math.min(len, b.length));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return field;
	}

	static int textLength(byte[] b) {
		int n = 0;
		while (n < b.length && b[n] != 0)
			n++;
		return n;
	}
}
