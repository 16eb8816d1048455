// Stand-in for the camera P2P SDK's helpers: dp to pixels, the zoom codes of controlCamera, and the
// Wi-Fi settings packet sent to a device in access-point mode, as UTF-8 lines: device ID, SSID,
// Wi-Fi password, auth type, device password.
package com.p2p.core.utils;

import android.content.Context;

public class MyUtils {
	public static int focus_big = 1, focus_small = 2;

	public static int dip2px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static byte[] getApSendWifi(String deviceId, String ssid, String wifiPassword, int type, String password) {
		String text = deviceId + "\n" + ssid + "\n" + wifiPassword + "\n" + type + "\n" + password;
		return text.getBytes(java.nio.charset.Charset.forName("UTF-8"));
	}
}
