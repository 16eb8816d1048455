/*
 * Receives the P2P core's settings replies and rebroadcasts each one app-wide through MyApp.app,
 * as an Intent whose action is "com.prilevio." plus a reply name. Screens register for the action
 * they wait on and match the "contactId" extra to their host. reply() builds the usual shape with
 * contactId and result, and callbacks with more data add their own extras on top. A few replies
 * build their Intent directly: the remote defence and NPC setting replies carry contactId with
 * their own extras, and the set defence area and record file replies carry only their result or
 * file list.
 */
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
		// MyApp.app must already be set when the core calls back. The broadcast reaches every
		// receiver registered for the action, so several screens can react to one reply.
		MyApp.app.sendBroadcast(intent);
	}

	static Intent reply(String action, String contactId, int result) {
		// For example, reply("RET_SET_DEVICE_PASSWORD", "123", 0) gives the action
		// com.prilevio.RET_SET_DEVICE_PASSWORD with contactId "123" and result 0, which is the
		// pair ModifyNpcPasswordActivity waits for.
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
		// The current and upgrade version strings ride on the usual contactId/result reply, so
		// receivers read both from one Intent.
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

	@Override
	public void vRetGetRemoteDefence(String contactId, int state) {
		send(new Intent("com.prilevio.RET_GET_REMOTE_DEFENCE").putExtra("contactId", contactId).putExtra("state", state));
	}

	@Override
	public void vRetNpcSetting(String contactId, String key, int value) {
		send(new Intent("com.prilevio.RET_GET_NPC_SETTING").putExtra("contactId", contactId).putExtra("key", key).putExtra("value", value));
	}

	@Override
	public void vRetDefenceArea(String contactId, int[] areas) {
		send(new Intent("com.prilevio.RET_GET_DEFENCE_AREA").putExtra("contactId", contactId).putExtra("data", areas));
	}

	@Override
	public void vRetSetDefenceArea(String contactId, int result) {
		// Only the result is put here, with no contactId, so a receiver cannot tell which host
		// answered.
		send(new Intent("com.prilevio.RET_SET_DEFENCE_AREA").putExtra("result", result));
	}

	@Override
	public void vRetGetRecordFilesAck(String contactId, int result) {
		send(new Intent("com.prilevio.ACK_RET_GET_PLAYBACK_FILES").putExtra("result", result));
	}

	@Override
	public void vRetRecordFiles(String contactId, String[] names) {
		// The cast picks the putExtra(String, CharSequence[]) overload, so receivers must read the
		// list with getCharSequenceArrayExtra. Without it, the String[] overload would be chosen.
		send(new Intent("com.prilevio.RET_GET_PLAYBACK_FILES").putExtra("recordList", (CharSequence[]) names));
	}

	@Override
	public void vRetGetLampStatus(String contactId, int state) {
		// The lamp state goes under the "result" extra, so receivers of GET_LAMP_STATUS read the
		// state from there.
		send(reply("GET_LAMP_STATUS", contactId, state));
	}

	@Override
	public void vRetSetLampStatus(String contactId, int result) {
		send(reply("SET_LAMP_STATUS", contactId, result));
	}
}
