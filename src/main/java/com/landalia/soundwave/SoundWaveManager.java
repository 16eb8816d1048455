package com.landalia.soundwave;

import android.content.Context;

/**
 * Readies the sound-wave sender for this app.
 */
public class SoundWaveManager {
	public static void init(Context context) {
		SoundWaveSender.getInstance().with(context.getApplicationContext());
	}
}
