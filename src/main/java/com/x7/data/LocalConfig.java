/*
 * Saves and reads Config's last chosen service ID in private SharedPreferences. The file name is
 * "account_shared" followed by NpcCommon.mThreeNum, so each mThreeNum value has its own file.
 */
package com.x7.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.landalia.global.NpcCommon;
import com.landalia.utils.MusicManger;

public class LocalConfig {
public static final String LocalConfig = "account_shared";
	
	public static LocalConfig manager = null;

	private LocalConfig() {

	}

	public static synchronized LocalConfig getInstance() {
		if (manager == null) {
			synchronized (MusicManger.class) {
				if (manager == null) {
					manager = new LocalConfig();
				}
			}
		}
		return manager;
	}

	public void setLocalConfig(Context context, Config config) {
		SharedPreferences preference = context.getSharedPreferences(
				LocalConfig + NpcCommon.mThreeNum, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString("LastChooseServiceID", config.LastChooseServiceID);
		// commit writes synchronously and blocks until the value is stored.
		editor.commit();
	}

	public Config getLocalConfig(Context context) {
		SharedPreferences preference = context.getSharedPreferences(
				LocalConfig + NpcCommon.mThreeNum, context.MODE_PRIVATE);
		Config config = new Config();
		// A missing key reads as "nu" and makes this return null, the same result as a stored
		// "nu".
		config.LastChooseServiceID = preference.getString("LastChooseServiceID","nu");
		if(config.LastChooseServiceID.equals("nu"))
			return null;
		else
			return config;
	}
}
