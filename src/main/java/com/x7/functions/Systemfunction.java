package com.x7.functions;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class Systemfunction {
	
	static TextToSpeech mytts;
	
	public static void speekSomthing(Context context,final String SpeakThing) {

		// Creates a new engine on every call, shuts down the previous one and replaces mytts. Init is asynchronous, so speech
		// happens later in onInit, and QUEUE_FLUSH drops anything still queued.
		if (mytts != null) {
			mytts.shutdown();
		}
		final TextToSpeech[] engine = new TextToSpeech[1];
		engine[0] = new TextToSpeech(context, new TextToSpeech.OnInitListener() {

			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					// speak only when the default language is available
					int result = engine[0].setLanguage(Locale.getDefault());
					if (result == TextToSpeech.LANG_MISSING_DATA
							|| result == TextToSpeech.LANG_NOT_SUPPORTED) {

					} else {
						engine[0].speak(SpeakThing, TextToSpeech.QUEUE_FLUSH, null);
					}
				}
			}
		});
		mytts = engine[0];
	}
}
