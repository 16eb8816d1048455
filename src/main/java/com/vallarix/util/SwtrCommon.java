package com.vallarix.util;

import java.nio.charset.Charset;

/**
 * Shared by the SinVoice encoder and decoder: the text they carry travels as UTF-8.
 */
public class SwtrCommon {
	// plays a sweep of single tones before the data (a test of the speaker)
	public static final boolean DEBUG_TEST_FREQ = false;

	public static byte[] string2Bytes(String text) {
		return text.getBytes(Charset.forName("UTF-8"));
	}
}
