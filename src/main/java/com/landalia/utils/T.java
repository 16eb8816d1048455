/*
 * Static shortcuts that build and show an Android Toast in one call, from a string resource or
 * from text, short by default or with a given duration.
 */
package com.landalia.utils;

import android.content.Context;
import android.widget.Toast;

public class T {
	public static void showShort(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(Context context, CharSequence message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}
}
