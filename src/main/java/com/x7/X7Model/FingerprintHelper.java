/*
 * Runs one fingerprint authentication at a time and reports it to one static callback: OnResult(1)
 * on a match, 0 on a rejected finger, and -1 on an error, after which the session is cancelled.
 * init cancels any running session, makes a new CancellationSignal and starts authenticating, so
 * calling init again restarts it; stopListener cancels without reporting anything.
 */
package com.x7.X7Model;

import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

public class FingerprintHelper {
	static CancellationSignal sinal;
	static Context context;
	static FingerprintManagerCompat manager;
	static FingerprintHelperdelegate callBack;

	public static void init(Context context,FingerprintHelperdelegate argcallBack) {
		if(manager == null)
		{
			manager = FingerprintManagerCompat.from(context.getApplicationContext());
		}
		stopListener();
		sinal = new CancellationSignal();
		callBack = argcallBack;
		startListener();
	}

	private static void startListener() {
		// Captures this session's signal so callbacks can tell it apart from a later session.
		final CancellationSignal current = sinal;
		manager.authenticate(null, 0, current,
				new FingerprintManagerCompat.AuthenticationCallback() {
					@Override
					public void onAuthenticationError(int errMsgId,
							CharSequence errString) {
						super.onAuthenticationError(errMsgId, errString);
						// An error from a session already replaced by init, such as its
						// cancellation, is ignored, so it cannot stop the new session.
						if (sinal != null && current != sinal) {
							return;
						}
						stopListener();
						callBack.OnResult(-1);
					}

					@Override
					public void onAuthenticationHelp(int helpMsgId,
							CharSequence helpString) {
						super.onAuthenticationHelp(helpMsgId, helpString);
					}

					@Override
					public void onAuthenticationSucceeded(
							FingerprintManagerCompat.AuthenticationResult result) {
						super.onAuthenticationSucceeded(result);
						callBack.OnResult(1);
					}


					@Override
					public void onAuthenticationFailed() {
						super.onAuthenticationFailed();
						callBack.OnResult(0);
					}
				}, null);
	}

	public static void stopListener() {
		try {
			if (sinal != null) {
				sinal.cancel();
			}
			sinal = null;
		} catch (Exception e) {
		}
	}
	
	public interface  FingerprintHelperdelegate
	{
		public void OnResult(int msgId);
	}
}
