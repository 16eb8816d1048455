package com.landalia.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.landalia.adapter.ImageBrowserAdapter;
import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.prilevio.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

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

	public static boolean isEmial(String email) {
		return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** 0: empty, 1: weak (under 6 characters or of one kind), 2: two kinds of digits, letters, others, 3: all three. */
	public static int getPassWordStatus(String password) {
		if (password.length() == 0)
			return 0;
		int kinds = 0;
		for (String kind : new String[] { ".*\\d.*", ".*[a-zA-Z].*", ".*[^a-zA-Z0-9].*" })
			if (password.matches(kind))
				kinds++;
		return password.length() < 6 ? 1 : kinds;
	}

	/** Deletes a file, or a folder with all it holds. */
	public static void deleteFile(java.io.File file) {
		java.io.File[] children = file.listFiles();
		if (children != null)
			for (java.io.File child : children)
				deleteFile(child);
		file.delete();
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

	/** The newest count screenshots of the video of callId (ImageBrowserAdapter's folder), newest first. */
	public static List<String> getScreenShotImagePath(String callId, int count) {
		String[] names = new File(ImageBrowserAdapter.SCREENSHOT_PATH).list();
		List<String> paths = new ArrayList<String>();
		if (names == null)
			return paths;
		Arrays.sort(names, Collections.reverseOrder());
		for (String name : names)
			if (name.startsWith(callId + "_") && paths.size() < count)
				paths.add(ImageBrowserAdapter.SCREENSHOT_PATH + "/" + name);
		return paths;
	}

	/** Copies a picture into the phone's Pictures folder and has the gallery take it in. */
	public static void saveImgToGallery(String path) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		File copy = new File(dir, new File(path).getName());
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(path);
			out = new FileOutputStream(copy);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			in.close();
			out.close();
			MyApp.app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(copy)));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	private static void closeQuietly(Closeable stream) {
		if (stream == null)
			return;
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
