package com.vallarix.util;

import android.util.Log;

public class LogHelper {
	public static void d(String tag, String message) {
		Log.d(tag, message);
	}
}
