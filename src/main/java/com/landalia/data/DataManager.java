/*
 * Holds static helpers over one shared SQLite database, which db(context) opens lazily and into
 * which it creates three tables if missing. Alarm rows get growing autoincrement ids, and their
 * state column (default 0) holds the read flag. Message rows are updated by msgFlag, and
 * nearly_tell rows log calls. The hosts are not read from the database: findContactByActiveUser
 * filters FList's in-memory list. Values are bound as "?" arguments rather than joined into the
 * SQL.
 */
package com.landalia.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.landalia.global.FList;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's own records on this phone: its alarm messages, each with its read state (0 unread,
 * 1 read), and its calls.
 */
public class DataManager {
	static final String DB_NAME = "landalia";
	static final String TABLE_ALARM = "alarm_record";

	/**
	 * The handle is shared by every helper and guarded by the synchronized db().
	 */
	static SQLiteDatabase db;
	static Context dbContext;

	// one database for the app, its tables made when it is first opened
	static synchronized SQLiteDatabase db(Context context) {
		// It reopens when the handle is closed or a different application context is passed. With
		// one application context it opens once.
		if (db == null || !db.isOpen() || dbContext != context.getApplicationContext()) {
			dbContext = context.getApplicationContext();
			// Version 1 with DBHelper adds no schema, so the statements below make the tables.
			db = new DBHelper(dbContext, DB_NAME, null, 1).getWritableDatabase();
			// "if not exists" makes repeated runs harmless, but it also means a column added here
			// never reaches a table that already exists.
			db.execSQL("create table if not exists " + TABLE_ALARM + "(id integer primary key autoincrement, deviceId text,"
					+ " alarmType integer, alarmTime text, activeUser text, sensorName text, groupNum integer, itemNum integer,"
					+ " state integer default 0)");
			db.execSQL("create table if not exists nearly_tell(id integer primary key autoincrement, activeUser text,"
					+ " tellId text, tellTime text, tellState integer)");
			db.execSQL("create table if not exists message(id integer primary key autoincrement, activeUser text,"
					+ " msgFlag text, msgState integer)");
		}
		return db;
	}

	public static void insertAlarmRecord(Context context, AlarmRecord record) {
		ContentValues values = new ContentValues();
		values.put("deviceId", record.deviceId);
		values.put("alarmType", record.alarmType);
		values.put("alarmTime", record.alarmTime);
		values.put("activeUser", record.activeUser);
		values.put("sensorName", record.sensorName);
		values.put("groupNum", record.group);
		values.put("itemNum", record.item);
		// The state is left out, so a new alarm starts at the default 0, unread.
		db(context).insert(TABLE_ALARM, null, values);
	}

	/** The account's alarm messages, newest first. */
	public static List<AlarmRecord> findAlarmRecordByActiveUser(Context context, String activeUser) {
		List<AlarmRecord> list = new ArrayList<AlarmRecord>();
		Cursor c = db(context).rawQuery("select id, deviceId, alarmType, alarmTime, activeUser, sensorName, groupNum, itemNum from "
				+ TABLE_ALARM + " where activeUser = ? order by id desc", new String[] { activeUser });
		while (c.moveToNext()) {
			AlarmRecord r = new AlarmRecord();
			r.id = c.getInt(0);
			r.deviceId = c.getString(1);
			r.alarmType = c.getInt(2);
			r.alarmTime = c.getString(3);
			r.activeUser = c.getString(4);
			r.sensorName = c.getString(5);
			r.group = c.getInt(6);
			r.item = c.getInt(7);
			list.add(r);
		}
		c.close();
		return list;
	}

	public static boolean isAlarmRecordRead(Context context, int id) {
		Cursor c = db(context).rawQuery("select state from " + TABLE_ALARM + " where id = ?", new String[] { String.valueOf(id) });
		// An id with no row reads as false, the same as unread.
		boolean read = c.moveToNext() && c.getInt(0) == 1;
		c.close();
		return read;
	}

	public static void updateAlarmRecordState(Context context, int id, int state) {
		ContentValues values = new ContentValues();
		values.put("state", state);
		db(context).update(TABLE_ALARM, values, "id = ?", new String[] { String.valueOf(id) });
	}

	public static void clearAlarmRecord(Context context, String activeUser) {
		// Only the given account's alarms are deleted.
		db(context).delete(TABLE_ALARM, "activeUser = ?", new String[] { activeUser });
	}

	public static void insertNearlyTell(Context context, NearlyTell nearlyTell) {
		ContentValues values = new ContentValues();
		values.put("activeUser", nearlyTell.activeUser);
		values.put("tellId", nearlyTell.tellId);
		values.put("tellTime", nearlyTell.tellTime);
		values.put("tellState", nearlyTell.tellState);
		db(context).insert("nearly_tell", null, values);
	}

	/** The hosts of this account known on this phone. */
	public static List<Contact> findContactByActiveUser(Context context, String activeUser) {
		List<Contact> list = new ArrayList<Contact>();
		// This reads the in-memory list, so the context is not used.
		for (Contact c : FList.getInstance().list())
			if (activeUser.equals(c.activeUser))
				list.add(c);
		return list;
	}

	/** Marks the message sent under msgFlag: 0 delivered, 2 failed. */
	public static void updateMessageStateByFlag(Context context, String msgFlag, int state) {
		ContentValues values = new ContentValues();
		values.put("msgState", state);
		// Every message row with that flag gets the new state.
		db(context).update("message", values, "msgFlag = ?", new String[] { msgFlag });
	}
}
