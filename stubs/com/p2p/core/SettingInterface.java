// Stand-in for the camera P2P SDK: the settings callbacks, through the listener the app hands
// to P2PHandler.p2pInit.
package com.p2p.core;

public interface SettingInterface {
	// the device took (9997) or refused for a wrong password (9999) a new admin password; then set it (0)
	void ACK_vRetSetDevicePassword(String contactId, int result);

	void vRetSetDevicePassword(String contactId, int result);

	// a firmware check: taken (9997) or wrong password (9999); then 1 with the versions when a newer
	// one is offered, 72 when it runs the newest
	void ACK_vRetCheckDeviceUpdate(String contactId, int result);

	void vRetCheckDeviceUpdate(String contactId, int result, String curVersion, String upgVersion);

	// a firmware update: taken (9997) or wrong password (9999); then progress (1, value in %), and
	// 65 when it runs the new version
	void ACK_vRetDoDeviceUpdate(String contactId, int result);

	void vRetDoDeviceUpdate(String contactId, int result, int value);

	// the host's remote defence: 1 armed, 0 disarmed
	void vRetGetRemoteDefence(String contactId, int state);

	// one setting of the host (key as P2PHandler's setters name it) and its value
	void vRetNpcSetting(String contactId, String key, int value);

	// the learned items of each defence area, one bit an item
	void vRetDefenceArea(String contactId, int[] areas);

	// 0 when a defence-area item was learned or cleared
	void vRetSetDefenceArea(String contactId, int result);

	// 9999 wrong password; else the files come with vRetRecordFiles
	void vRetGetRecordFilesAck(String contactId, int result);

	void vRetRecordFiles(String contactId, String[] names);

	// the camera's lamp: 1 on, 0 off
	void vRetGetLampStatus(String contactId, int state);

	// 0 when the lamp was switched
	void vRetSetLampStatus(String contactId, int result);
}
