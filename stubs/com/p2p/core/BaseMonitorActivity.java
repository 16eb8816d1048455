// Stand-in for the camera P2P SDK's base of a video monitor screen: it plays the video of the call
// that is up into the screen's P2PView, mutes and unmutes the talk channel, takes screenshots, and
// tells the screen of a tap on the video, of a screenshot's result and of going to the background
// and back.
package com.p2p.core;

import android.view.View;

import com.landalia.activity.BaseActivity;

import java.io.IOException;

public abstract class BaseMonitorActivity extends BaseActivity {
	protected P2PView pView;

	// the view must be set in pView first; type: the video type the camera reported
	public void initP2PView(int type) {
		pView.setDeviceType(type);
		pView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onP2PViewSingleTap();
			}
		});
		MediaPlayer player = MediaPlayer.getInstance();
		MediaPlayer.nativeInit(player);
		try {
			player.setDisplay(pView);
			pView.mPlayer = player;
		} catch (IOException e) {
			e.printStackTrace();
		}
		player.start(15);
	}

	public void setMute(boolean mute) {
		try {
			MediaPlayer.getInstance()._SetMute(mute);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void captureScreen(int prePoint) {
		try {
			MediaPlayer.getInstance()._CaptureScreen();
			onCaptureScreenResult(true, prePoint);
		} catch (IOException e) {
			onCaptureScreenResult(false, prePoint);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		onGoFront();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (!isFinishing())
			onGoBack();
	}

	protected abstract void onP2PViewSingleTap();

	protected abstract void onGoBack();

	protected abstract void onGoFront();

	protected abstract void onCaptureScreenResult(boolean isSuccess, int prePoint);
}
