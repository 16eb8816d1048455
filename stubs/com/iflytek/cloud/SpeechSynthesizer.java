// Stand-in for the iFlytek speech SDK (MSC): the text-to-speech engine. There is no voice here:
// each text is "spoken" by adding it to the list `spoken`, and the listener hears
// onSpeakBegin and onCompleted on the main thread, as the real engine's calls come.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {
	// every text spoken, oldest first
	public static final List<String> spoken = new ArrayList<String>();
	final Map<String, String> parameters = new HashMap<String, String>();
	final Handler main = new Handler(Looper.getMainLooper());

	public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
		SpeechSynthesizer synthesizer = new SpeechSynthesizer();
		if (listener != null)
			synthesizer.main.post(new Runnable() {
				public void run() {
					listener.onInit(0);
				}
			});
		return synthesizer;
	}

	// PARAMS with null clears every setting
	public boolean setParameter(String key, String value) {
		if (SpeechConstant.PARAMS.equals(key) && value == null)
			parameters.clear();
		else
			parameters.put(key, value);
		return true;
	}

	public int startSpeaking(final String text, final SynthesizerListener listener) {
		main.post(new Runnable() {
			public void run() {
				synchronized (spoken) {
					spoken.add(text);
				}
				listener.onSpeakBegin();
				listener.onCompleted(null);
			}
		});
		return 0;
	}
}
