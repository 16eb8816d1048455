package com.landalia;

import android.content.Context;
import android.content.Intent;

import com.landalia.global.MyApp;

/**
 * The app's side of a camera call: its state (0 none, 1 calling, 2 video up), the host called,
 * and what the host reported of its video.
 */
public class P2PConnect {
	private static int current_state = 0;
	private static String current_call_id = "";
	private static boolean isPlaying = false;
	private static String monitorId = "";
	static int currentDeviceType, number, mode;

	public static int getCurrent_state() {
		return current_state;
	}

	public static void setCurrent_state(int state) {
		current_state = state;
	}

	public static void setCurrent_call_id(String callId) {
		current_call_id = callId;
	}

	public static void setPlaying(boolean playing) {
		isPlaying = playing;
	}

	public static void setMonitorId(String id) {
		monitorId = id;
	}

	public static int getCurrentDeviceType() {
		return currentDeviceType;
	}

	// how many are watching the host's video
	public static int getNumber() {
		return number;
	}

	// the video mode of the host (5 SD, 6 LD, 7 HD)
	public static int getMode() {
		return mode;
	}

	/** The call is over: back to no call, and the screens showing it are told (P2P_REJECT). */
	public static void vReject(int reason, String message) {
		current_state = 0;
		isPlaying = false;
		MyApp.app.sendBroadcast(new Intent("com.prilevio.P2P_REJECT").putExtra("reason", reason));
	}

	/** A new P2P connection of the account: no call is on. */
	public P2PConnect(Context context) {
		current_state = 0;
		current_call_id = "";
		isPlaying = false;
	}

	public static void vReject(String message) {
		vReject(0, message);
	}
}
