/*
 * Keeps one shared in-memory list of lights. It is filled from JSON in the preferences on first
 * use and written back whole after each change. Every accessor here loads the list first, so
 * callers going through them see the stored list.
 */
package com.draletro.applight;

import android.content.Context;
import android.content.SharedPreferences;

import com.draletro.R;
import com.draletro.bean.DataBLE;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landalia.global.MyApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * State the light screens share: the saved lights, kept as JSON in the app's preferences so the
 * list survives a restart, and the colours the music and flow modes pick from.
 */
public class WnHooAPP {
	public static boolean isExitAPP = false;
	public static List<DataBLE> data_plug_list = new ArrayList<DataBLE>();
	private static boolean loaded = false;
	private static final String KEY_PLUG_LIST = "plug_list_json";

	private static SharedPreferences preferences() {
		return MyApp.app.getSharedPreferences("Wnhoo_Bluetooth_Plug_V1", Context.MODE_PRIVATE);
	}

	public static List<DataBLE> getPlugList() {
		loadPlugList();
		return data_plug_list;
	}

	public static void loadPlugList() {
		if (!loaded) {
			reLoadPlugList();
		}
	}

	public static void reLoadPlugList() {
		// An empty store reads as "[]", which gives an empty list. The list is cleared and
		// refilled rather than replaced, so references to data_plug_list held elsewhere stay
		// current.
		List<DataBLE> saved = new Gson().fromJson(preferences().getString(KEY_PLUG_LIST, "[]"),
				new TypeToken<List<DataBLE>>() {}.getType());
		data_plug_list.clear();
		data_plug_list.addAll(saved);
		loaded = true;
	}

	private static void savePlugList() {
		// commit writes synchronously, so the JSON is stored before this returns, and online is
		// transient and is not written.
		preferences().edit().putString(KEY_PLUG_LIST, new Gson().toJson(data_plug_list)).commit();
	}

	public static void addPlug(DataBLE data) {
		loadPlugList();
		// DataBLE equality compares ids, so a light whose id is already listed is neither added
		// again nor saved again.
		if (!data_plug_list.contains(data)) {
			data_plug_list.add(data);
			savePlugList();
		}
	}

	public static DataBLE searchPlug(String id) {
		loadPlugList();
		for (DataBLE data : data_plug_list) {
			if (data.getId().equals(id)) {
				return data;
			}
		}
		return null;
	}

	public static void deletePlug(DataBLE data) {
		loadPlugList();
		// An id that isn't listed arrives here as null: nothing is removed, but the list is still
		// saved.
		data_plug_list.remove(data);
		savePlugList();
	}

	public static void deletePlug(String id) {
		deletePlug(searchPlug(id));
	}

	public static void editPlugTitle(String name, String id) {
		DataBLE data = searchPlug(id);
		if (data != null) {
			// Renames the listed object in place, so screens holding it see the new name.
			data.setName(name);
			savePlugList();
		}
	}

	public static int getBackgroupDefault() {
		return R.drawable.page_bg;
	}

	/** AARRGGBB, the form Integer.toHexString gives for an opaque colour. */
	public static List<String> getColorList() {
		return Arrays.asList("FFFF0000", "FFFF8000", "FFFFFF00", "FF00FF00", "FF00FFFF", "FF0000FF",
				"FF8000FF", "FFFF00FF");
	}
}
