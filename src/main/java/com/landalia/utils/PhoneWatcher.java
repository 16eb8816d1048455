/*
 * Registers a receiver for phone-state broadcasts on start and removes it on stop. Each broadcast
 * whose state extra is ringing calls the current listener, if one is set.
 */
package com.landalia.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

/**
 * Tells its listener when a phone call comes in, between startWatcher and stopWatcher.
 */
public class PhoneWatcher {
	public interface OnCommingCallListener {
		void onCommingCall();
	}

	private final Context context;
	private OnCommingCallListener listener;
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The listener field is read on each broadcast, so it can be set or swapped while
			// watching. A null listener just drops the event.
			if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))
					&& listener != null)
				listener.onCommingCall();
		}
	};

	public PhoneWatcher(Context context) {
		this.context = context;
	}

	public void setOnCommingCallListener(OnCommingCallListener listener) {
		this.listener = listener;
	}

	public void startWatcher() {
		context.registerReceiver(receiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
	}

	public void stopWatcher() {
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException, so
			// a stop without a start, or a second stop, is ignored.
			context.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
		}
	}
}
