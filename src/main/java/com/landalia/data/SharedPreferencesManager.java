package com.landalia.data;

import android.content.Context;

/**
 * Small settings kept between runs: the last sign-in (file "gwell") and how it was made.
 */
public class SharedPreferencesManager {
	static final String SP_FILE_GWELL = "gwell";
	private static SharedPreferencesManager manager;

	public static synchronized SharedPreferencesManager getInstance() {
		if (manager == null)
			manager = new SharedPreferencesManager();
		return manager;
	}

	public String getData(Context context, String fileName, String key) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
	}

	public void putData(Context context, String fileName, String key, String value) {
		context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public boolean getIsRememberPass(Context context) {
		return context.getSharedPreferences(SP_FILE_GWELL, Context.MODE_PRIVATE).getBoolean("isRememberPass", true);
	}

	public boolean getIsRememberPass_email(Context context) {
		return context.getSharedPreferences(SP_FILE_GWELL, Context.MODE_PRIVATE).getBoolean("isRememberPass_email", true);
	}

	// 0: by phone, 1: by e-mail or ID
	public int getRecentLoginType(Context context) {
		return context.getSharedPreferences(SP_FILE_GWELL, Context.MODE_PRIVATE).getInt("recentLoginType", 0);
	}

	public void putRecentLoginType(Context context, int type) {
		context.getSharedPreferences(SP_FILE_GWELL, Context.MODE_PRIVATE).edit().putInt("recentLoginType", type).commit();
	}
}
