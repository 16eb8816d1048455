// Stand-in for the camera P2P SDK: the settings callbacks, through the listener the app hands
// to P2PHandler.p2pInit.
package com.p2p.core;

public interface SettingInterface {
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
}
