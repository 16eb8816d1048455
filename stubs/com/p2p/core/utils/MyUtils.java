// Stand-in for the camera P2P SDK's helpers: the Wi-Fi settings packet sent to a device in access-
// point mode, as UTF-8 lines: device ID, SSID, Wi-Fi password, auth type, device password.
package com.p2p.core.utils;

public class MyUtils {
	public static byte[] getApSendWifi(String deviceId, String ssid, String wifiPassword, int type, String password) {
		String text = deviceId + "\n" + ssid + "\n" + wifiPassword + "\n" + type + "\n" + password;
		return text.getBytes(java.nio.charset.Charset.forName("UTF-8"));
	}
}
