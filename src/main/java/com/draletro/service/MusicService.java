/*
 * Holds at most one MediaPlayer and its Visualizer; play creates both and release drops both. A
 * one-second loop runs from onCreate to onDestroy and reports the position while a track plays. A
 * receiver registered for the service's whole life stops the service on request.
 */
package com.draletro.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

/**
 * Plays the light screen's playlist, started with action com.draletro.service.MUSIC_SERVICE and
 * extra op: 1 play "_ids"[position] (or go on with a paused track), 2 pause, 3 stop, 4 seek to
 * "progress" ms. It broadcasts com.app.duration and com.app.currentTime, com.app.next when a
 * track ends, and com.app.light with the waveform bytes the light's colours follow. It stops on
 * com.app.stopservice.
 */
public class MusicService extends Service {
	private static final String TAG = "MusicService";
	private MediaPlayer player;
	private Visualizer visualizer;
	/**
	 * The MediaStore id of the loaded track, or -1 when none is loaded; it lets op 1 resume a
	 * paused track instead of reloading it.
	 */
	private int playingId = -1;
	private final Handler handler = new Handler();

	private final Runnable progress = new Runnable() {
		@Override
		public void run() {
			if (player != null && player.isPlaying()) {
				sendBroadcast(new Intent("com.app.currentTime").putExtra("currentTime", player.getCurrentPosition()));
			}
			handler.postDelayed(this, 1000);
		}
	};

	private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			stopSelf();
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(stopReceiver, new IntentFilter("com.app.stopservice"));
		handler.post(progress);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or a missing op gives -1, which matches no branch and does nothing.
		int op = intent == null ? -1 : intent.getIntExtra("op", -1);
		if (op == 1) {
			int[] ids = intent.getIntArrayExtra("_ids");
			// With _ids {12, 40, 7} and position 1, the track is 40. If 40 is already loaded, it
			// resumes from where it paused.
			int id = ids[intent.getIntExtra("position", 0)];
			if (player != null && id == playingId) {
				player.start();
			} else {
				play(id);
			}
		} else if (op == 2 && player != null) {
			player.pause();
		} else if (op == 3) {
			release();
		} else if (op == 4 && player != null) {
			player.seekTo(intent.getIntExtra("progress", 0));
		}
		// The system does not restart the service with a null intent after killing it.
		return START_NOT_STICKY;
	}

	private void play(int id) {
		// Drops any earlier player and visualizer so only one track plays.
		release();
		try {
			player = new MediaPlayer();
			player.setDataSource(this, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id));
			player.prepare();
		} catch (Exception e) {
			Log.e(TAG, "cannot play track " + id, e);
			// On failure the state returns to no track, so a later op 1 with the same id tries
			// again.
			release();
			return;
		}
		playingId = id;
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				sendBroadcast(new Intent("com.app.next"));
			}
		});
		player.start();
		sendBroadcast(new Intent("com.app.duration").putExtra("duration", player.getDuration()));
		try {
			visualizer = new Visualizer(player.getAudioSessionId());
			// Uses the smallest capture size and half the maximum rate, capturing the waveform
			// (true) but not the FFT (false).
			visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
			visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
				@Override
				public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
					sendBroadcast(new Intent("com.app.light").putExtra("bytes", waveform));
				}

				@Override
				public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
				}
			}, Visualizer.getMaxCaptureRate() / 2, true, false);
			visualizer.setEnabled(true);
		} catch (RuntimeException e) {
			// without the audio effect (no RECORD_AUDIO grant) the music still plays
			Log.w(TAG, "no visualizer", e);
		}
	}

	private void release() {
		// The visualizer, built on the player's audio session, is released before the player.
		if (visualizer != null) {
			visualizer.release();
			visualizer = null;
		}
		if (player != null) {
			player.release();
			player = null;
		}
		playingId = -1;
	}

	@Override
	public void onDestroy() {
		// Stops the progress loop and the stop receiver before releasing playback.
		handler.removeCallbacks(progress);
		unregisterReceiver(stopReceiver);
		release();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
