/*
 * Stores BLE contact rows in the contact_ble SQLite table, with each row tagged by an active user.
 * Static helpers build the create and drop statements through SqlHelper. Instance methods use the
 * SQLiteDatabase passed in to insert, update, list and delete Contact_Ble rows. Rows are matched
 * either by BLE address together with the active user or by the auto-increment id, so the same
 * address can be stored under different users.
 */
package com.landalia.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactDB_BLE {
	/**
	 * Supplied by the caller; this class never opens or closes it.
	 */
	private SQLiteDatabase myDatabase;

	public static final String TABLE_NAME 					= "contact_ble";

	/**
	 * Each column has a name constant and a SQL type constant, and getCreateTableString combines
	 * the pairs.
	 */
	public static final String COLUMN_ID 					= "id";
	public static final String COLUMN_ID_DATA_TYPE 			= "integer PRIMARY KEY AUTOINCREMENT";

	public static final String COLUMN_CONTACT_BLE_NAME 				= "bleName";
	public static final String COLUMN_CONTACT_BLE_NAME_DATA_TYPE 	= "varchar";
	
	public static final String COLUMN_CONTACT_BLE_ADDRESS 				= "bleAddress";
	public static final String COLUMN_CONTACT_BLE_ADDRESS_DATA_TYPE 	= "varchar";
	
	public static final String COLUMN_CONTACT_BLE_PASSWORD 				= "blePassword";
	public static final String COLUMN_CONTACT_BLE_PASSWORD_DATA_TYPE 	= "varchar";
	
	
	public static final String COLUMN_CONTACT_BLE_TYPE 					= "bleType";
	public static final String COLUMN_CONTACT_BLE_TYPE_DATA_TYPE 		= "integer";
	
	public static final String COLUMN_CONTACT_BLE_GROUD 				= "bleGroup";
	public static final String COLUMN_CONTACT_BLE_GROUD_DATA_TYPE 		= "varchar";
	
	public static final String COLUMN_CONTACT_BLE_ADDDATE 				= "bleAdddate";
	public static final String COLUMN_CONTACT_BLE_ADDDATE_DATA_TYPE 	= "varchar";
	
	public static final String COLUMN_CONTACT_BLE_COLORSTATE 				= "colorState";
	public static final String COLUMN_CONTACT_BLE_COLORSTATE_DATA_TYPE 		= "integer";

	public static final String COLUMN_ACTIVITY_USER 					= "activityUser";
	public static final String COLUMN_ACTIVITY_USER_DATA_TYPE 			= "varchar";

	public ContactDB_BLE(SQLiteDatabase myDatabase) {
		this.myDatabase = myDatabase;
	}
	

	public static String getDeleteTableSQLString() {
		return SqlHelper.formDeleteTableSqlString(TABLE_NAME);
	}

	public static String getCreateTableString() {

		// A HashMap keeps no insertion order, so the column order in the generated statement need
		// not match the order listed here.
		HashMap<String, String> columnNameAndType = new HashMap<String, String>();
		columnNameAndType.put(COLUMN_ID, COLUMN_ID_DATA_TYPE);
		columnNameAndType.put(COLUMN_CONTACT_BLE_NAME, COLUMN_CONTACT_BLE_NAME_DATA_TYPE);
		columnNameAndType.put(COLUMN_CONTACT_BLE_ADDRESS, COLUMN_CONTACT_BLE_ADDRESS_DATA_TYPE);
		columnNameAndType.put(COLUMN_CONTACT_BLE_PASSWORD, COLUMN_CONTACT_BLE_PASSWORD_DATA_TYPE);
		columnNameAndType.put(COLUMN_CONTACT_BLE_TYPE, COLUMN_CONTACT_BLE_TYPE_DATA_TYPE);
		columnNameAndType.put(COLUMN_CONTACT_BLE_GROUD, COLUMN_CONTACT_BLE_GROUD_DATA_TYPE);
		columnNameAndType.put(COLUMN_CONTACT_BLE_ADDDATE, COLUMN_CONTACT_BLE_ADDDATE_DATA_TYPE);
		columnNameAndType.put(COLUMN_CONTACT_BLE_COLORSTATE, COLUMN_CONTACT_BLE_COLORSTATE_DATA_TYPE);
		columnNameAndType.put(COLUMN_ACTIVITY_USER, COLUMN_ACTIVITY_USER_DATA_TYPE);
	
		
		String mSQLCreateWeiboInfoTable = SqlHelper.formCreateTableSqlString(TABLE_NAME,
				columnNameAndType);
		return mSQLCreateWeiboInfoTable;
	}
	
	public long insert(Contact_Ble _contact_ble){
		
		// Returns 0 when the contact is null or the insert hits a constraint error, and the new
		// row id otherwise; other SQLite errors thrown by insertOrThrow are not caught here.
		long rowid=0;
		if(_contact_ble!=null){
			// id is left out so that SQLite assigns it, and onLineState has no column, so it is
			// not saved.
			ContentValues cv = new ContentValues();
			cv.put(ContactDB_BLE.COLUMN_CONTACT_BLE_NAME, _contact_ble.bleName);
			cv.put(ContactDB_BLE.COLUMN_CONTACT_BLE_ADDRESS, _contact_ble.bleAddress);
			cv.put(ContactDB_BLE.COLUMN_CONTACT_BLE_PASSWORD, _contact_ble.blePassword);
			cv.put(ContactDB_BLE.COLUMN_CONTACT_BLE_TYPE, _contact_ble.bleType);
			cv.put(ContactDB_BLE.COLUMN_CONTACT_BLE_GROUD, _contact_ble.bleGroup);
			cv.put(ContactDB_BLE.COLUMN_CONTACT_BLE_ADDDATE, _contact_ble.bleAddDate);
			cv.put(ContactDB_BLE.COLUMN_CONTACT_BLE_COLORSTATE, _contact_ble.ColorState);
			cv.put(ContactDB_BLE.COLUMN_ACTIVITY_USER, _contact_ble.ActivityUser);
			try {
				
				rowid = myDatabase.insertOrThrow(ContactDB_BLE.TABLE_NAME,
						null, cv);

		} catch (SQLiteConstraintException exception) {

			exception.printStackTrace();
			}
		}
		return rowid;
	}
	
	public void update(Contact_Ble _contact_ble) {

		// The row is located by bleAddress together with ActivityUser, so both must match the
		// stored values; ActivityUser is not among the written values, and the address is
		// rewritten with the same value it was matched on.
		ContentValues cv = new ContentValues();
		cv.put(ContactDB_BLE.COLUMN_CONTACT_BLE_NAME, _contact_ble.bleName);
		cv.put(ContactDB_BLE.COLUMN_CONTACT_BLE_ADDRESS, _contact_ble.bleAddress);
		cv.put(ContactDB_BLE.COLUMN_CONTACT_BLE_PASSWORD, _contact_ble.blePassword);
		cv.put(ContactDB_BLE.COLUMN_CONTACT_BLE_TYPE, _contact_ble.bleType);
		cv.put(ContactDB_BLE.COLUMN_CONTACT_BLE_GROUD, _contact_ble.bleGroup);
		cv.put(ContactDB_BLE.COLUMN_CONTACT_BLE_ADDDATE, _contact_ble.bleAddDate);
		cv.put(ContactDB_BLE.COLUMN_CONTACT_BLE_COLORSTATE, _contact_ble.ColorState);

		// A constraint error is printed and the method returns; whether a row matched is not
		// reported.
		try {
			myDatabase.update(
					ContactDB_BLE.TABLE_NAME,
					cv,
					COLUMN_CONTACT_BLE_ADDRESS
							+ "="
							+ "? AND " +COLUMN_ACTIVITY_USER+"=?",
					new String[] { _contact_ble.bleAddress, _contact_ble.ActivityUser });

		} catch (SQLiteConstraintException exception) {

			exception.printStackTrace();
		}
	}
	
	public List<Contact_Ble> findByActiveUserId(String activeUserId) {
		List<Contact_Ble> lists = new ArrayList<Contact_Ble>();
		// Returns an empty list when the user has no rows.
		Cursor cursor = myDatabase.rawQuery("SELECT * FROM "
				+ TABLE_NAME + " WHERE "
				+ COLUMN_ACTIVITY_USER + "=?",
				new String[] { activeUserId });
		if (null != cursor) {

			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor
						.getColumnIndex(COLUMN_ID));
				String bleName = cursor.getString(cursor
						.getColumnIndex(COLUMN_CONTACT_BLE_NAME));
				String bleAddress = cursor.getString(cursor
						.getColumnIndex(COLUMN_CONTACT_BLE_ADDRESS));
				String blePassword = cursor.getString(cursor
						.getColumnIndex(COLUMN_CONTACT_BLE_PASSWORD));
				int bleType = cursor.getInt(cursor
						.getColumnIndex(COLUMN_CONTACT_BLE_TYPE));
				
				String bleGroup = cursor.getString(cursor
						.getColumnIndex(COLUMN_CONTACT_BLE_GROUD));
				
				String bleAdddate = cursor.getString(cursor
						.getColumnIndex(COLUMN_CONTACT_BLE_ADDDATE));
				
				int bleColorState = cursor.getInt(cursor
						.getColumnIndex(COLUMN_CONTACT_BLE_COLORSTATE));
				
				// ActivityUser is not copied into the object, and onLineState keeps its default of
				// 0.
				Contact_Ble data = new Contact_Ble();
				data.id = id;
				data.bleName = bleName;
				data.bleAddress = bleAddress;
				data.blePassword = blePassword;
				data.bleType = bleType;
				data.bleGroup = bleGroup;
				data.bleAddDate = bleAdddate;
				data.ColorState = bleColorState;
				lists.add(data);
			}
			cursor.close();
		}
		return lists;

	}
	
	/**
	 * Argument order matters: Address fills the bleAddress placeholder and activeUserId fills the
	 * user placeholder. Returns the number of rows removed, or 0 if none matched.
	 */
	public int deleteByAddress(String activeUserId, String Address) {
		int i = myDatabase.delete(ContactDB_BLE.TABLE_NAME,
				"bleAddress=? AND " +ContactDB_BLE.COLUMN_ACTIVITY_USER + "=? ", new String[] {Address, activeUserId});
		return i;
	}
	
	/**
	 * Deletes by primary key regardless of user, and returns 1 if the row existed or 0 otherwise.
	 */
	public int deleteById(int id) {
		int i = myDatabase.delete(ContactDB_BLE.TABLE_NAME,
				"id=?", new String[] {String.valueOf(id)});
		return i;
	}
}
