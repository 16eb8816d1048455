// Stand-in for the camera P2P SDK's video view: it shows the frames the media player hands it,
// sizes itself for full or half screen (16:9), and once it is on a window it tells the app
// that the video can start (com.p2p.core.P2P_WINDOW_READY_TO_START).
package com.p2p.core;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class P2PView extends BaseP2PView {
	// the video type and scale of the call
	public static int type, scale;
	public MediaPlayer mPlayer;
	boolean callBack, full;
	int deviceType;

	public P2PView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
	}

	// as a layout declares it
	public P2PView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_XY);
	}

	public void setCallBack() {
		callBack = true;
	}

	public void setDeviceType(int type) {
		deviceType = type;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (callBack)
			getContext().sendBroadcast(new Intent("com.p2p.core.P2P_WINDOW_READY_TO_START"));
	}

	public void fullScreen() {
		full = true;
		updateScreenOrientation();
	}

	public void halfScreen() {
		full = false;
		updateScreenOrientation();
	}

	public void updateScreenOrientation() {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null)
			return;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = full ? ViewGroup.LayoutParams.MATCH_PARENT : getResources().getDisplayMetrics().widthPixels * 9 / 16;
		setLayoutParams(params);
	}
}
