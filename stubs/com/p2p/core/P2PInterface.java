// Stand-in for the camera P2P SDK: the callbacks the SDK makes into the app, through the
// listener the app hands to P2PHandler.p2pInit.
package com.p2p.core;

public interface P2PInterface {
	// the host types fetched from the cloud are stored
	void vRetDeviceTypesFromNet(int result);

	// a text the hub sent back on the custom-command channel
	void vRetCustomCmd(int contactId, byte[] data);

	// the called camera took the call: the type and scale of its video
	void vAccept(int type, int scale);

	// the camera's video is ready to show; number: how many are watching it
	void vConnectReady(int number);

	// the call ended or was refused (reason 1: wrong password)
	void vReject(int reason);

	// the camera's video mode (5 SD, 6 LD, 7 HD)
	void vRetVideoMode(int mode);

	// a GPIO pulse of the camera was done (0) or refused
	void vRetSetGPIO(int result);

	// 9997: the camera takes the password; 9999: it refuses it
	void vRetCheckPassword(int result);

	// the camera raised an alarm of this type; with isSupport, from this defence area (group) and item
	void vAllarming(String contactId, int type, boolean isSupport, int group, int item);
}
