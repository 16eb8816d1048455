// Stand-in for MediaTek's smart-link (Elian) sender and its native library "elianjni": the Wi-Fi
// settings it sends reach the stand-in hosts that wait for them (standin.Hub), which join that
// Wi-Fi and announce themselves to the phone (standin.Lan).
package com.mediatek.elian;

import standin.Hub;
import standin.Lan;

public class ElianNative {
	public int InitSmartConnection(String target, int sendV1, int sendV4) {
		return 0;
	}

	public int StartSmartConnection(String ssid, String password, String custom, byte authMode) {
		for (Hub hub : Hub.joinWifi(ssid, password))
			Lan.announce(hub);
		return 0;
	}

	public int StopSmartConnection() {
		return 0;
	}
}
