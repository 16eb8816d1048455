/*
 * Tests the two UtilsHex conversions: hex text to bytes, with a check for hex characters, and an
 * array of seven day flags packed into one byte and unpacked again.
 */
package com.draletro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.draletro.util.UtilsHex;
import com.prilevio.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class UtilsHexTest {

	@Test
	public void hexTextBecomesBytes() {
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xFF, 0, 0 }, UtilsHex.hexStringToBytes("FFFF0000"));
		// Text of odd length gains a leading zero nibble, so "FFF" is read as "0FFF" and gives
		// 0x0F then 0xFF.
		assertArrayEquals(new byte[] { 0x0F, (byte) 0xFF }, UtilsHex.hexStringToBytes("FFF"));
		assertTrue(UtilsHex.isHexChar("12aF"));
		assertFalse(UtilsHex.isHexChar("12G0"));
	}

	@Test
	public void weekdaysBecomeOneByteSundayFirst() {
		int[] weekend = { 1, 0, 0, 0, 0, 0, 1 };
		// Index 0 maps to bit 0 and index 6 to bit 6, so flags at both ends give 0x01 + 0x40 =
		// 0x41.
		assertEquals(0x41, UtilsHex.intArrayToByte(weekend));
		assertArrayEquals(weekend, UtilsHex.byteArrayToIntArray((byte) 0x41));
		assertArrayEquals(new int[] { 1, 1, 1, 1, 1, 1, 1 }, UtilsHex.byteArrayToIntArray((byte) 0x7F));
	}
}
