package com.landalia.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The account's own records on this phone.
 */
public class DataManager {
	static final String DB_NAME = "landalia";

	public static void insertNearlyTell(Context context, NearlyTell nearlyTell) {
		SQLiteDatabase db = new DBHelper(context, DB_NAME, null, 1).getWritableDatabase();
		db.execSQL("create table if not exists nearly_tell(id integer primary key autoincrement, activeUser text,"
				+ " tellId text, tellTime text, tellState integer)");
		ContentValues values = new ContentValues();
		values.put("activeUser", nearlyTell.activeUser);
		values.put("tellId", nearlyTell.tellId);
		values.put("tellTime", nearlyTell.tellTime);
		values.put("tellState", nearlyTell.tellState);
		db.insert("nearly_tell", null, values);
	}
}
