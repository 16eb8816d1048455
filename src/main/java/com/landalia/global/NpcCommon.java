package com.landalia.global;

public class NpcCommon {
	// the signed-in account's number
	public static String mThreeNum = "";

	public enum NETWORK_TYPE {
		NETWORK_WIFI, NETWORK_2GOR3G
	}

	// how the phone reaches the network, and whether it does
	public static NETWORK_TYPE mNetWorkType;
	public static boolean mNetWorkState;

	public static void setNetWorkState(boolean state) {
		mNetWorkState = state;
	}
}
