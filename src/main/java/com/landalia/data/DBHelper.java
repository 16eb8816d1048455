/*
 * Opens the app's SQLite file without defining any schema: onCreate only keeps the first database
 * it gets, and onUpgrade does nothing. DataManager creates its tables itself after opening.
 */
package com.landalia.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper
{

	private SQLiteDatabase mDB = null;

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		if (mDB == null)
			mDB = db;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
