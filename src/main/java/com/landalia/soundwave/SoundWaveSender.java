/*
 * send stops any earlier run, then starts a listener and a search thread. Answers in the first
 * second fill the known set; after that, play starts the tones and each new ID goes once to
 * onNext. The search keeps going until 60 rounds pass or until udp is replaced. onPlayEnd reports
 * onStopSend.
 */
package com.landalia.soundwave;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.caldevia.UDPHelper;
import com.hdl.udpsenderlib.UDPResult;
import com.p2p.shake.ShakeData;
import com.vallarix.encoder.SinVoicePlayer;

import java.net.InetAddress;
import java.util.HashSet;
import java.util.Set;

/**
 * Sends Wi-Fi settings as sound: the SinVoice encoder plays "ssid\npassword" as tones, while the
 * local network is asked who is on it (ShakeData cmd 1, port 8899) once a second; a device that
 * was not there before the tones is reported to the callback.
 */
public class SoundWaveSender implements SinVoicePlayer.Listener {
	static final int SEARCH_PORT = 8899;
	static SoundWaveSender sender;

	Context context;
	String ssid, pwd;
	SinVoicePlayer player;
	UDPHelper udp;
	ResultCallback callback;
	boolean sending, playing;
	/**
	 * Holds the IDs already seen. Answers before playing set the baseline; later ones are reported
	 * only when add succeeds, so each device is reported once per run.
	 */
	final Set<String> known = new HashSet<String>();

	public static synchronized SoundWaveSender getInstance() {
		if (sender == null)
			sender = new SoundWaveSender();
		return sender;
	}

	public SoundWaveSender with(Context context) {
		this.context = context;
		return this;
	}

	public SoundWaveSender setWifiSet(String ssid, String pwd) {
		this.ssid = ssid;
		this.pwd = pwd;
		return this;
	}

	public synchronized void send(ResultCallback resultCallback) {
		stopSend();
		callback = resultCallback;
		known.clear();
		// Reset before the listener starts so the first answers count as baseline, not as new
		// devices.
		playing = false;
		sending = true;
		udp = new UDPHelper(0);
		udp.setCallBack(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == UDPHelper.HANDLER_MESSAGE_BIND_ERROR) {
					callback.onError(new java.io.IOException("no UDP port"));
					return;
				}
				String id = msg.getData().getString("contactId");
				if (!playing)
					known.add(id);
				else if (sending && known.add(id))
					callback.onNext(new UDPResult(msg.getData().getString("ip"), msg.getData().getByteArray("data")));
			}
		});
		udp.StartListen();
		callback.onStart();
		final UDPHelper search = udp;
		new Thread(new Runnable() {
			public void run() {
				ShakeData ask = new ShakeData();
				ask.setCmd(1);
				byte[] data = ShakeData.getBytes(ask);
				try {
					InetAddress lan = InetAddress.getByName(UDPHelper.LanBroadcast);
					// The check search == udp ends the loop once stopSend nulls udp or a later
					// send swaps in a new one.
					for (int i = 0; i < 60 && search == udp; i++) {
						search.SendData(lan, SEARCH_PORT, data);
						Thread.sleep(1000);
						// Play starts only after one broadcast and a one-second wait, which gives
						// devices already present time to answer first.
						if (i == 0)
							play();
					}
				} catch (Exception e) {
					callback.onError(e);
				}
			}
		}).start();
	}

	synchronized void play() {
		// A stop during the first second keeps the tones from starting.
		if (!sending)
			return;
		// The player is made once and reused across runs.
		if (player == null) {
			player = new SinVoicePlayer(7000, 2, 44100);
			player.setListener(this);
		}
		playing = true;
		player.play(ssid + "\n" + pwd, false, 0);
	}

	public synchronized void stopSend() {
		sending = false;
		if (player != null)
			player.stop();
		if (udp != null)
			udp.StopListen();
		udp = null;
	}

	@Override
	public void onPlayStart(int totalLen) {
	}

	@Override
	public void onPlayEnd() {
		if (callback != null)
			callback.onStopSend();
	}
}
