package com.landalia.data;

import android.content.Context;
import android.os.Environment;

import com.prilevio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The bells an alarm can ring, each as {bellId, bellName}: the app's own sounds (system
 * bells) and the sound files in the memory card's Ringtones folder (SD bells, by name). A bell's ID
 * is its place in its list.
 */
public class SystemDataManager {
	static final int[] SYSTEM_BELLS = { R.raw.alarm, R.raw.ring };
	private static SystemDataManager manager;

	public static synchronized SystemDataManager getInstance() {
		if (manager == null)
			manager = new SystemDataManager();
		return manager;
	}

	public List<HashMap<String, String>> getSystemBells(Context context) {
		List<HashMap<String, String>> bells = new ArrayList<HashMap<String, String>>();
		for (int raw : SYSTEM_BELLS)
			bells.add(bell(bells.size(), context.getResources().getResourceEntryName(raw)));
		return bells;
	}

	public List<HashMap<String, String>> getSdBells(Context context) {
		List<HashMap<String, String>> bells = new ArrayList<HashMap<String, String>>();
		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES).listFiles();
		if (files == null)
			return bells;
		Arrays.sort(files);
		for (File file : files)
			if (file.isFile())
				bells.add(bell(bells.size(), file.getName()));
		return bells;
	}

	/** The system bell with this ID, or null. */
	public HashMap<String, String> findSystemBellById(Context context, int id) {
		List<HashMap<String, String>> bells = getSystemBells(context);
		return id >= 0 && id < bells.size() ? bells.get(id) : null;
	}

	/** The SD bell with this ID, or null. */
	public HashMap<String, String> findSdBellById(Context context, int id) {
		List<HashMap<String, String>> bells = getSdBells(context);
		return id >= 0 && id < bells.size() ? bells.get(id) : null;
	}

	static HashMap<String, String> bell(int id, String name) {
		HashMap<String, String> bell = new HashMap<String, String>();
		bell.put("bellId", String.valueOf(id));
		bell.put("bellName", name);
		return bell;
	}
}
