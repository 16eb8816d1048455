/*
 * Shows whom it calls, marks P2PConnect as calling and starts the P2P call, then reacts to the
 * accept, ready and reject broadcasts that P2PListener and P2PConnect send. The receiver is live
 * from onCreate to onDestroy.
 */
package com.landalia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.landalia.activity.BaseActivity;
import com.landalia.global.AppConfig;
import com.landalia.utils.T;
import com.p2p.core.P2PHandler;
import com.prilevio.R;

/**
 * Calls the camera of the extras (callId, password, isOutCall, contactType, type,
 * isSurpportOpenDoor); once its video is ready the video monitor (RemotePosActivity1) shows it
 * with the same extras. A refused call ends here.
 */
public class CallActivity extends BaseActivity {
	String callId, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		callId = getIntent().getStringExtra("callId");
		password = getIntent().getStringExtra("password");
		TextView text = new TextView(this);
		text.setText(getString(R.string.calling_to) + " " + callId);
		setContentView(text);

		// Registered before the call starts, so a quick answer is not missed.
		IntentFilter filter = new IntentFilter("com.prilevio.P2P_ACCEPT");
		filter.addAction("com.prilevio.P2P_READY");
		filter.addAction("com.prilevio.P2P_REJECT");
		registerReceiver(receiver, filter);
		// State 1 means calling; P2PListener.vConnectReady later sets it to 2, and
		// P2PConnect.vReject resets it to 0.
		P2PConnect.setCurrent_state(1);
		P2PConnect.setCurrent_call_id(callId);
		// When the extras are missing, isOutCall defaults to true and type defaults to 1.
		P2PHandler.getInstance().call(callId, password, getIntent().getBooleanExtra("isOutCall", true),
				getIntent().getIntExtra("type", 1), callId, "", callId, AppConfig.VideoMode, callId);
	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.prilevio.P2P_ACCEPT")) {
				P2PHandler.getInstance().openAudioAndStartPlaying(1);
			} else if (intent.getAction().equals("com.prilevio.P2P_READY")) {
				// Copies the starting intent with its extras and changes only the target class.
				startActivity(new Intent(getIntent()).setClass(CallActivity.this, RemotePosActivity1.class));
				finish();
			} else {
				// Reason 1 comes from the extra that P2PConnect.vReject sets; any other reason, or
				// none, closes the screen without a message.
				if (intent.getIntExtra("reason", 0) == 1)
					T.showShort(CallActivity.this, R.string.password_error);
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public int getActivityInfo_2() {
		return 36;
	}
}
