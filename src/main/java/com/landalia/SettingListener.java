package com.landalia;

import android.content.Intent;

import com.landalia.global.MyApp;
import com.p2p.core.SettingInterface;

/**
 * Turns the P2P SDK's settings replies into the app's com.prilevio.* broadcasts.
 */
public class SettingListener implements SettingInterface {
	// the host the video monitor shows
	static String monitorID = "";

	public static void setMonitorID(String id) {
		monitorID = id;
	}

	static void send(Intent intent) {
		MyApp.app.sendBroadcast(intent);
	}

	static Intent reply(String action, String contactId, int result) {
		return new Intent("com.prilevio." + action).putExtra("contactId", contactId).putExtra("result", result);
	}

	@Override
	public void ACK_vRetSetDevicePassword(String contactId, int result) {
		send(reply("ACK_RET_SET_DEVICE_PASSWORD", contactId, result));
	}

	@Override
	public void vRetSetDevicePassword(String contactId, int result) {
		send(reply("RET_SET_DEVICE_PASSWORD", contactId, result));
	}

	@Override
	public void ACK_vRetCheckDeviceUpdate(String contactId, int result) {
		send(reply("ACK_RET_CHECK_DEVICE_UPDATE", contactId, result));
	}

	@Override
	public void vRetCheckDeviceUpdate(String contactId, int result, String curVersion, String upgVersion) {
		send(reply("RET_CHECK_DEVICE_UPDATE", contactId, result).putExtra("cur_version", curVersion)
				.putExtra("upg_version", upgVersion));
	}

	@Override
	public void ACK_vRetDoDeviceUpdate(String contactId, int result) {
		send(reply("ACK_RET_DO_DEVICE_UPDATE", contactId, result));
	}

	@Override
	public void vRetDoDeviceUpdate(String contactId, int result, int value) {
		send(reply("RET_DO_DEVICE_UPDATE", contactId, result).putExtra("value", value));
	}
}
