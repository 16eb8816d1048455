package com.landalia.utils;

import com.landalia.global.MyApp;

public class Utils {
	public static void sleepThread(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public static boolean hasDigit(String content) {
		return content.matches(".*\\d+.*");
	}

	public static boolean isNumeric(String str) {
		return str.matches("\\d+");
	}

	public static String getStringByResouceID(int resId) {
		return MyApp.app.getResources().getString(resId);
	}
}
