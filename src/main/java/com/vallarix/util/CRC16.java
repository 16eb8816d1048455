package com.vallarix.util;

/**
 * The 16-bit check sent after the data (CCITT: polynomial 0x1021, starting at 0xFFFF).
 */
public class CRC16 {
	public static int encode(byte[] data) {
		int crc = 0xFFFF;
		for (byte b : data) {
			crc ^= (b & 0xFF) << 8;
			for (int i = 0; i < 8; i++)
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
		}
		return crc & 0xFFFF;
	}
}
