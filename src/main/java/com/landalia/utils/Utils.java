package com.landalia.utils;

import android.content.Context;

import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.prilevio.R;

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

	public static String getDefenceAreaByGroup(Context context, int group) {
		return context.getResources().getStringArray(R.array.defence_areas)[group];
	}

	/** The text of an alarm type; with isSupport, the defence area and channel it came from. */
	public static String getAlarmType(int type, boolean isSupport, int group, int item) {
		String[] types = MyApp.app.getResources().getStringArray(R.array.alarm_types);
		String text = type > 0 && type < types.length ? types[type] : types[0];
		if (isSupport && group >= 0 && group < 8)
			text += ": " + getDefenceAreaByGroup(MyApp.app, group) + " " + (item + 1);
		return text;
	}

	/** The name of the host with this ID, or the ID itself. */
	public static String getDeviceName(String contactId) {
		Contact contact = FList.isContact(contactId);
		return contact == null || contact.contactName == null ? contactId : contact.contactName;
	}
}
