package com.landalia.soundwave;

import com.hdl.udpsenderlib.UDPResult;

/**
 * What SoundWaveSender reports: a device that came onto the local network while the Wi-Fi settings
 * played (onNext), the end of a round of tones (onStopSend), a failure (onError).
 */
public abstract class ResultCallback {
	public void onStart() {
	}

	public abstract void onNext(UDPResult udpResult);

	public abstract void onStopSend();

	public void onError(Throwable throwable) {
	}
}
