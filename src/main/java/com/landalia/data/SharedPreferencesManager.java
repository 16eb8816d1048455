package com.landalia.data;

import android.content.Context;

/**
 * Small settings kept between runs (file "gwell"): the last sign-in and how it was made, and the
 * alarm bells.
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

	// the alarm bell of each defence area item: of which kind it is (0 the app's own, 1 from the
	// memory card), and its ID among the bells of each kind (0 at first)
	public int getABellType(Context context, int group, int item) {
		return context.getSharedPreferences(SP_FILE_GWELL, Context.MODE_PRIVATE).getInt("aBellType_" + group + "_" + item, 0);
	}

	public void putABellType(Context context, int group, int item, int type) {
		context.getSharedPreferences(SP_FILE_GWELL, Context.MODE_PRIVATE).edit().putInt("aBellType_" + group + "_" + item, type).commit();
	}

	public int getASFancesID_SYS(Context context, int group, int item) {
		return context.getSharedPreferences(SP_FILE_GWELL, Context.MODE_PRIVATE).getInt("aFancesBell_" + group + "_" + item, 0);
	}

	public void putASFancesID_SYS(Context context, int group, int item, int bellId) {
		context.getSharedPreferences(SP_FILE_GWELL, Context.MODE_PRIVATE).edit().putInt("aFancesBell_" + group + "_" + item, bellId).commit();
	}

	public int getASFancesID_SD(Context context, int group, int item) {
		return context.getSharedPreferences(SP_FILE_GWELL, Context.MODE_PRIVATE).getInt("aFancesBellSd_" + group + "_" + item, 0);
	}

	public void putASFancesID_SD(Context context, int group, int item, int bellId) {
		context.getSharedPreferences(SP_FILE_GWELL, Context.MODE_PRIVATE).edit().putInt("aFancesBellSd_" + group + "_" + item, bellId).commit();
	}
}
