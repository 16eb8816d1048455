package com.vallarix.util;

import java.nio.charset.Charset;

/**
 * Debug switches and the text/bytes conversion of the sound-wave messages (UTF-8).
 */
public class SwtrCommon {
    /** Plays each tone once instead of a message. */
    public static boolean DEBUG_TEST_FREQ = false;
    /** Writes what the decoder records to /sdcard/test.pcm. */
    public static boolean DEBUG_WRITEOUT_PCM = false;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static byte[] string2Bytes(String str) {
        return str.getBytes(UTF8);
    }

    public static String bytes2String(byte[] bytes, int offset, int length) {
        return new String(bytes, offset, length, UTF8);
    }
}
