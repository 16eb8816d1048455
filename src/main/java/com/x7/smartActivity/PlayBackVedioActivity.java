/*
 * Builds its layout in code: a back label, the file name, and a P2PView filling the rest. It then
 * binds the shared MediaPlayer to that view and starts it. On destroy, it rejects the current call
 * through P2PHandler.
 */
package com.x7.smartActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalia.activity.BaseActivity;
import com.p2p.core.MediaPlayer;
import com.p2p.core.P2PHandler;
import com.p2p.core.P2PView;
import com.prilevio.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays the record file "currentFile" of "playbacklist" once its playback call is ready; back
 * ends the call.
 */
public class PlayBackVedioActivity extends BaseActivity {
	P2PView pView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> list = getIntent().getStringArrayListExtra("playbacklist");
		// Defaults to the first file. The name is shown only when the list exists and the index is
		// below its size, so a missing or short list leaves the label empty.
		int currentFile = getIntent().getIntExtra("currentFile", 0);
		LinearLayout ll_main = new LinearLayout(this);
		ll_main.setOrientation(LinearLayout.VERTICAL);
		ll_main.setBackgroundColor(Color.BLACK);
		TextView tx_back = new TextView(this);
		tx_back.setText(R.string.back);
		tx_back.setTextColor(Color.WHITE);
		tx_back.setPadding(20, 20, 20, 20);
		tx_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tx_file = new TextView(this);
		tx_file.setTextColor(Color.WHITE);
		if (list != null && currentFile < list.size())
			tx_file.setText(list.get(currentFile));
		pView = new P2PView(this);
		ll_main.addView(tx_back);
		ll_main.addView(tx_file);
		// Height 0 with weight 1 gives the video all the space left under the two labels.
		ll_main.addView(pView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(ll_main);
		MediaPlayer player = MediaPlayer.getInstance();
		// Initialised before the view is attached and playback is started.
		MediaPlayer.nativeInit(player);
		try {
			player.setDisplay(pView);
			// The view is also given the player, so each holds the other.
			pView.mPlayer = player;
			player.start(15);
		} catch (IOException e) {
			e.printStackTrace();
			// If attaching the display or starting throws IOException, the screen closes at once.
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs however the screen ends, including the back label, since that only calls finish.
		P2PHandler.getInstance().reject();
	}

	@Override
	public int getActivityInfo_2() {
		return 33;
	}
}
