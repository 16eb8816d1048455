package com.landalia;

import com.p2p.core.SettingInterface;

/**
 * The camera P2P SDK's settings callbacks; it knows which host the video monitor shows.
 */
public class SettingListener implements SettingInterface {
	static String monitorID = "";

	public static void setMonitorID(String id) {
		monitorID = id;
	}
}
