package com.x7.functions;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class Systemfunction {
	
	static TextToSpeech mytts;
	
	public static void speekSomthing(Context context,final String SpeakThing) {

		// Creates a new engine on every call and replaces mytts. Init is asynchronous, so speech
		// happens later in onInit, and QUEUE_FLUSH drops anything still queued.
		mytts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {

			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS) {
					// speak only when the default language is available
					int result = mytts.setLanguage(Locale.getDefault());
					if (result == TextToSpeech.LANG_MISSING_DATA
							|| result == TextToSpeech.LANG_NOT_SUPPORTED) {

					} else {
						mytts.speak(SpeakThing, TextToSpeech.QUEUE_FLUSH, null);
					}
				}
			}
		});
	}
}
