package com.vallarix.util;

/**
 * CRC-16/CCITT (polynomial 0x1021, start 0xFFFF) of a sound-wave message, sent high byte first
 * after its data.
 */
public class CRC16 {

    public static int encode(byte[] data) {
        return encode(data, data.length);
    }

    private static int encode(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    /**
     * True when the last two bytes are the CRC of the bytes before them.
     */
    public static boolean decode(byte[] data) {
        if (data == null || data.length < 2) {
            return false;
        }
        int n = data.length - 2;
        return encode(data, n) == (((data[n] & 0xFF) << 8) | (data[n + 1] & 0xFF));
    }
}
