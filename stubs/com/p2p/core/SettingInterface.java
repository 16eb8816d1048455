// Stand-in for the camera P2P SDK: the settings callbacks, through the listener the app hands
// to P2PHandler.p2pInit.
package com.p2p.core;

public interface SettingInterface {
}
