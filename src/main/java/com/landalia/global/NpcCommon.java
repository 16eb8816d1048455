package com.landalia.global;

public class NpcCommon {
	// the signed-in account's number
	public static String mThreeNum = "";
}
