/*
 * Plays the Wi-Fi setup tones with SoundWaveSender and collects the device IDs reported back over
 * UDP. Hub host 5550010 is marked before sending starts. 5550011 is marked only after
 * sender.playing turns true, and it must be the only ID reported.
 */
package com.landalia.soundwave;

import static org.junit.Assert.assertEquals;

import com.caldevia.UDPHelper;
import com.hdl.udpsenderlib.UDPResult;
import com.landalia.soundwave.bean.NearbyDevice;
import com.prilevio.AppTestRunner;
import com.prilevio.Idle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.Hub;
import standin.Lan;

@RunWith(AppTestRunner.class)
public class SoundWaveSenderTest {

	@Test
	public void onlyAHostThatComesOnWhileTheTonesPlayIsReported() throws Exception {
		Hub.reset();
		Lan.start();
		// The broadcast goes to loopback, so the UDP exchange stays on this machine.
		UDPHelper.LanBroadcast = "127.0.0.1";
		// This host is marked before the tones start, so it must not be reported.
		Hub.get("5550010").ipMark = "1";
		final List<Integer> reported = new ArrayList<Integer>();
		final SoundWaveSender sender = SoundWaveSender.getInstance().with(RuntimeEnvironment.getApplication())
				.setWifiSet("HomeNet", "secret1");
		sender.send(new ResultCallback() {
			public void onNext(UDPResult result) {
				reported.add(NearbyDevice.getDeviceInfoByByteArray(result.getResultData()).getDeviceId());
			}

			public void onStopSend() {
			}
		});
		Idle.until(() -> sender.playing);
		Hub.get("5550011").ipMark = "1";
		Idle.until(() -> !reported.isEmpty());
		// Sending stops at the first report; the checks then require exactly one, 5550011.
		sender.stopSend();
		assertEquals(5550011, (int) reported.get(0));
		assertEquals(1, reported.size());
	}
}
