/*
 * Keeps a local SQLite table of pass-point records (ID, type code, device count) and refreshes it
 * from a remote web service reached by HTTP POST. initDB must run first: it builds the inner
 * ShareToos helper, stores the context and DBHelper in static fields, then creates the table or
 * adds missing columns. The static passPoint_* methods all go through that static shareToos, so
 * before initDB they fail inside their own catch blocks. getServiceIDType ties the parts together:
 * it reads local rows, asks the server, prefers the server's answer, rewrites each row, then
 * notifies the P2P interface.
 */
package com.p2p.core.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.landalia.data.DBHelper;
import com.p2p.core.MediaPlayer;
import com.x7.data.PafEntity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class DBTool
{
	/**
	 * Shared by every static method; it is assigned only in initDB, so it stays null until that
	 * runs.
	 */
	static ShareToos shareToos;

	/**
	 * Built when a DBTool is constructed, from whatever PafEntity.NET.ServerHost holds then;
	 * ShareToos reads it through its enclosing instance.
	 */
	final String PostServer = "http://" + PafEntity.NET.ServerHost + ":8090/PAFService4Phone.asmx";


	public void initDB(Context context)
	{
		shareToos = new ShareToos();
		shareToos.initializeDB(context);
		CreateAllTables();
	}

	static Context mContext;
	static DBHelper helper;
	static final String DBName = "pafx7db";

	/**
	 * A non-static inner class, so it needs an enclosing DBTool, which is why initDB creates it
	 * rather than the static methods.
	 */
	public class ShareToos
	{

		public void initializeDB(Context context)
		{
			mContext = context;
			// Schema version is fixed at 1 here; column changes go through createTable instead.
			helper = new DBHelper(mContext, DBName, null, 1);
		}

		/**
		 * If the table exists, it reads the stored CREATE statement and adds each listed column
		 * that does not appear in it. Otherwise it builds CREATE TABLE, where the first column is
		 * written without a type, e.g. "Create Table passPointID(passPointID,proType
		 * varchar(10),passDevNum varchar(10))". Columns and ColumnsType are matched by position
		 * after splitting on commas.
		 */
		public void createTable(String TB_Name, String Columns, String ColumnsType)
		{
			if (tabIsExist(TB_Name))
			{
				String[] cols = Columns.split(",");
				String[] closType = ColumnsType.split(",");
				// sqlite_master keeps the original CREATE text in its sql column; the loop keeps
				// the last row found.
				String sql = "select sql from sqlite_master where tbl_name='" + TB_Name + "'and type='table'";
				String createsql = "";
				try
				{
					Cursor cursor = helper.getReadableDatabase().rawQuery(sql, null);
					while (cursor.moveToNext())
						createsql = cursor.getString(0);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				for (int i = 0; i < cols.length; i++)
				{
					// A plain substring test on the whole statement: a name that occurs anywhere
					// in it, even inside the table name, counts as present.
					if (!createsql.contains(cols[i]))
					{
						insertColumns(TB_Name, cols[i], closType[i]);
					}
				}
			} else
			{
				String[] str_names = Columns.split(",");
				String[] str_Type = ColumnsType.split(",");
				String sql = "Create Table " + TB_Name + "(";
				sql = sql + str_names[0];
				for (int i = 1; i < str_names.length; i++)
					sql = sql + "," + str_names[i] + " " + str_Type[i];
				sql = sql + ")";
				SQLiteDatabase db;
				try
				{
					db = helper.getWritableDatabase();
					db.execSQL(sql);
				} catch (Exception e)
				{

				}
			}

		}

		/**
		 * Creates the table if missing, then runs one ALTER TABLE ADD per column; each runs in its
		 * own try, so a failing column is printed and the rest are still attempted.
		 */
		public void insertColumns(String TB_Name, String Columns, String ColumnsType)
		{
			String[] str = Columns.split(",");
			String[] str_Type = ColumnsType.split(",");
			if (!tabIsExist(TB_Name))
				this.createTable(TB_Name, Columns, ColumnsType);

			for (int i = 0; i < str.length; i++)
			{
				String sql = "Alter Table " + TB_Name + " add " + str[i] + " " + str_Type[i];
				SQLiteDatabase db;
				try
				{
					db = helper.getWritableDatabase();
					db.execSQL(sql);
				} catch (Exception e)
				{
					e.printStackTrace();
				}

			}

		}

		/**
		 * Counts matching rows in sqlite_master for the trimmed name; returns false for null, zero
		 * rows or any database error.
		 */
		public boolean tabIsExist(String tabName)
		{
			boolean result = false;
			if (tabName == null)
			{
				return false;
			}
			try
			{
				SQLiteDatabase db = helper.getReadableDatabase();
				String sql = "select count(*) as c from sqlite_master where type ='table' and name ='" + tabName.trim() + "' ";
				Cursor cursor = db.rawQuery(sql, null);
				if (cursor.moveToNext())
				{
					int count = cursor.getInt(0);
					if (count > 0)
					{
						result = true;
					}
				}

			} catch (Exception e)
			{
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * Where is appended as raw SQL, so callers must pass a complete condition with its own
		 * quoting.
		 */
		public JSONArray getData(String TBName, String Where, int ColumnsNum)
		{
			JSONArray result = new JSONArray();
			try
			{
				SQLiteDatabase db = helper.getReadableDatabase();
				String sql = "Select * from " + TBName + " Where " + Where;
				Cursor cursor = db.rawQuery(sql, null);
				result = getJSONArray(cursor, ColumnsNum);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			return result;
		}

		public JSONArray getData(String TBName, String Where, int ColumnsNum, String Order)
		{
			JSONArray result = new JSONArray();
			try
			{
				SQLiteDatabase db = helper.getReadableDatabase();
				String sql = "Select * from " + TBName + " Where " + Where + " Order By " + Order;
				Cursor cursor = db.rawQuery(sql, null);
				result = getJSONArray(cursor, ColumnsNum);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * Turns each cursor row into a JSONObject keyed by column name, reading the first
		 * ColumnsNum columns as strings; an error stops the loop and returns the rows gathered so
		 * far.
		 */
		private JSONArray getJSONArray(Cursor cur, int ColumnsNum)
		{
			JSONArray arr = new JSONArray();
			JSONObject temp;
			try
			{
				while (cur.moveToNext())
				{
					temp = new JSONObject();
					for (int i = 0; i < ColumnsNum; i++)
					{
						temp.put(cur.getColumnName(i), cur.getString(i));
					}
					arr.put(temp);
				}
			} catch (Exception e)
			{
			}
			return arr;
		}

		/**
		 * Runs caller-built SQL as given; used where no WHERE clause is wanted.
		 */
		public JSONArray getData(String sql, int ColumnsNum)
		{
			JSONArray result = new JSONArray();
			try
			{
				Cursor cursor = helper.getReadableDatabase().rawQuery(sql, null);
				result = getJSONArray(cursor, ColumnsNum);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * Errors are dropped silently, so a failed delete looks the same as a successful one.
		 */
		public void delData(String TBName, String Where)
		{
			try
			{
				SQLiteDatabase db = helper.getReadableDatabase();
				String sql = "Delete from " + TBName + " Where " + Where;
				db.execSQL(sql);
			} catch (Exception e)
			{
			}

		}

		/**
		 * Builds "insert into T(a,b,c) Values(?,?,?)" with one placeholder per name and binds
		 * Values in order. Values needs at least Names.size() entries; extras are cut off by
		 * subList. Empty Names makes get(0) throw, which is caught and printed.
		 */
		public void insertData(String TBName, ArrayList<String> Names, ArrayList<String> Values)
		{
			JSONArray result = new JSONArray();
			SQLiteDatabase db;
			try
			{
				db = helper.getWritableDatabase();
				String tempNames = "(";
				String tempValues = " Values(";

				tempNames = tempNames + Names.get(0);
				tempValues = tempValues + "?";
				for (int i = 1; i < Names.size(); i++)
				{
					tempNames = tempNames + "," + Names.get(i);
					tempValues = tempValues + "," + "?";
				}
				tempNames = tempNames + ")";
				tempValues = tempValues + ")";
				String sql = "insert into " + TBName + tempNames + tempValues;
				db.execSQL(sql, Values.subList(0, Names.size()).toArray());
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * Compiles one INSERT and runs it once per JSON object inside a single transaction,
		 * binding each named field as a string. A missing key makes obj.get throw, so the
		 * transaction ends without being marked successful and no row from this batch is kept.
		 */
		public synchronized void insertData_M(String TBName, ArrayList<String> Names, JSONArray Values)
		{
			SQLiteDatabase db;
			try
			{
				db = helper.getWritableDatabase();
				String tempNames = "(";
				String tempValues = " Values(";
				tempNames = tempNames + Names.get(0);
				tempValues = tempValues + "?";
				for (int i = 1; i < Names.size(); i++)
				{
					tempNames = tempNames + "," + Names.get(i);
					tempValues = tempValues + "," + "?";
				}
				tempNames = tempNames + ")";
				tempValues = tempValues + ")";
				String sql = "insert into " + TBName + tempNames + tempValues;
				SQLiteStatement stat = db.compileStatement(sql);
				db.beginTransaction();
				try
				{
				JSONObject obj;
				for (int i = 0; i < Values.length(); i++)
				{

					obj = Values.getJSONObject(i);
					for (int j = 0; j < Names.size(); j++)
					{
						// bind indexes are 1-based
						stat.bindString(j + 1, obj.get(Names.get(j)).toString());
					}
					stat.executeInsert();
				}
				// Reached only when every row inserted, so it commits all rows together.
				db.setTransactionSuccessful();
				} finally
				{
				db.endTransaction();
				stat.close();
				}
				db.close();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * Values are bound to the placeholders in Names order, and Where is appended raw after
		 * them.
		 */
		public void updData(String TBName, ArrayList<String> Names, ArrayList<String> Values, String Where)
		{
			try
			{
				SQLiteDatabase db = helper.getWritableDatabase();
				String set = " set ";
				for (int i = 0; i < Names.size(); i++)
				{
					set = set + Names.get(i) + "= ?,";
				}

				// Drops the trailing comma, e.g. " set a= ?,b= ?," becomes " set a= ?,b= ?".
				set = set.substring(0, set.length() - 1);
				String sql = "update " + TBName + set + " Where " + Where;
				db.execSQL(sql, Values.subList(0, Names.size()).toArray());
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		public void updData(String TBName, String Names, String Values, String Where)
		{
			try
			{
				SQLiteDatabase db = helper.getWritableDatabase();
				String sql = "update " + TBName + " set " + Names + "= ? Where " + Where;
				db.execSQL(sql, new Object[] { Values });
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// Returns "nu" when the request could not be built or sent
		public String getDatas_JSON(String Method, JSONObject Params)
		{
			String CallMethod = "getData_JSON";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			String result = "nu";
			try
			{
				// The JSON is URL-encoded here and form-encoded again by doPost, so the value on
				// the wire is encoded twice.
				params.add(new BasicNameValuePair("Params", URLEncoder.encode(Params.toString(), "UTF8")));
				params.add(new BasicNameValuePair("Method", Method));
				// doPost can return null or an error body without throwing, so "nu" comes back
				// only when an exception happens before doPost returns.
				result = doPost(params, PostServer + "/" + CallMethod);

			} catch (Exception e)
			{
			}
			return result;
		}

		/**
		 * Posts form parameters with 10-second connect and read timeouts. It returns null when the
		 * request fails or the status is not 200. Once the body is read, it is returned even if
		 * the error_code check throws, because the outer catch swallows that. A JSON-array body
		 * also fails the JSONObject parse and still comes back as text.
		 */
		public String doPost(List<NameValuePair> params, String url) throws Exception
		{
			String result = null;
			HttpPost httpPost = new HttpPost(url);
			HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
			httpPost.setEntity(entity);
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);

			try
			{
				HttpResponse httpResp = httpClient.execute(httpPost);
				int http_code = httpResp.getStatusLine().getStatusCode();
				if (http_code != 200)
				{
					Log.e("my", "HttpPost方式请求失败:" + http_code);
					throw new Exception();
				}
				result = EntityUtils.toString(httpResp.getEntity(), HTTP.UTF_8);
				Log.e("my", "original http:" + result);

				try
				{
					int error_code = new JSONObject(result).getInt("error_code");
					// These codes raise an exception that the outer catch absorbs, so the caller
					// still gets the body.
					if (error_code == 1 || error_code == 29 || error_code == 999)
					{
						throw new Exception();
					}
				} catch (Exception e)
				{
					throw new Exception();
				}
			} catch (Exception e)
			{
			}
			return result;
		}

	}

	private void CreateAllTables()
	{
		// Declares the only table used; passes its column names and types as parallel comma lists.
		shareToos.createTable(TB_passPointID, passPointIDCols, passPointIDColsType);
	}

	private static String passPointIDCols = "passPointID,proType,passDevNum";
	/**
	 * Must equal the number of columns in passPointIDCols, because getJSONArray reads only this
	 * many columns.
	 */
	private static int passPointIDNum = 3;
	private static String passPointIDColsType = "varchar(30),varchar(10),varchar(10)";
	private static String TB_passPointID = "passPointID";

	// Doubles single quotes so the value can sit inside a quoted SQL literal
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Replaces any existing row by deleting by ID and then inserting; the two steps are not in one
	 * transaction. Values are added in the same order as passPointIDCols.
	 */
	public static void passPoint_add(String passPointID, String proType, String passDevNum)
	{

		ArrayList<String> Name = new ArrayList<String>();
		ArrayList<String> Value = new ArrayList<String>();
		String[] str_name = passPointIDCols.split(",");
		for (String str : str_name)
			Name.add(str);
		Value.add(passPointID);
		Value.add(proType);
		Value.add(passDevNum);
		try
		{
			passPoint_del(passPointID);
			shareToos.insertData(TB_passPointID, Name, Value);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public static void passPoint_del(String passPointID)
	{
		try
		{
			String Where = "passPointID ='" + escapeSql(passPointID) + "'";
			shareToos.delData(TB_passPointID, Where);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns null if the query throws, and an empty array if the table has no rows.
	 */
	public static JSONArray passPoint_getall()
	{
		JSONArray data = null;
		try
		{
			String tableName = TB_passPointID;
			String sql = "Select * from " + tableName;
			data = shareToos.getData(sql, passPointIDNum);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Joins the IDs as "a,b," and the regex strips the last comma, giving "a,b". A parseable
	 * server answer replaces the local rows; a field equal to "nu" becomes 0. Each record is
	 * rewritten locally. An error on one record stops the rest, but the final notification is
	 * still sent.
	 */
	public static void getServiceIDType(ArrayList<String> ContactIDs)
	{
		JSONArray passPoint = passPoint_getall();
		String checkID = "";
		for (String catid : ContactIDs)
			checkID = checkID + catid + ",";
		JSONArray passPoint_NET = passPoint_checkNET(checkID.replaceAll(",$", ""));
		if (passPoint_NET != null)
			passPoint = passPoint_NET;
		try
		{
			JSONObject data;
			String ID;
			for (int i = 0; i < passPoint.length(); i++)
			{
				data = passPoint.getJSONObject(i);
				ID = data.getString("passPointID");
				int statuscode = 0, passDevNum = 0;
				if (!data.getString("proType").equals("nu"))
					statuscode = Integer.parseInt(data.getString("proType"));
				if (!data.getString("passDevNum").equals("nu"))
					passDevNum = Integer.parseInt(data.getString("passDevNum"));
				if (data != null)
					passPoint_add(ID, "" + statuscode, "" + passDevNum);
			}
		} catch (Exception e)
		{
		}
		MediaPlayer.getP2pInterface().vRetDeviceTypesFromNet(1);
	}

	/**
	 * Returns null when the server call gives null, "nu" or any text that is not a JSON array.
	 */
	public static JSONArray passPoint_checkNET(String passPointID)
	{
		JSONArray array = null;
		JSONObject obj = new JSONObject();
		try
		{
			obj.put("passPointID", passPointID);
		} catch (Exception e)
		{
		}
		try
		{
			String str_result = shareToos.getDatas_JSON("passPoint_check", obj);
			array = new JSONArray(str_result);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return array;
	}

	/**
	 * Looks up one ID locally only, quoting it through escapeSql before it goes into the WHERE
	 * clause.
	 */
	public static JSONArray passPoint_check(String passPointID)
	{
		JSONArray data = null;
		try
		{
			data = shareToos.getData(TB_passPointID, "passPointID='" + escapeSql(passPointID) + "'", passPointIDNum);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return data;
	}

	static DBTool dbTool;

	/**
	 * Creates the instance lazily without synchronization and without calling initDB, so callers
	 * still have to call initDB themselves.
	 */
	public static DBTool getInfrence()
	{
		if (dbTool == null)
			dbTool = new DBTool();
		return dbTool;
	}

}
