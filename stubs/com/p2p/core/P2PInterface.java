// Stand-in for the camera P2P SDK: the callbacks the SDK makes into the app, through the
// listener the app hands to P2PHandler.p2pInit.
package com.p2p.core;

public interface P2PInterface {
	// the host types fetched from the cloud are stored
	void vRetDeviceTypesFromNet(int result);

	// a text the hub sent back on the custom-command channel
	void vRetCustomCmd(int contactId, byte[] data);
}
