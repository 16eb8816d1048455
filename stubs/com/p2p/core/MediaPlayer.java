// Stand-in for the camera P2P SDK's native media player: it hands out the app's P2P listener and
// plays the called camera's video (its plain picture) into a P2PView, sends pan and tilt to the
// camera, switches the talk channel and saves screenshots.
package com.p2p.core;

import android.graphics.Bitmap;
import android.os.Environment;

import standin.Camera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaPlayer {
	static P2PInterface p2pInterface;
	private static MediaPlayer player;
	P2PView display;

	public static P2PInterface getP2pInterface() {
		return p2pInterface;
	}

	public static synchronized MediaPlayer getInstance() {
		if (player == null)
			player = new MediaPlayer();
		return player;
	}

	// readies the player for a new video: nothing shows until a display is set and it starts
	public static void nativeInit(MediaPlayer mediaPlayer) {
		mediaPlayer.display = null;
	}

	public void setDisplay(P2PView view) throws IOException {
		display = view;
	}

	public void start(int fps) {
		final Camera c = P2PHandler.getInstance().current;
		final P2PView view = display;
		if (c == null || view == null)
			return;
		view.post(new Runnable() {
			public void run() {
				view.setImageBitmap(c.picture());
			}
		});
	}

	// 0 left, 1 right, 2 up, 3 down
	public void native_p2p_control(int direction) {
		Camera c = P2PHandler.getInstance().current;
		if (c != null)
			c.turn(direction);
	}

	// muted, the phone's microphone does not reach the camera
	public void _SetMute(boolean mute) throws IOException {
		Camera c = P2PHandler.getInstance().current;
		if (c != null)
			c.talking = !mute;
	}

	// saves the frame shown as <external storage>/screenshot/<camera>_<time>.png
	public void _CaptureScreen() throws IOException {
		Camera c = P2PHandler.getInstance().current;
		if (c == null)
			throw new IOException("no video");
		File dir = new File(Environment.getExternalStorageDirectory(), "screenshot");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, c.contactId + "_" + System.currentTimeMillis() + ".png"));
		try {
			c.picture().compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
