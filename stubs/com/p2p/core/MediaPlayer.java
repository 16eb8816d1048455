// Stand-in for the camera P2P SDK's native media player; here it only hands out the app's
// P2P listener.
package com.p2p.core;

public class MediaPlayer {
	static P2PInterface p2pInterface;

	public static P2PInterface getP2pInterface() {
		return p2pInterface;
	}
}
