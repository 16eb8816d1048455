package com.landalia;

import android.content.Intent;

import com.landalia.global.MyApp;
import com.p2p.core.SettingInterface;

/**
 * Turns the P2P SDK's settings and playback callbacks into the com.prilevio.* broadcasts the
 * screens wait for.
 */
public class SettingListener implements SettingInterface {

	private static void send(Intent intent) {
		MyApp.app.sendBroadcast(intent);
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
		send(new Intent("com.prilevio.RET_SET_DEFENCE_AREA").putExtra("result", result));
	}

	@Override
	public void vRetGetRecordFilesAck(String contactId, int result) {
		send(new Intent("com.prilevio.ACK_RET_GET_PLAYBACK_FILES").putExtra("result", result));
	}

	@Override
	public void vRetRecordFiles(String contactId, String[] names) {
		send(new Intent("com.prilevio.RET_GET_PLAYBACK_FILES").putExtra("recordList", (CharSequence[]) names));
	}
}
