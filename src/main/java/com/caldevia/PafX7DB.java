/*
 * Manages a local SQLite database whose tables hold products, groups, sites and their status,
 * relays, joins, net IDs, protocol strings and voice phrases, and mirrors the same record groups
 * through PAF1001WS4Phone. ShareToos builds all of the SQL over one shared static helper. Each
 * SmartDB inner class owns one or more tables, describes them as parallel comma-separated column
 * and type strings, and reaches the database only through ShareToos. initializeDB must run first:
 * it stores the context, opens pafx7db and calls SmartDB.CreateAllTables, which creates or widens
 * every table and reseeds the protocol and voice rows. Rows come back as JSONArrays of JSONObjects
 * keyed by column name with string values. SmartDB_NET repeats the same record groups for
 * PAF1001WS4Phone, running most writes on new threads and reads on the caller's thread.
 */
package com.caldevia;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.landalia.data.DBHelper;
import com.landalia.global.MyApp;
import com.p2p.core.utils.DBTool;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PafX7DB {
    /**
     * Database name handed to DBHelper. Every table created below lives in this one database.
     */
    static final String DBName = "pafx7db";
    /**
     * Shared by every ShareToos method. It stays null until initializeDB runs, so no query or
     * write can reach a database before that call.
     */
    static DBHelper helper;
    /**
     * Set by initializeDB and passed on to DBHelper and to DBTool.initDB during table creation.
     */
    static Context mContext;

    /**
     * Holds the generic SQL helpers. Table and column names, and any Where or Order text, are
     * spliced into the SQL as given, while row values are bound as parameters. Most methods catch
     * exceptions, print them and return an empty array, false or nothing, so a caller sees a
     * failed statement only as missing rows.
     */
    public static class ShareToos {
        /**
         * Must be the first call into this class. The helper is created before CreateAllTables
         * because every createTable call inside it goes through helper. A second call replaces the
         * helper and reruns table creation and seeding.
         */
        public static void initializeDB(Context context) {
            mContext = context;
            helper = new DBHelper(mContext, DBName, null, 1);
            SmartDB.CreateAllTables();
        }

        // Creates the table, or adds the columns missing from an existing one
        public static void createTable(String TB_Name, String Columns, String ColumnsType) {
            if(tabIsExist(TB_Name)){
                String[] cols = Columns.split(",");
                String[] closType = ColumnsType.split(",");
                // sqlite_master keeps the CREATE statement text for each table. Any columns added
                // later with ALTER are written into that text as well, so one read shows every
                // column the table has.
                String sql = "select sql from sqlite_master where tbl_name=? and type='table'";

                // If the read fails, createsql stays empty. Every column then looks missing, and
                // an ALTER is tried for each; ALTERs for columns that already exist fail inside
                // insertColumns and are only printed.
                String createsql = "";
                try {
                    Cursor cursor = helper.getReadableDatabase().rawQuery(sql, new String[]{TB_Name});
                    while (cursor.moveToNext()) {
                        createsql = cursor.getString(0);
                    }
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for(int i = 0;i<cols.length;i++){
                    // A plain substring test against the whole CREATE text. Example: if the stored
                    // text lacks BindedVedioContID, this calls insertColumns("x7SmartGroups",
                    // "BindedVedioContID", "varchar(30)"), which runs "Alter Table x7SmartGroups
                    // add BindedVedioContID varchar(30)".
                    if(!createsql.contains(cols[i])){
                        insertColumns(TB_Name,cols[i],closType[i]);
                    }
                }
            }else {
                // Reached only when the table is missing. If the type list is shorter than the
                // name list, the indexing below throws, and because it sits outside the try the
                // exception reaches the caller.
                String[] str_names = Columns.split(",");
                String[] str_Type = ColumnsType.split(",");
                String sql = "Create Table " + TB_Name + "(";
                sql += str_names[0] + " " + str_Type[0];
                for (int i = 1; i < str_names.length; i++) {
                    sql += ("," + str_names[i] + " " + str_Type[i]);
                }
                sql += ")";
                // A failing CREATE is swallowed without printing. The table then stays missing,
                // and later queries on it fail inside their own catch blocks.
                try {
                    SQLiteDatabase db = helper.getWritableDatabase();
                    db.execSQL(sql);
                } catch (Exception e) {
                }
            }
        }

        /**
         * Adds each named column with ALTER TABLE, one statement per column, so one failing column
         * does not stop the others. When the table is missing it first calls createTable with the
         * same lists. That path creates every column, so each ALTER below then fails as a
         * duplicate and is only printed. createTable calls back here only for tables that already
         * exist, so the two methods recurse at most one step.
         */
        public static void insertColumns(String TB_Name, String Columns, String ColumnsType){
            String[] str = Columns.split(",");
            String[] str_Type = ColumnsType.split(",");
            if(!tabIsExist(TB_Name)){
                createTable(TB_Name,Columns,ColumnsType);
            }
            for(int i =0;i<str.length;i++){
                String sql = "Alter Table " + TB_Name + " add " + str[i]+" "+str_Type[i];
                try{
                    SQLiteDatabase db = helper.getWritableDatabase();
                    db.execSQL(sql);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        /**
         * Counts the tables in sqlite_master whose name matches. A null name, a missing helper or
         * a failed query all give false, so a false result cannot tell a missing table from a
         * failure.
         */
        public static boolean tabIsExist(String tabName) {
            boolean result = false;
            if (tabName == null) {
                return false;
            }
            try {
                SQLiteDatabase db = helper.getReadableDatabase();
                String sql = "select count(*) as c from sqlite_master where type ='table' and name = ?";
                // The name is trimmed before binding, so " x7SmartJoin " is found as x7SmartJoin.
                // Callers that splice the untrimmed name into SQL still use it as given.
                Cursor cursor = db.rawQuery(sql, new String[]{tabName.trim()});
                if (cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    if (count > 0) {
                        result = true;
                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Where is raw SQL text; the callers in this class pass "1=1" to read every row.
         * ColumnsNum sets how many leading columns of each row are copied into the result,
         * counting from the left.
         */
        public static JSONArray getData(String TBName, String Where, int ColumnsNum) {
            JSONArray result = new JSONArray();
            try {
                SQLiteDatabase db = helper.getReadableDatabase();
                // Example: getData("VOICE_VERB", "1=1", 2) runs "Select * from VOICE_VERB Where
                // 1=1" and returns objects holding the Content and Code columns.
                String sql = "Select * from " + TBName + " Where " + Where ;

                Cursor cursor = db.rawQuery(sql, null);
                result = getJSONArray(cursor, ColumnsNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Same as the three-argument form, with Order pasted after "Order By". It may name a
         * column plus ASC or DESC.
         */
        public static JSONArray getData(String TBName, String Where, int ColumnsNum,String Order) {
            JSONArray result = new JSONArray();
            try {
                SQLiteDatabase db = helper.getReadableDatabase();
                String sql = "Select * from " + TBName + " Where " + Where + " Order By "+Order;

                Cursor cursor = db.rawQuery(sql, null);
                result = getJSONArray(cursor, ColumnsNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Turns each cursor row into a JSONObject keyed by column name, reading the first
         * ColumnsNum columns by position through getString, so every value comes back as a string.
         * Columns with the same name, as a join can produce, overwrite one another, and the later
         * one is kept. A SQL NULL gives a null string, and JSONObject.put with a null value
         * removes the key, so such a column is simply absent from the row. An empty cursor gives
         * an empty array.
         */
        private static JSONArray getJSONArray(Cursor cur, int ColumnsNum) {
            JSONArray arr = new JSONArray();
            try {
                while (cur.moveToNext()) {
                    JSONObject temp = new JSONObject();
                    // If ColumnsNum is larger than the cursor's column count, getColumnName
                    // throws. The catch then returns only the rows finished before the failing
                    // one.
                    for (int i = 0; i < ColumnsNum; i++) {
                        temp.put(cur.getColumnName(i), cur.getString(i));
                    }
                    arr.put(temp);
                }
                cur.close();
            } catch (Exception e) {

            }
            return arr;
        }

        /**
         * Runs a complete SQL string with no bound arguments. Callers build the whole statement
         * themselves, including any values.
         */
        public static JSONArray getData(String sql, int ColumnsNum) {
            JSONArray result = new JSONArray();
            try {
                SQLiteDatabase db = helper.getReadableDatabase();
                Cursor cursor = db.rawQuery(sql, null);
                result = getJSONArray(cursor, ColumnsNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Where is raw SQL text. Any failure, including a missing table, is swallowed without
         * printing.
         */
        public static void delData(String TBName, String Where) {
            try {
                SQLiteDatabase db = helper.getReadableDatabase();
                String sql = "Delete from " + TBName + " Where " + Where;
                db.execSQL(sql);
            } catch (Exception e) {

            }
        }

        /**
         * Builds one INSERT with a placeholder for each name and binds Values in the same order.
         * Example: names [RelayID, BeRelayID] and values [a, b] give "insert into
         * x7SmartRelay(RelayID,BeRelayID) Values(?,?)" bound to a and b. Names must not be empty
         * and Values must be at least as long as Names. Otherwise the indexing throws, the
         * exception is printed and nothing is inserted.
         */
        public static void insertData(String TBName, ArrayList<String> Names, ArrayList<String> Values) {
            JSONArray result = new JSONArray();
            try {
                SQLiteDatabase db = helper.getWritableDatabase();

                String tempNames = "(";
                String tempValues = " Values(";
                Object[] bindArgs = new Object[Names.size()];
                tempNames += Names.get(0);
                tempValues += "?";
                // String.valueOf turns a null value into the four-letter text "null", so a null
                // argument is stored as that text rather than as SQL NULL.
                bindArgs[0] = String.valueOf(Values.get(0));
                for (int i = 1; i < Names.size(); i++) {
                    tempNames += ("," + Names.get(i));
                    tempValues += ",?";
                    bindArgs[i] = String.valueOf(Values.get(i));
                }

                tempNames += ")";
                tempValues += ")";
                String sql = "insert into " + TBName + tempNames + tempValues;
                db.execSQL(sql, bindArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Inserts many rows with one compiled statement inside one transaction. Each JSONObject
         * must hold a key for every entry in Names; the value's toString is bound. Static
         * synchronized, so concurrent callers of this method take turns on the ShareToos class
         * lock. An empty Values array commits an empty transaction.
         */
        public static synchronized void insertData_M(String TBName, ArrayList<String> Names, JSONArray Values) {
            try {
                SQLiteDatabase db = helper.getWritableDatabase();

                String tempNames = "(";
                String tempValues = " Values(";
                tempNames += Names.get(0);
                tempValues += "?";
                for (int i = 1; i < Names.size(); i++) {
                    tempNames += ("," + Names.get(i));
                    tempValues += ",?";
                }

                tempNames += ")";
                tempValues += ")";
                String sql = "insert into " + TBName + tempNames + tempValues;

                // The statement is compiled before the transaction begins, so a bad table or
                // column name fails here, is printed, and leaves no transaction open.
                SQLiteStatement stat = db.compileStatement(sql);
                db.beginTransaction();
                try {
                for (int i = 0; i < Values.length(); i++) {
                    JSONObject obj = Values.getJSONObject(i);
                    for (int j = 0; j < Names.size(); j++) {
                        // SQLite parameter indexes start at 1, hence j + 1. JSONObject.get throws
                        // when the key is missing, which skips setTransactionSuccessful below.
                        stat.bindString(j + 1, obj.get(Names.get(j)).toString());
                    }
                    stat.executeInsert();
                }
                // Only reached after every row is inserted. If any row throws, endTransaction in
                // the finally block rolls back all rows of this call, so the batch is stored whole
                // or not at all.
                db.setTransactionSuccessful();
                } finally {
                db.endTransaction();
                stat.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Every column is set to its bound value on each row matching the raw Where text. Example:
         * names [Operate, Code] give "update TB set Operate= ?,Code= ? Where ...". With an empty
         * Names list the trim below removes the space of " set " instead, and the statement fails
         * and is printed.
         */
        public static void updData(String TBName, ArrayList<String> Names, ArrayList<String> Values, String Where) {
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                String set = " set ";
                Object[] bindArgs = new Object[Names.size()];
                for (int i = 0; i < Names.size(); i++) {
                    set += (Names.get(i) + "= ?,");
                    bindArgs[i] = String.valueOf(Values.get(i));
                }
                // Strips the trailing comma left by the loop.
                set = set.substring(0, set.length() - 1);
                String sql = "update " + TBName + set + " Where " + Where;
                db.execSQL(sql, bindArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Single-column form. Names is one column name spliced in as text, and Values is bound as
         * its one parameter.
         */
        public static void updData(String TBName,String Names,String Values,String Where) {
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                String sql = "update " + TBName +" set "+ Names+ "= ? Where " + Where;
                db.execSQL(sql, new Object[]{String.valueOf(Values)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Each argument goes through String.valueOf, so a null becomes the text "null". A lookup
         * with a null ID therefore matches rows stored with that text, not rows holding SQL NULL.
         */
        private static String[] toArgs(String... args) {
            String[] result = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                result[i] = String.valueOf(args[i]);
            }
            return result;
        }

        /**
         * Parameterized form of getData. args fill the question marks of sql in order. Any failure
         * is printed and gives an empty array, so callers get an array back on failure rather than
         * an exception.
         */
        private static JSONArray queryRows(String sql, int ColumnsNum, String... args) {
            JSONArray result = new JSONArray();
            try {
                SQLiteDatabase db = helper.getReadableDatabase();
                Cursor cursor = db.rawQuery(sql, toArgs(args));
                result = getJSONArray(cursor, ColumnsNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Parameterized delete. Where holds the placeholders and args fill them in order. Failures
         * are swallowed without printing, as in delData.
         */
        private static void delRows(String TBName, String Where, String... args) {
            try {
                SQLiteDatabase db = helper.getReadableDatabase();
                String sql = "Delete from " + TBName + " Where " + Where;
                db.execSQL(sql, toArgs(args));
            } catch (Exception e) {

            }
        }

        /**
         * The SET placeholders come before the WHERE ones in the SQL, so the bind array holds the
         * set values first and then whereArgs. Example: names [GroupName], values [Hall], Where
         * "ContID = ? and GroupID = ?", whereArgs [c1, 3] run "update x7SmartGroups set GroupName=
         * ? Where ContID = ? and GroupID = ?" with bindings [Hall, c1, 3].
         */
        private static void updRows(String TBName, ArrayList<String> Names, ArrayList<String> Values, String Where, String... whereArgs) {
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                String set = " set ";
                Object[] bindArgs = new Object[Names.size() + whereArgs.length];
                for (int i = 0; i < Names.size(); i++) {
                    set += (Names.get(i) + "= ?,");
                    bindArgs[i] = String.valueOf(Values.get(i));
                }
                for (int i = 0; i < whereArgs.length; i++) {
                    bindArgs[Names.size() + i] = String.valueOf(whereArgs[i]);
                }
                set = set.substring(0, set.length() - 1);
                String sql = "update " + TBName + set + " Where " + Where;
                db.execSQL(sql, bindArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Wraps one column and one value into lists so the update can go through updRows.
         */
        private static void updRow(String TBName, String Names, String Values, String Where, String... whereArgs) {
            ArrayList<String> name = new ArrayList<String>();
            ArrayList<String> value = new ArrayList<String>();
            name.add(Names);
            value.add(Values);
            updRows(TBName, name, value, Where, whereArgs);
        }

    }

    /**
     * Each nested class owns one or more tables. Its column string gives the order in which its
     * add method fills values.
     */
    public static class SmartDB {
        /**
         * Runs once from initializeDB. Every table creation here can also widen an existing table,
         * and the protocol and voice seeds are written again on each call. Their
         * delete-then-insert keeps one row per key, so reruns do not duplicate seed rows.
         * DBTool.initDB receives the same shared context between the product and net ID tables.
         */
        public static void CreateAllTables(){
            SmartProducts.CreateAllTable();
            DBTool.getInfrence().initDB(mContext);
            SmartNetID.CreateAllTable();
            SmartSite.CreateAllTable();
            SmartJoin.CreateAllTable();
            SmartRelay.CreateAllTable();
            SmartVedio.CreateAllTable();
            SmartHouse.CreateAllTable();
            SmartVoice.CreateAllTable();
            SmartProtocol.CreateAllTable();
        }

        /**
         * Local table of groups keyed by the pair GroupID and ContID. GroupID is declared int, so
         * SQLite gives it integer affinity and numeric text bound to it is stored as an integer.
         */
        public static class SmartHouse{
            private static String x7SmartGroups = "x7SmartGroups";
            private static String x7SmartGroupsCols = "GroupID,GroupName,ContID,BindedVedioContID";
            private static String x7SmartGroupsColsType = "int,varchar(50),varchar(30),varchar(30)";
            /**
             * Count of columns copied into each row read by x7SmartGroups_GetByContID.
             */
            private static int x7SmartGroupsNum = 4;
            public static void CreateAllTable(){
                PafX7DB.ShareToos.createTable(x7SmartGroups,x7SmartGroupsCols,x7SmartGroupsColsType);
            }

            /**
             * An upsert: any row with the same GroupID and ContID is deleted, then a new row is
             * inserted with values in column-string order. Static synchronized, so it takes turns
             * with updName and x7SmartGroup_AddBindedVedioContID on the SmartHouse class lock. The
             * delete and insert are separate statements, and a failed insert leaves the old row
             * deleted.
             */
            public static synchronized void x7SmartGroup_Add(String GroupID,String GroupName,String ContID,String BindedVedioContID){
                ArrayList<String> Name = new ArrayList<String>();
                ArrayList<String> Value = new ArrayList<String>();
                String[] str_name = x7SmartGroupsCols.split(",");
                for(String str:str_name){
                    Name.add(str);
                }
                Value.add(GroupID);
                Value.add(GroupName);
                Value.add(ContID);
                Value.add(BindedVedioContID);
                try{
                    x7SmartGroup_Del(GroupID,ContID);
                    PafX7DB.ShareToos.insertData(x7SmartGroups,Name,Value);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            /**
             * Renames one group. The where arguments are bound in the order ContID then GroupID,
             * matching the placeholders. No row is added when the pair is absent.
             */
            public static synchronized void updName(String GroupID,String GroupName,String ContID){
                ArrayList<String> Name = new ArrayList<String>();
                ArrayList<String> Value = new ArrayList<String>();

                Name.add("GroupName");
                Value.add(GroupName);
                try{
                    PafX7DB.ShareToos.updRows(x7SmartGroups,Name,Value,"ContID = ? and GroupID = ?",ContID,GroupID);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            /**
             * Sets only the linked ContID column. Here the placeholder order is GroupID then
             * ContID, so the arguments are passed in that order.
             */
            public static synchronized void x7SmartGroup_AddBindedVedioContID(String GroupID,String ContID,String BindedVedioContID){

                try{
                    ArrayList<String> Name = new ArrayList<String>();
                    ArrayList<String> Value = new ArrayList<String>();
                    Name.add("BindedVedioContID");
                    Value.add(BindedVedioContID);
                    PafX7DB.ShareToos.updRows(x7SmartGroups,Name,Value,"GroupID = ? and ContID = ?",GroupID,ContID);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            /**
             * Removes the one group matching both keys. It is also the first half of the upsert in
             * x7SmartGroup_Add.
             */
            public static void x7SmartGroup_Del(String GroupID,String ContID){
                try{
                    String Where = "ContID = ? and GroupID = ?";
                    PafX7DB.ShareToos.delRows(x7SmartGroups,Where,ContID,GroupID);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            /**
             * Removes every group stored under the ContID.
             */
            public static void x7SmartGroup_DelByContID(String ContID){
                try{
                    String Where = "ContID = ?";
                    PafX7DB.ShareToos.delRows(x7SmartGroups,Where,ContID);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            /**
             * Joins groups to products on both GroupID and ContID and reads the first row's
             * BindedVedioContID. No matching product, or a NULL in that column, makes
             * getJSONObject or getString throw, and the method then returns the empty string.
             */
            public static String x7SmartGroups_GetBindedVedioBySmartID(String SmartID){
                String temp = "";
                try{
                    temp = PafX7DB.ShareToos.queryRows("Select BindedVedioContID from x7SmartGroups inner join x7SmartProduct on x7SmartGroups.GroupID = x7SmartProduct.GroupID and x7SmartGroups.ContID = x7SmartProduct.ContID Where x7SmartProduct.SmartID = ?",1,SmartID).getJSONObject(0).getString("BindedVedioContID");
                }catch (Exception e){
                    e.printStackTrace();
                }
                return temp;
            }

            public static JSONArray x7SmartGroups_GetByContID(String ContID){
                JSONArray tempData = null;
                try{
                    String A = x7SmartGroups;
                    // GroupID has integer affinity, so ascending order is numeric. For example, 2
                    // sorts before 10.
                    String sql = "Select * from "+A+" Where ContID = ? Order By GroupID ASC";
                    tempData = PafX7DB.ShareToos.queryRows(sql,x7SmartGroupsNum,ContID);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return tempData;
            }

            /**
             * Returns a one-row array whose object holds GroupID as text. When ContID has no
             * groups, MAX yields NULL, the key is dropped, and the array holds one empty object,
             * so callers must check for the key, not just the length.
             */
            public static JSONArray x7SmartGroups_GetMaxGroupID(String ContID){
                JSONArray tempData = null;
                try{
                    String A = x7SmartGroups;
                    tempData = PafX7DB.ShareToos.queryRows("Select MAX(GroupID) AS GroupID from "+A+" Where ContID = ?",1,ContID);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return tempData;
            }
        }

        /**
         * Local table of position names keyed by the pair ContID and PosTag.
         */
        public static class SmartVedio{
            private static String x7SmartPosName = "x7SmartPosName";
            private static String x7SmartPosNameCols = "ContID,PosTag,PosName";
            private static String x7SmartPosNameColsType = "varchar(20),varchar(10),varchar(10)";
            private static int x7SmartPosNameNum = 3;

            public static void CreateAllTable(){
                PafX7DB.ShareToos.createTable(x7SmartPosName,x7SmartPosNameCols,x7SmartPosNameColsType);
            }

            /**
             * Upsert on ContID and PosTag. DelBytag runs first, so a repeated tag replaces its
             * name instead of adding a second row.
             */
            public static void x7SmartPosName_Add(String ContID,String PosTag,String PosName){
                ArrayList<String> Name = new ArrayList<String>();
                ArrayList<String> Value = new ArrayList<String>();
                String[] str_name = x7SmartPosNameCols.split(",");
                for(String str:str_name){
                    Name.add(str);
                }
                Value.add(ContID);
                Value.add(PosTag);
                Value.add(PosName);
                try{
                    DelBytag(ContID,PosTag);
                    PafX7DB.ShareToos.insertData(x7SmartPosName,Name,Value);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            public static void DelBytag(String ContID,String PosTag){
                try {
                    String Where = "ContID = ? and PosTag = ?";
                    PafX7DB.ShareToos.delRows(x7SmartPosName,Where,ContID,PosTag);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            /**
             * Returns every position row of the ContID, all three columns, in no stated order.
             */
            public static JSONArray x7SmartPosName_GetByContID(String ContID){
                JSONArray tempData = null;
                try{
                    String A = x7SmartPosName;
                    String sql = "Select * from "+A+" Where ContID = ?";
                    tempData = PafX7DB.ShareToos.queryRows(sql,x7SmartPosNameNum,ContID);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return tempData;
            }
        }

        /**
         * Table of protocol strings keyed by the pair DeviceType and ControlCode. The field
         * SmartProtocol shares the class's name; inside the class, the name as a value means the
         * field, which holds the table name.
         */
        public static class SmartProtocol{
            private static String SmartProtocol = "SmartProtocol";
            private static String SmartProtocolCols = "DeviceType,ControlCode,Protocol";
            private static String SmartProtocolType = "varchar(5),varchar(50),varchar(50)";
            private static int SmartPrococolNum = 3;


            /**
             * The table is created and then seeded with fixed rows on every startup.
             * SmartProtocol_Add deletes before inserting, so each DeviceType and ControlCode pair
             * keeps one row. The question marks inside the protocol strings are data: insertData
             * binds values as parameters, so they are never read as placeholders.
             */
            public static void CreateAllTable(){
                PafX7DB.ShareToos.createTable(SmartProtocol,SmartProtocolCols,SmartProtocolType);
                SmartProtocol_Add("7","OPEN","IPC2=?,M7#");
                SmartProtocol_Add("7","CLOSE","IPC2=?,M0#");
                SmartProtocol_Add("8","OPEN","IPC2=?,N1#");
                SmartProtocol_Add("8","CLOSE","IPC2=?,F1#");
                SmartProtocol_Add("5","OPEN","IPC2=?,P1#");
                SmartProtocol_Add("5","CLOSE","IPC2=?,Q1#");
                SmartProtocol_Add("5","STOP","IPC2=?,S1#");
                SmartProtocol_Add("0","DO","IPC2=?,&?#");
            }

            /**
             * Delete-then-insert on DeviceType and ControlCode. Unlike most add methods here it
             * has no try block, but both helpers catch their own exceptions.
             */
            public static void SmartProtocol_Add(String DeviceType,String ControlCode,String Protocol){
                ArrayList<String> Name = new ArrayList<String>();
                ArrayList<String> Value = new ArrayList<String>();

                String[] str_name = SmartProtocolCols.split(",");
                for(String str:str_name){
                    Name.add(str);
                }
                Value.add(DeviceType);
                Value.add(ControlCode);
                Value.add(Protocol);
                SmartProtocol_Del(DeviceType,ControlCode);
                PafX7DB.ShareToos.insertData(SmartProtocol,Name,Value);
            }

            public static void SmartProtocol_Del(String DeviceType,String ControlCode){
                PafX7DB.ShareToos.delRows(SmartProtocol,"DeviceType = ? and ControlCode = ?",DeviceType,ControlCode);
            }

            /**
             * Returns the matching protocol rows with all three columns, usually zero or one row
             * given the upsert in SmartProtocol_Add.
             */
            public static JSONArray SmartProtocol_Get(String DeviceType,String ControlCode){
                JSONArray tempdata = PafX7DB.ShareToos.queryRows("Select * from "+SmartProtocol+" Where DeviceType = ? and ControlCode = ?",SmartPrococolNum,DeviceType,ControlCode);
                return tempdata;
            }
        }

        /**
         * Owns five tables. Answers are keyed by Content. Verbs and adjectives each map a Content
         * to a Code. DEVICE_KEYWORD and CONTROLCODE are only created here and get no rows or
         * queries in this class.
         */
        public static class SmartVoice{
            private static String VOICE_ANSWER = "VOICE_ANSWER";
            private static String VOICE_VERB = "VOICE_VERB";
            private static String VOICE_ADJECTIVE = "VOICE_ADJECTIVE";
            private static String VOICE_ANSWERCols = "Content,Question,Tag";
            private static String VOICE_VERBCols = "Content,Code";
            private static String VOICE_ADJECTIVECols = "Content,Code";
            private static String VOICE_ANSWERColsType = "varchar(30),varchar(30),varchar(10)";
            private static String VOICE_VERBColsType = "varchar(10),varchar(10)";
            private static String VOICE_ADJECTIVEType = "varchar(10),varchar(10)";
            private static int VOICE_ANSWERColsNum = 3;
            private static int VOICE_VERBNum = 2;
            private static int VOICE_ADJECTIVENum = 2;

            private static String DEVICE_KEYWORD = "DEVICE_KEYWORD";
            private static String CONTROLCODE = "CONTROLCODE";
            private static String DEVICE_KEYWORDCols = "DeviceID,Names";
            private static String CONTROLCODECols = "DeviceID,Version,Codetext,Code";
            private static String DEVICE_KEYWORDColsType = "varchar(1),varchar(10)";
            private static String CONTROLCODEColsType = "varchar(5),varchar(5),varchar(50),varchar(50)";
            /**
             * Column count used by both answer queries. With 1, each returned object holds only
             * the first column of Select *, Content, when the table has its declared column order.
             */
            private static int ANSWER_WEAKUPNum = 1;

            /**
             * Creates all five tables, then reseeds the fixed answer, verb and adjective rows on
             * each call. Answers carry one of four Tag values, which VOICE_ANSWER_GetByTag filters
             * on.
             */
            public static void CreateAllTable(){

                PafX7DB.ShareToos.createTable(DEVICE_KEYWORD, DEVICE_KEYWORDCols, DEVICE_KEYWORDColsType);
                PafX7DB.ShareToos.createTable(VOICE_ANSWER,VOICE_ANSWERCols,VOICE_ANSWERColsType);
                PafX7DB.ShareToos.createTable(CONTROLCODE, CONTROLCODECols, CONTROLCODEColsType);
                PafX7DB.ShareToos.createTable(VOICE_VERB,VOICE_VERBCols,VOICE_VERBColsType);
                PafX7DB.ShareToos.createTable(VOICE_ADJECTIVE,VOICE_ADJECTIVECols,VOICE_ADJECTIVEType);
                VOICE_ANSWER_Add("我是小福，我来也","nu","WEAK_UP");
                VOICE_ANSWER_Add("我是小福，有事请说","nu","WEAK_UP");
                VOICE_ANSWER_Add("您想要我干什么呢","nu","WEAK_UP");
                VOICE_ANSWER_Add("有事请吩咐我","nu","WEAK_UP");
                VOICE_ANSWER_Add("这里这里","nu","WEAK_UP");
                VOICE_ANSWER_Add("欧了","nu","HAVEDONE");
                VOICE_ANSWER_Add("好的","nu","HAVEDONE");
                VOICE_ANSWER_Add("收到","nu","HAVEDONE");
                VOICE_ANSWER_Add("没听到有趣的东西，我要准备休息了","nu","EMPTY");
                VOICE_ANSWER_Add("没事做喽","nu","EMPTY");
                VOICE_ANSWER_Add("太难了，太难了","nu","UNKNOW");
                VOICE_ANSWER_Add("我不知道怎么处理哦","nu","UNKNOW");
                VOICE_ANSWER_Add("这个小福还不会","nu","UNKNOW");
                VOICE_VERB_Add("开","OPEN");
                VOICE_VERB_Add("关","CLOSE");
                VOICE_VERB_Add("停","STOP");

                VOICE_ADJECTIVE_Add("黑","OPEN");
                VOICE_ADJECTIVE_Add("暗","OPEN");
                VOICE_ADJECTIVE_Add("亮","CLOSE");
            }

            /**
             * Reads every answer row, keeping only the first column because of ANSWER_WEAKUPNum.
             */
            public static JSONArray VOICE_ANSWER_GetAll(){
                JSONArray tempdata = PafX7DB.ShareToos.getData(VOICE_ANSWER,"1=1",ANSWER_WEAKUPNum);
                return tempdata;
            }

            /**
             * Filters on Tag, for example WEAK_UP or HAVEDONE as seeded above. Each object carries
             * only the first column.
             */
            public static JSONArray VOICE_ANSWER_GetByTag(String tag){
                JSONArray tempdata = PafX7DB.ShareToos.queryRows("Select * from "+VOICE_ANSWER+" Where Tag = ?",ANSWER_WEAKUPNum,tag);
                return tempdata;
            }

            /**
             * Deletes by exact Content text. Content is the key of the answer table.
             */
            public static void VOICE_ANSWER_DelByContents(String Contents){
                PafX7DB.ShareToos.delRows(VOICE_ANSWER,"Content = ?",Contents);
            }

            /**
             * Upsert keyed only by Content, so adding the same phrase with another Tag moves it to
             * that Tag rather than listing it twice.
             */
            public static void VOICE_ANSWER_Add(String Contents,String Question,String Tag){
                ArrayList<String> Name = new ArrayList<String>();
                ArrayList<String> Value = new ArrayList<String>();

                String[] str_name = VOICE_ANSWERCols.split(",");
                for(String str:str_name){
                    Name.add(str);
                }
                Value.add(Contents);
                Value.add(Question);
                Value.add(Tag);
                VOICE_ANSWER_DelByContents(Contents);
                PafX7DB.ShareToos.insertData(VOICE_ANSWER,Name,Value);
            }

            /**
             * Upsert keyed by Content. The same Code may appear under several Content words.
             */
            public static void VOICE_VERB_Add(String Content,String Code){
                ArrayList<String> Name = new ArrayList<String>();
                ArrayList<String> Value = new ArrayList<String>();

                String[] str_name = VOICE_VERBCols.split(",");
                for(String str:str_name){
                    Name.add(str);
                }
                Value.add(Content);
                Value.add(Code);
                VOICE_VERB_Del(Content);
                PafX7DB.ShareToos.insertData(VOICE_VERB,Name,Value);
            }

            public static void VOICE_VERB_Del(String Content){
                PafX7DB.ShareToos.delRows(VOICE_VERB,"Content = ?",Content);
            }

            /**
             * Every verb row with both columns, Content and Code.
             */
            public static JSONArray VOICE_VERB_GetAll(){
                JSONArray tempdata = PafX7DB.ShareToos.getData(VOICE_VERB,"1=1",VOICE_VERBNum);
                return tempdata;
            }

            /**
             * Upsert keyed by Content. In the seed data, more than one word maps to the same Code.
             */
            public static void VOICE_ADJECTIVE_Add(String Content,String Code){
                ArrayList<String> Name = new ArrayList<String>();
                ArrayList<String> Value = new ArrayList<String>();

                String[] str_name = VOICE_ADJECTIVECols.split(",");
                for(String str:str_name){
                    Name.add(str);
                }
                Value.add(Content);
                Value.add(Code);
                VOICE_ADJECTIVE_Del(Content);
                PafX7DB.ShareToos.insertData(VOICE_ADJECTIVE,Name,Value);
            }

            public static void VOICE_ADJECTIVE_Del(String Content){
                PafX7DB.ShareToos.delRows(VOICE_ADJECTIVE,"Content = ?",Content);
            }

            /**
             * Every adjective row with both columns.
             */
            public static JSONArray VOICE_ADJECTIVE_GetAll(){
                JSONArray tempdata = PafX7DB.ShareToos.getData(VOICE_ADJECTIVE,"1=1",VOICE_ADJECTIVENum);
                return tempdata;
            }

        }


        /**
         * Local table of RelayID and BeRelayID pairs. Its name and column strings are public.
         */
        public static class SmartRelay{
            public static String x7SmartRelay = "x7SmartRelay";
            public static String x7SmartRelayCols = "RelayID,BeRelayID";
            public static String x7SmartRelayColsType = "varchar(50),varchar(50)";

            public static void CreateAllTable(){
                PafX7DB.ShareToos.createTable(x7SmartRelay, x7SmartRelayCols, x7SmartRelayColsType);
            }

            /**
             * Inserts with no delete first, so adding the same pair twice stores two rows. Deletes
             * go by either column.
             */
            public static void x7SmartRelay_add(String RelayID,String BeRelayID){
                ArrayList<String> Name = new ArrayList<String>();
                ArrayList<String> Value = new ArrayList<String>();

                String[] str_name = x7SmartRelayCols.split(",");
                for (String str : str_name) {
                    Name.add(str);
                }
                Value.add(RelayID);
                Value.add(BeRelayID);
                try {
                    PafX7DB.ShareToos.insertData(x7SmartRelay, Name, Value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Removes every pair whose RelayID matches.
             */
            public static void x7SmartRelay_delByRelayID(String RelayID){
                PafX7DB.ShareToos.delRows(x7SmartRelay, " RelayID = ?", RelayID);
            }

            /**
             * Removes every pair whose BeRelayID matches.
             */
            public static void x7SmartRelay_delByBeRelayID(String BeRelayID){
                PafX7DB.ShareToos.delRows(x7SmartRelay, " BeRelayID = ?", BeRelayID);
            }

            public static JSONArray x7SmartRelay_getByRelayID(String RelayID){
                JSONArray tempData = null;
                try{
                    String A = x7SmartRelay;
                    String sql = "Select * from "+A+" where RelayID = ?";
                    // The column count comes from the column string, which gives 2, so both
                    // columns are returned.
                    tempData = PafX7DB.ShareToos.queryRows(sql, x7SmartRelayCols.split(",").length, RelayID);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return tempData;
            }

            /**
             * Reverse lookup of the pairs by BeRelayID.
             */
            public static JSONArray x7SmartRelay_getByBeRelayID(String BeRelayID){
                JSONArray tempData = null;
                try{
                    String A = x7SmartRelay;
                    String sql = "Select * from "+A+" where BeRelayID = ?";
                    tempData = PafX7DB.ShareToos.queryRows(sql,x7SmartRelayCols.split(",").length,BeRelayID);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return tempData;
            }
        }

        /**
         * Local table keyed by the pair SmartID and Operate. The type string has four entries for
         * three columns, and createTable uses only the first three. Operate is declared int.
         */
        public static class SmartJoin{
            private static String x7SmartJoin = "x7SmartJoin";
            private static String x7SmartJoinCols = "SmartID,Operate,Code";
            private static String x7SmartJoinColsType = "varchar(50),int,varchar(50),varchar(50)";

            public static void CreateAllTable(){
                PafX7DB.ShareToos.createTable(x7SmartJoin, x7SmartJoinCols, x7SmartJoinColsType);
            }

            /**
             * Upsert on SmartID and Operate. The delete helper runs first, so each pair keeps one
             * Code.
             */
            public static void x7SmartJoin_add(String SmartID,String Operate,String Code){
                ArrayList<String> Name = new ArrayList<String>();
                ArrayList<String> Value = new ArrayList<String>();

                String[] str_name = x7SmartJoinCols.split(",");
                for(String str:str_name){
                    Name.add(str);
                }
                Value.add(SmartID);
                Value.add(Operate);
                Value.add(Code);
                try {
                    x7SmartJoin_delBySmartOpera(SmartID, Operate);
                    PafX7DB.ShareToos.insertData(x7SmartJoin, Name, Value);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            /**
             * Removes every row of the SmartID, whatever its Operate.
             */
            public static void delBySmartID(String SmartID){
                PafX7DB.ShareToos.delRows(x7SmartJoin, " SmartID = ?", SmartID);
            }

            /**
             * The try is redundant because delRows already swallows its exceptions.
             */
            public static void x7SmartJoin_delBySmartOpera(String SmartID,String Operate){
                try {
                    PafX7DB.ShareToos.delRows(x7SmartJoin, " SmartID = ? and Operate = ?", SmartID, Operate);
                }catch (Exception e){

                }
            }

            /**
             * Changes Operate and Code on every row of the SmartID. If the SmartID has rows for
             * several Operate values, they all end up with the same pair.
             */
            public static void updBySmartID(String SmartID,String Operate,String Code){
                ArrayList<String> Name = new ArrayList<String>();
                ArrayList<String> Value = new ArrayList<String>();

                String[] str_name = "Operate,Code".split(",");
                for (String str : str_name) {
                    Name.add(str);
                }
                Value.add(Operate);
                Value.add(Code);
                try {
                    PafX7DB.ShareToos.updRows(x7SmartJoin, Name, Value,"SmartID = ?",SmartID);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            /**
             * Column count 3, from the column string, so each object holds SmartID, Operate and
             * Code.
             */
            public static JSONArray x7SmartJoin_getBySmartID(String SmartID){
                JSONArray tempData = null;
                try{
                    String A = x7SmartJoin;
                    String sql = "Select * from "+A+" where SmartID = ?";
                    tempData = PafX7DB.ShareToos.queryRows(sql,x7SmartJoinCols.split(",").length,SmartID);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return tempData;
            }
        }

        /**
         * Owns the site table, keyed by SiteID and ContID, and the site status table, which ties a
         * SmartID to a SiteNum with a Status, GroupCode and ContID.
         */
        public static class SmartSite{
            private static String x7SmartSites = "x7SmartSites";
            private static String x7SmartSitesStatus = "x7SmartSitesStatus";
            public static String x7SmartSitesCols = "SiteID,Name,ContID";
            public static String x7SmartSitesColsType = "varchar(50),varchar(30),varchar(30)";
            public static String x7SmartSitesStatusCols = "SmartID,Status,SiteNum,GroupCode,ContID";
            public static String x7SmartSitesStatusColsType = "varchar(100),varchar(100),varchar(100),varchar(30),varchar(30)";

            public static void CreateAllTable(){
                PafX7DB.ShareToos.createTable(x7SmartSites, x7SmartSitesCols, x7SmartSitesColsType);
                PafX7DB.ShareToos.createTable(x7SmartSitesStatus,x7SmartSitesStatusCols,x7SmartSitesStatusColsType);
            }

            /**
             * Upsert on SiteID and ContID. Names are listed explicitly, so their order here need
             * not follow the column string. Synchronized on the local SmartSite class, taking
             * turns with addSmartSiteStatus_M.
             */
            public static synchronized void addSmartSite(String SiteID,String ContID,String Name){
                ArrayList<String> Names = new ArrayList<String>();
                ArrayList<String> Values = new ArrayList<String>();
                Names.add("SiteID");
                Names.add("ContID");
                Names.add("Name");
                Values.add(SiteID);
                Values.add(ContID);
                Values.add(Name);
                PafX7DB.ShareToos.delRows(x7SmartSites,"SiteID = ? and ContID = ?",SiteID,ContID);
                PafX7DB.ShareToos.insertData(x7SmartSites,Names,Values);
            }

            /**
             * Renames a site. Nothing is inserted when the pair is absent.
             */
            public static void updSmartSite(String SiteID,String ContID,String Name){
                PafX7DB.ShareToos.updRow(x7SmartSites,"Name",Name,"SiteID = ? and ContID = ?",SiteID,ContID);
            }

            /**
             * Upsert keyed on SmartID and SiteNum only. A new row replaces any row for that pair,
             * even one with a different GroupCode or ContID.
             */
            public static void addSmartSiteStatus(String SmartID,String Status,String SiteNum,String GroupCode,String ContID){
                ArrayList<String> Name = new ArrayList<String>();
                ArrayList<String> Value = new ArrayList<String>();

                String[] str_name = x7SmartSitesStatusCols.split(",");
                for(String str:str_name){
                    Name.add(str);
                }
                Value.add(SmartID);
                Value.add(Status);
                Value.add(SiteNum);
                Value.add(GroupCode);
                Value.add(ContID);
                try{
                    PafX7DB.ShareToos.delRows(x7SmartSitesStatus,"SmartID = ? and SiteNum = ?",SmartID,SiteNum);

                    PafX7DB.ShareToos.insertData(x7SmartSitesStatus,Name,Value);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            /**
             * Replaces all status rows of the ContID with the objects in Data. Each object needs
             * keys SmartID, Status, SiteNum, GroupCode and ContID. The delete runs outside
             * insertData_M's transaction. If any object lacks a key, the batch rolls back but the
             * deleted rows stay gone, leaving no status rows for the ContID.
             */
            public static synchronized void addSmartSiteStatus_M(String ContID,JSONArray Data){
                ArrayList<String> Name = new ArrayList<String>();

                String[] str_name = x7SmartSitesStatusCols.split(",");
                for(String str:str_name){
                    Name.add(str);
                }
                try{
                    PafX7DB.ShareToos.delRows(x7SmartSitesStatus,"ContID = ?",ContID);
                    PafX7DB.ShareToos.insertData_M(x7SmartSitesStatus,Name,Data);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            /**
             * Looks up the row by SmartID, SiteNum and GroupCode. If it exists only Status is
             * changed. Otherwise addSmartSiteStatus is called, which first deletes any row with
             * the same SmartID and SiteNum under another GroupCode. Example: a row (s1, on, 2, g1)
             * plus a call with group g2 replaces that row with (s1, status, 2, g2, ContID).
             */
            public static void updSmartSiteStatus(String SmartID,String Status,String SiteNum,String Group,String ContID){
                if(CheckSiteStatusisAdded(SmartID,SiteNum,Group)){
                    PafX7DB.ShareToos.updRow(x7SmartSitesStatus,"Status",Status,"SmartID = ? and SiteNum = ? and GroupCode = ?",SmartID,SiteNum,Group);
                }else{
                    addSmartSiteStatus(SmartID,Status,SiteNum,Group,ContID);
                }
            }

            /**
             * Clears every status row of the ContID.
             */
            public static void DelAllSiteStatusByContID(String ContID){
                PafX7DB.ShareToos.delRows(x7SmartSitesStatus," ContID = ?",ContID);
            }

            /**
             * Clears the SmartID's status rows across all sites.
             */
            public static void DelAllSiteStatusBySmartID(String SmartID){
                PafX7DB.ShareToos.delRows(x7SmartSitesStatus," SmartID = ?",SmartID);
            }

            /**
             * Column count 3 matches the SiteID, Name and ContID columns.
             */
            public static JSONArray getAllSmartSite(String ContID){
                JSONArray tempdata = PafX7DB.ShareToos.queryRows("Select * from "+x7SmartSites+" Where ContID = ?",3,ContID);
                return tempdata;
            }

            /**
             * Joins products to their status rows. siteNum is pasted into the SQL as a number, and
             * SQLite compares it against the text column SiteNum as text. The SiteNum test sits in
             * the outer WHERE and a product without a status row has NULL there, so only products
             * with a status at that site are returned. Each object holds SmartID, ContID,
             * SmartName and Status.
             */
            public static JSONArray getAllSmartSiteStatus(String ContID,int siteNum){
                JSONArray tempdata = null;
                try{
                    String A = x7SmartSitesStatus;
                    String B = "x7SmartProduct";
                    String sql = "Select "+B+".SmartID,"+B+".ContID,"+B+".SmartName,"+A+".Status from "+B+" Left outer join "+A+" On "+A+".SmartID = "+B+".SmartID Where "+B+".ContID = ? and SiteNum ="+siteNum;
                    tempdata = PafX7DB.ShareToos.queryRows(sql,4,ContID);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return tempdata;
            }

            /**
             * Status rows for one SmartID and SiteNum, all five columns.
             */
            public static  JSONArray  getSmartSiteStatusByID(String SmartID,String SiteNum){
                JSONArray tempData = null;
                try{
                    String A = x7SmartSitesStatus;
                    String sql = "Select * from "+A+" where SmartID = ? and SiteNum = ?";
                    tempData = PafX7DB.ShareToos.queryRows(sql,x7SmartSitesStatusCols.split(",").length,SmartID,SiteNum);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return tempData;
            }
            /**
             * Status rows of one site under one ContID. Arguments bind in the order SiteNum then
             * ContID.
             */
            public static  JSONArray  getSmartSiteStatusBySiteNum(String SiteNum,String ContID){
                JSONArray tempData = null;
                try{
                    String A = x7SmartSitesStatus;
                    String sql = "Select * from "+A+" where SiteNum = ? and ContID = ?";
                    tempData = PafX7DB.ShareToos.queryRows(sql,x7SmartSitesStatusCols.split(",").length,SiteNum,ContID);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return tempData;
            }

            /**
             * True when at least one row matches all three keys. A failed query also gives false.
             */
            public static Boolean CheckSiteStatusisAdded(String SmartID, String SiteNum, String Group){
                Boolean b = false;
                try{
                    String B = x7SmartSitesStatus;
                    String sql = "Select * from "+B+" Where SmartID = ? and SiteNum = ? and GroupCode = ?";
                    b = PafX7DB.ShareToos.queryRows(sql,x7SmartSitesStatusCols.split(",").length,SmartID,SiteNum,Group).length()>0;
                }catch (Exception e){
                    e.printStackTrace();
                }
                return b;
            }

            /**
             * Checks every ContID at once. siteNum is pasted in, and SQLite matches the lowercase
             * column name against SiteNum because identifiers ignore case. The column count of 4
             * only shapes the objects; the result depends on the row count alone.
             */
            public static Boolean CheckSiteProisAdded(int siteNum){
                Boolean b = false;
                try{
                    String B = x7SmartSitesStatus;
                    String sql = "Select * from "+B+" Where siteNum ="+siteNum;
                    b = PafX7DB.ShareToos.getData(sql,4).length()>0;
                }catch (Exception e){
                    e.printStackTrace();
                }
                return b;
            }

            /**
             * Status rows of the SmartID across all sites and ContIDs.
             */
            public static JSONArray getSiteStatusBySmartID(String SmartID){
                JSONArray tempdata = new JSONArray();
                try{
                    String B = x7SmartSitesStatus;
                    String sql = "Select * from "+B+" Where SmartID = ?";
                    tempdata = PafX7DB.ShareToos.queryRows(sql,x7SmartSitesStatusCols.split(",").length,SmartID);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return tempdata;
            }

            /**
             * Unlike getAllSmartSiteStatus, the site filter sits inside the joined subquery. Every
             * product of the ContID comes back, and those without a status at the site have NULL
             * Status, so that key is missing. ContID is bound twice, first for the subquery and
             * then for the outer WHERE. The count of 6 is the five product columns plus Status.
             */
            public static JSONArray getAllSmartSiteProWithName(String ContID,int siteNum){
                JSONArray tempdata = null;
                try{
                    String A = x7SmartSitesStatus;
                    String B = "x7SmartProduct";
                    String sql = "Select "+B+".*,A.Status from "+B+" Left outer join (select * from "+A+" where ContID = ? and SiteNum='"+siteNum+"') AS A On A.SmartID = "+B+".SmartID Where "+B+".ContID = ?";
                    tempdata = PafX7DB.ShareToos.queryRows(sql,6,ContID,ContID);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return tempdata;
            }
        }

        /**
         * Local table holding one net ID record per ContID.
         */
        public static class SmartNetID{
            private static String BindedNetIDSCols = "ContID,NetID,RemainDate,Status";
            private static String BindedNetIDSColsType = "varchar(50),varchar(50),int,int";
            private static String BindedNetIDS = "BindedNetIDS";
            private static int BindedNetIDSNum = 4;

            public static void CreateAllTable(){
                PafX7DB.ShareToos.createTable(BindedNetIDS,BindedNetIDSCols,BindedNetIDSColsType);
            }

            /**
             * The int arguments are turned into text for binding, and the int column type stores
             * them back as integers. BindedNetIDS_DelByContID runs first, so a ContID keeps only
             * its newest NetID.
             */
            public static void BindedNetIDS_Add(String ContID,String NetID,int RemainDate,int Status){
                ArrayList<String> Name = new ArrayList<String>();
                ArrayList<String> Value = new ArrayList<String>();

                String[] str_name = BindedNetIDSCols.split(",");
                for (String str : str_name) {
                    Name.add(str);
                }
                Value.add(ContID);
                Value.add(NetID);
                Value.add(RemainDate+"");
                Value.add(Status+"");
                try {
                    BindedNetIDS_DelByContID(ContID);
                    PafX7DB.ShareToos.insertData(BindedNetIDS, Name, Value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Removes the net ID row of the ContID.
             */
            public static void BindedNetIDS_DelByContID(String ContID){
                PafX7DB.ShareToos.delRows(BindedNetIDS, " ContID = ?", ContID);
            }

            /**
             * Reads all four columns of the ContID's row, normally one row given the upsert.
             */
            public static JSONArray BindedNetIDS_getByContID(String ContID){
                JSONArray tempData = null;
                try{
                    String A = BindedNetIDS;
                    String sql = "Select * from "+A+" Where ContID = ?";
                    tempData = PafX7DB.ShareToos.queryRows(sql,BindedNetIDSNum,ContID);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return tempData;
            }

            /**
             * Every row of the table, through the raw-SQL getData.
             */
            public static JSONArray BindedNetIDS_getAll(){
                JSONArray tempData = null;
                try{
                    String A = BindedNetIDS;
                    String sql = "Select * from "+A;
                    tempData = PafX7DB.ShareToos.getData(sql, BindedNetIDSNum);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return tempData;
            }
            /**
             * Lists only the NetID column of every row. The query has no ContID filter.
             */
            public static JSONArray BindedSmartID_CheckContID(){
                JSONArray tempData = null;
                try{
                    String A = BindedNetIDS;
                    String sql = "Select NetID from "+A;
                    tempData = PafX7DB.ShareToos.getData(sql, 1);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return tempData;
            }
        }

        /**
         * Local product table keyed by SmartID and ContID. BindedSmartID is declared here but not
         * used by any method in this class.
         */
        public static class SmartProducts{
            private static String x7SmartProduct = "x7SmartProduct";
            private static String BindedSmartID = "BindedSmartID";
            private static String x7SmartProductCols = "SmartID,SmartName,ProState,ContID,GroupID";
            private static String x7SmartProductColsType = "varchar(30),varchar(30),varchar(5),varchar(30),varchar(10)";
            private static int x7SmartProductNum = 5;

            public static void CreateAllTable(){
                PafX7DB.ShareToos.createTable(x7SmartProduct,x7SmartProductCols,x7SmartProductColsType);
            }
            /**
             * Orders by SmartID, which is a text column, so sorting is by characters. For example,
             * 10 sorts before 9.
             */
            public static JSONArray getAllSmartPro(String ContID){
                JSONArray array = null;
                try{
                    array = PafX7DB.ShareToos.queryRows("Select * from "+x7SmartProduct+" Where ContID = ? Order By SmartID",x7SmartProductNum,ContID);
                }catch (Exception e){

                }
                return array;
            }

            /**
             * Reads only the first four columns, SmartID, SmartName, ProState and ContID in
             * declared order. GroupID is left out of the objects.
             */
            public static JSONArray getSmartPro(String SmartID,String ContID){
                JSONArray array = PafX7DB.ShareToos.queryRows("Select * from "+x7SmartProduct+" Where ContID = ? and SmartID = ?",4,ContID,SmartID);
                return array;
            }

            /**
             * True when the SmartID exists under this ContID. Note the arguments are ContID first,
             * while they bind as SmartID then ContID.
             */
            public static Boolean isAddedSmartID(String ContID,String SmartID){
                Boolean b = false;
                String sql = "Select * from "+x7SmartProduct+" Where SmartID = ? and ContID = ?";
                try{
                    int num = PafX7DB.ShareToos.queryRows(sql,x7SmartProductNum,SmartID,ContID).length();
                    b = num>0;
                }catch (Exception e){

                }
                return b;
            }

            /**
             * True when the SmartID exists under any ContID.
             */
            public static Boolean isAddedSmartID(String SmartID){
                Boolean b = false;
                String sql = "Select * from "+x7SmartProduct+" Where SmartID = ?";
                try{
                    int tempr = PafX7DB.ShareToos.queryRows(sql,x7SmartProductNum,SmartID).length();
                    b = tempr>0?true:false;
                }catch (Exception e){

                }
                return b;
            }

            /**
             * Upsert on SmartID and ContID. Synchronized on the local SmartProducts class, so it
             * takes turns with addSmartID_M.
             */
            public static synchronized void addSmartID(String SmartID,String Name,String Status,String ContID,String GroupID){
                ArrayList<String> Names = new ArrayList<String>();
                String[] str_cols = x7SmartProductCols.split(",");
                for(String str:str_cols){
                    Names.add(str);
                }
                ArrayList<String> Values = new ArrayList<String>();
                Values.add(SmartID);
                Values.add(Name);
                Values.add(Status);
                Values.add(ContID);
                Values.add(GroupID);
                try{
                    delSmartID(SmartID,ContID);
                    PafX7DB.ShareToos.insertData(x7SmartProduct,Names,Values);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            /**
             * Removes the SmartID under every ContID. The two-argument form below limits the
             * delete to one ContID.
             */
            public static void delSmartID(String SmartID){
                PafX7DB.ShareToos.delRows(x7SmartProduct,"SmartID = ?",SmartID);
            }

            public static void delASmartService(String SmartID){
            }

            public static void delSmartID(String SmartID,String ContID){
                PafX7DB.ShareToos.delRows(x7SmartProduct,"SmartID = ? and ContID = ?",SmartID,ContID);
            }

            /**
             * Replaces every product of the ContID with the objects in Data, each needing all five
             * column keys. The delete is outside the insert transaction, so a malformed object
             * leaves the ContID with no products. It catches Throwable, so errors are printed too.
             */
            public static synchronized void addSmartID_M(String ContID, JSONArray Data){
                ArrayList<String> Names = new ArrayList<String>();
                String[] str_cols = x7SmartProductCols.split(",");
                for(String str:str_cols){
                    Names.add(str);
                }
                try{
                    delAllSmartID(ContID);
                    PafX7DB.ShareToos.insertData_M(x7SmartProduct,Names,Data);
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }

            /**
             * Removes every product of the ContID.
             */
            public static void delAllSmartID(String ContID){
                PafX7DB.ShareToos.delRows(x7SmartProduct,"ContID = ?",ContID);
            }

            /**
             * Two separate updates on the same row, with no shared transaction, so a failure
             * between them can leave only the name changed.
             */
            public static void updSmartID(String SmartID,String Name,String Status,String ContID){
                PafX7DB.ShareToos.updRow(x7SmartProduct,"SmartName",Name,"SmartID = ? and ContID = ?",SmartID,ContID);
                PafX7DB.ShareToos.updRow(x7SmartProduct,"ProState",Status,"SmartID = ? and ContID = ?",SmartID,ContID);
            }
            /**
             * Changes ProState on the SmartID under every ContID.
             */
            public static void updSmart_Status(String SmartID,String Status){
                PafX7DB.ShareToos.updRow(x7SmartProduct,"ProState",Status,"SmartID = ?",SmartID);
            }
        }
    }

    /**
     * The same record groups as SmartDB, handed to PAF1001WS4Phone by method name instead of to
     * SQLite. Writes build parallel name and value lists for addOrUpdData. Reads use getDatas,
     * parsed by PafStringTool.getDataFromArray2, or getDatas_JSON with a JSONObject of parameters,
     * parsed as a JSONArray. Nothing here touches the local database.
     */
    public static class SmartDB_NET{
        /**
         * Same column list as the local product table. addSmartID below uses it for its field
         * names.
         */
        public static String x7SmartProductCols = "SmartID,SmartName,ProState,ContID,GroupID";

        /**
         * Runs on a new thread and returns at once. The caller gets no result, and any failure is
         * only printed on that thread.
         */
        public static void x7SmartDynamicCode_add(String ContID,String SmartCode){
            Thread T = new Thread(new Runnable() {
                @Override
                public void run() {
                    ArrayList<String> Names = new ArrayList<String>();
                    ArrayList<String> Values = new ArrayList<String>();
                    PAF1001WS4Phone ws = new PAF1001WS4Phone();
                    Names.add("ContID");
                    Names.add("SmartCode");
                    Values.add(ContID);
                    Values.add(SmartCode);
                    try {
                        ws.addOrUpdData("x7SmartDynamicCode_add", Names, Values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            T.start();
        }

        /**
         * Runs on the caller's thread and blocks until getDatas returns. Gives null when the call
         * or the parsing throws.
         */
        public static ArrayList<ArrayList<String>> x7SmartDynamicCode_getByDate(String ContID){
            ArrayList<String> Names = new ArrayList<String>();
            ArrayList<String> Values = new ArrayList<String>();
            PAF1001WS4Phone ws = new PAF1001WS4Phone();
            Names.add("ContID");
            Values.add(ContID);
            ArrayList<ArrayList<String>> list = null;
            try {
                String str_result = ws.getDatas("x7SmartDynamicCode_getByDate", Names, Values);
                ArrayList<ArrayList<String>> str_Value = PafStringTool.getDataFromArray2(str_result);
                list = str_Value;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        public static class SmartProducts{
            /**
             * The four parameters are sent as fields named after them, in the same order. Failures
             * are swallowed without printing and give null.
             */
            public static ArrayList<ArrayList<String>> synchronizationContacts(String ContactIDs, String ContactNames, String ContactPassWords, String UserID){
                ArrayList<String> Names = new ArrayList<String>();
                ArrayList<String> Values = new ArrayList<String>();
                PAF1001WS4Phone ws = new PAF1001WS4Phone();
                ArrayList<ArrayList<String>> array  = null;

                Names.add("ContactIDs");
                Names.add("ContactNames");
                Names.add("ContactPassWords");
                Names.add("UserID");
                Values.add(ContactIDs);
                Values.add(ContactNames);
                Values.add(ContactPassWords);
                Values.add(UserID);
                try {
                    String str_result = ws.getDatas("synchronizationContacts",Names,Values);
                    array = PafStringTool.getDataFromArray2(str_result);
                }catch (Exception e){
                }
                return array;
            }

            /**
             * Runs on a new thread and returns at once. Failures are only printed on that thread.
             */
            public static void X7BackUpPoint_Del(String UserID,String ContactIDs){
                Thread T = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> Names = new ArrayList<String>();
                        ArrayList<String> Values = new ArrayList<String>();
                        PAF1001WS4Phone ws = new PAF1001WS4Phone();

                        Names.add("UserID");
                        Names.add("ContactIDs");

                        Values.add(UserID);
                        Values.add(ContactIDs);
                        try {
                            ws.addOrUpdData("X7BackUpPoint_Del", Names, Values);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * Same four fields as synchronizationContacts, sent on a new thread with no result
             * returned.
             */
            public static void X7BackUpPoint_Add(String ContactIDs, String ContactNames, String ContactPassWords, String UserID){
                Thread T = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> Names = new ArrayList<String>();
                        ArrayList<String> Values = new ArrayList<String>();
                        PAF1001WS4Phone ws = new PAF1001WS4Phone();

                        Names.add("ContactIDs");
                        Names.add("ContactNames");
                        Names.add("ContactPassWords");
                        Names.add("UserID");

                        Values.add(ContactIDs);
                        Values.add(ContactNames);
                        Values.add(ContactPassWords);
                        Values.add(UserID);

                        try {
                            ws.addOrUpdData("X7BackUpPoint_Add", Names, Values);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * Blocking read. Failures are swallowed without printing and give null.
             */
            public static ArrayList<ArrayList<String>> X7BackUpPoint_GetByUserID(String UserID){
                ArrayList<String> Names = new ArrayList<String>();
                ArrayList<String> Values = new ArrayList<String>();
                PAF1001WS4Phone ws = new PAF1001WS4Phone();
                ArrayList<ArrayList<String>> array  = null;

                Names.add("UserID");
                Values.add(UserID);

                try {
                    String str_result = ws.getDatas("X7BackUpPoint_GetByUserID",Names,Values);
                    array = PafStringTool.getDataFromArray2(str_result);
                }catch (Exception e){
                }
                return array;
            }

            /**
             * Sends ContID as a JSON parameter and expects JSON array text back. Any failure,
             * including a reply that is not an array, is swallowed and gives null.
             */
            public static JSONArray getAllSmartPro(String ContID){
                PAF1001WS4Phone ws = new PAF1001WS4Phone();
                JSONObject Params = new JSONObject();
                JSONArray  array  = null;

                try {
                    Params.put("ContID", ContID);
                    String str_result = ws.getDatas_JSON("x7SmartProduct_getByContID",Params);
                    array = new JSONArray(str_result);
                }catch (Exception e){

                }
                return array;
            }

            /**
             * Sends the five product columns, in column-string order, on a new thread. The caller
             * gets no result.
             */
            public static void addSmartID(String SmartID,String Name,String State, String ContID, String GroupID){
                Thread T = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> Names = new ArrayList<String>();
                        String[] str_cols = SmartDB_NET.x7SmartProductCols.split(",");
                        for(String str:str_cols){
                            Names.add(str);
                        }
                        ArrayList<String> Values = new ArrayList<String>();
                        Values.add(SmartID);
                        Values.add(Name);
                        Values.add(State);
                        Values.add(ContID);
                        Values.add(GroupID);
                        try{
                            new PAF1001WS4Phone().addOrUpdData("x7SmartProduct_Add2",Names,Values);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * The parameters arrive as SmartID, ContID, State, but the fields are sent in the
             * order SmartID, ProState, ContID, and the values are added to match that order.
             */
            public static void updSmartID(String SmartID, String ContID, String State){
                Thread T  = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> Names = new ArrayList<String>();
                        Names.add("SmartID");
                        Names.add("ProState");
                        Names.add("ContID");
                        ArrayList<String> Values = new ArrayList<String>();
                        Values.add(SmartID);
                        Values.add(State);
                        Values.add(ContID);
                        try{

                            new PAF1001WS4Phone().addOrUpdData("x7SmartProduct_updState",Names,Values);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * Sends only ContID, on a new thread.
             */
            public static void delSamrtIDByContID(String ContID) {
                Thread T  = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> Names = new ArrayList<String>();
                        Names.add("ContID");
                        ArrayList<String> Values = new ArrayList<String>();
                        Values.add(ContID);
                        try{
                            new PAF1001WS4Phone().addOrUpdData("x7SmartProduct_delByContID",Names,Values);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * The parameters come ContID first, and the fields are sent in that same order.
             */
            public static void delSmartIDBySmartID(String ContID, String SmartID){
                Thread T  = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> Names = new ArrayList<String>();
                        Names.add("ContID");
                        Names.add("SmartID");
                        ArrayList<String> Values = new ArrayList<String>();
                        Values.add(ContID);
                        Values.add(SmartID);
                        try{
                            new PAF1001WS4Phone().addOrUpdData("x7SmartProduct_DelBySmartID",Names,Values);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * A failure to build the parameter is ignored and the request still goes out. A failed
             * request or a reply that is not a JSON array gives null.
             */
            public static JSONArray passPoint_check(String passPointID){
                PAF1001WS4Phone ws = new PAF1001WS4Phone();
                JSONObject obj = new JSONObject();
                JSONArray array = null;

                try {
                    obj.put("passPointID",passPointID);
                }catch (Exception e){

                }
                try {
                    String str_result = ws.getDatas_JSON("passPoint_check",obj);
                    array = new JSONArray(str_result);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return array;
            }

            /**
             * proType is sent as its decimal text under the field ProType, on a new thread.
             */
            public static void  passPoint_add(String passPointID,int proType){
                Thread T  = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> Names = new ArrayList<String>();
                        ArrayList<String> Values = new ArrayList<String>();
                        PAF1001WS4Phone ws = new PAF1001WS4Phone();

                        Names.add("passPointID");
                        Names.add("ProType");
                        Values.add(passPointID);
                        Values.add(proType+"");
                        try {
                            ws.addOrUpdData("passPoint_add",Names,Values);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }
        }

        public static class SmartSite{
            /**
             * Sends the site name under the field SiteName, whereas the local table calls it Name.
             * Runs on a new thread.
             */
            public static void addSmartSite(String SiteID,String ContID,String SiteName){
                Thread T = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> Names = new ArrayList<String>();
                        ArrayList<String> Values = new ArrayList<String>();

                        Names.add("SiteID");
                        Names.add("ContID");
                        Names.add("SiteName");
                        Values.add(SiteID);
                        Values.add(ContID);
                        Values.add(SiteName);
                        try{
                            new PAF1001WS4Phone().addOrUpdData("x7SmartSite_Add",Names,Values);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * Sends the same three fields as addSmartSite under another method name, on a new
             * thread.
             */
            public static void x7SmartSite_UpdName(String SiteID,String ContID,String SiteName){
                Thread T = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> Names = new ArrayList<String>();
                        ArrayList<String> Values = new ArrayList<String>();

                        Names.add("SiteID");
                        Names.add("ContID");
                        Names.add("SiteName");
                        Values.add(SiteID);
                        Values.add(ContID);
                        Values.add(SiteName);
                        try{
                            new PAF1001WS4Phone().addOrUpdData("x7SmartSite_UpdName",Names,Values);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }
            /**
             * Blocking JSON read. Gives null on any failure.
             */
            public static JSONArray x7SmartSite_GetByContID(String ContID){
                JSONObject Params = new JSONObject();
                JSONArray array = null;

                try {
                    Params.put("ContID", ContID);
                    String str_result = new PAF1001WS4Phone().getDatas_JSON("x7SmartSite_GetByContID",Params);
                    array = new JSONArray(str_result);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return array;
            }

            /**
             * Sends the five status fields in the local column order, on a new thread.
             */
            public static void x7SmartSiteStatus_Add(String SmartID,String Status,String SiteNum,String GroupCode,String ContID){
                Thread T = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> Names = new ArrayList<String>();
                        ArrayList<String> Values = new ArrayList<String>();

                        Names.add("SmartID");
                        Names.add("Status");
                        Names.add("SiteNum");
                        Names.add("GroupCode");
                        Names.add("ContID");
                        Values.add(SmartID);
                        Values.add(Status);
                        Values.add(SiteNum);
                        Values.add(GroupCode);
                        Values.add(ContID);
                        try {
                            new PAF1001WS4Phone().addOrUpdData("x7SmartSiteStatus_Add",Names,Values);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * Sends only SmartID, on a new thread.
             */
            public static void x7SmartSiteStatus_DelBySmartID(String SmartID){
                Thread T = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> Names = new ArrayList<String>();
                        ArrayList<String> Values = new ArrayList<String>();

                        Names.add("SmartID");
                        Values.add(SmartID);
                        try{
                            new PAF1001WS4Phone().addOrUpdData("x7SmartSiteStatus_DelBySmartID",Names,Values);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * Both keys travel as strings in the JSON parameter object. Gives null on any failure.
             */
            public static JSONArray x7SmartSiteStatus_getByContIDSiteNum(String ContID, String SiteNum){
                JSONArray array = null;
                JSONObject Params = new JSONObject();

                try {
                    Params.put("ContID", ContID);
                    Params.put("SiteNum", SiteNum);
                    String str_result = new PAF1001WS4Phone().getDatas_JSON("x7SmartSiteStatus_getByContIDSiteNum",Params);
                    array = new JSONArray(str_result);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return array;
            }

        }

        /**
         * The type string is declared here but not read by any method of this class. The column
         * string names the three fields sent by the writes.
         */
        public static class SmartJoin{
            public static String x7SmartJoinCols = "SmartID,Operate,Code";
            public static String x7SmartJoinColsType = "varchar(50),int,varchar(50),varchar(50)";
            /**
             * Sends the three join fields on a new thread.
             */
            public static void x7SmartJoin_add(String SmartID,String Operate,String Code){
                Thread T = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> Name = new ArrayList<String>();
                        ArrayList<String> Value = new ArrayList<String>();

                        String[] str_name = x7SmartJoinCols.split(",");
                        for(String str:str_name){
                            Name.add(str);
                        }
                        Value.add(SmartID);
                        Value.add(Operate);
                        Value.add(Code);
                        try {
                            new PAF1001WS4Phone().addOrUpdData("x7SmartJoin_add",Name,Value);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * Sends SmartID too, since all three columns from the column string are sent.
             */
            public static void updBySmartID(String SmartID,String Operate,String Code){
                Thread T = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> Name = new ArrayList<String>();
                        ArrayList<String> Value = new ArrayList<String>();

                        String[] str_name = x7SmartJoinCols.split(",");
                        for(String str:str_name){
                            Name.add(str);
                        }
                        Value.add(SmartID);
                        Value.add(Operate);
                        Value.add(Code);
                        try {
                            new PAF1001WS4Phone().addOrUpdData("x7SmartJoin_updBySmartID",Name,Value);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * Sends only SmartID, on a new thread.
             */
            public static void x7SmartJoin_delBySmartID(String SmartID){
                Thread T = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> Name = new ArrayList<String>();
                        ArrayList<String> Value = new ArrayList<String>();

                        Name.add("SmartID");
                        Value.add(SmartID);
                        try{
                            new PAF1001WS4Phone().addOrUpdData("x7SmartJoin_delBySmartID",Name,Value);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * Sends SmartID and Operate, the same pair the local delete uses as its key.
             */
            public static void x7SmartJoin_delBySmartOpera(String SmartID, String Operate){
                Thread T = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> Name = new ArrayList<String>();
                        ArrayList<String> Value = new ArrayList<String>();

                        Name.add("SmartID");
                        Name.add("Operate");
                        Value.add(SmartID);
                        Value.add(Operate);
                        try{
                            new PAF1001WS4Phone().addOrUpdData("x7SmartJoin_delBySmartOpera",Name,Value);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * Blocking JSON read. Gives null on any failure.
             */
            public static JSONArray x7SmartJoin_getBySmartID(String SmartID){
                PAF1001WS4Phone ws = new PAF1001WS4Phone();
                JSONArray array = null;
                JSONObject Params = new JSONObject();

                try {
                    Params.put("SmartID", SmartID);
                    String str_result = ws.getDatas_JSON("x7SmartJoin_getBySmartID",Params);
                    array = new JSONArray(str_result);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return array;
            }
        }

        public static class SmartRelay{

        }

        public static class SmartHouse{
            /**
             * Sends GroupID, GroupName and ContID but no BindedVedioContID. That field has its own
             * method below.
             */
            public static void x7SmartGroup_Add(String GroupID,String GroupName,String ContID){
                Thread T = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> Names = new ArrayList<String>();
                        Names.add("GroupID");
                        Names.add("GroupName");
                        Names.add("ContID");
                        ArrayList<String> Values = new ArrayList<String>();
                        Values.add(GroupID);
                        Values.add(GroupName);
                        Values.add(ContID);
                        try{
                            new PAF1001WS4Phone().addOrUpdData("x7SmartGroup_Add",Names,Values);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * Sends the three fields in the order GroupID, ContID, BindedVedioContID, on a new
             * thread.
             */
            public static void x7SmartGroup_AddBindedVedioContID(String GroupID,String ContID,String BindedVedioContID){
                Thread T = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> Names = new ArrayList<String>();
                        Names.add("GroupID");
                        Names.add("ContID");
                        Names.add("BindedVedioContID");
                        ArrayList<String> Values = new ArrayList<String>();
                        Values.add(GroupID);
                        Values.add(ContID);
                        Values.add(BindedVedioContID);
                        try{
                            new PAF1001WS4Phone().addOrUpdData("x7SmartGroup_AddBindedVedioContID",Names,Values);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * Sends the group's two keys, on a new thread.
             */
            public static void x7SmartGroup_Del(String GroupID,String ContID){
                Thread T = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> Names = new ArrayList<String>();
                        Names.add("GroupID");
                        Names.add("ContID");
                        ArrayList<String> Values = new ArrayList<String>();
                        Values.add(GroupID);
                        Values.add(ContID);
                        try{
                            new PAF1001WS4Phone().addOrUpdData("x7SmartGroup_Del",Names,Values);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * Blocking JSON read. Gives null on any failure.
             */
            public static JSONArray x7SmartGroups_GetByContID(String ContID){
                PAF1001WS4Phone ws = new PAF1001WS4Phone();
                JSONObject Params = new JSONObject();
                JSONArray array = null;

                try {
                    Params.put("ContID", ContID);
                    String str_result = ws.getDatas_JSON("x7SmartGroups_GetByContID",Params);
                    array = new JSONArray(str_result);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return array;
            }

            /**
             * Blocking read parsed by getDataFromArray2. Gives null on failure.
             */
            public static ArrayList<ArrayList<String>> x7SmartGroups_GetMaxGroupID(String ContID){
                ArrayList<String> Names = new ArrayList<String>();
                ArrayList<String> Values = new ArrayList<String>();
                PAF1001WS4Phone ws = new PAF1001WS4Phone();
                Names.add("ContID");
                Values.add(ContID);
                ArrayList<ArrayList<String>> list = null;
                try {
                    String str_result = ws.getDatas("x7SmartGroups_GetMaxGroupID", Names, Values);
                    ArrayList<ArrayList<String>> str_Value = PafStringTool.getDataFromArray2(str_result);
                    list = str_Value;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return list;
            }
        }

        public static class SmartVedio{
            private static String x7SmartPosNameCols = "ContID,PosTag,PosName";
            public static String  x7SmartPosNameColsType = "varchar(20),varchar(10),varchar(10)";
            /**
             * Field names come from this class's own copy of the position column string.
             */
            public static void x7SmartPosName_Add(String ContID,String PosTag,String PosName){
                Thread T  = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> Names = new ArrayList<String>();
                        String[] str_cols = x7SmartPosNameCols.split(",");
                        for(String str:str_cols){
                            Names.add(str);
                        }
                        ArrayList<String> Values = new ArrayList<String>();
                        Values.add(ContID);
                        Values.add(PosTag);
                        Values.add(PosName);
                        try {
                            new PAF1001WS4Phone().addOrUpdData("x7SmartPosName_Add",Names,Values);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }
            /**
             * Blocking read. Gives null on failure.
             */
            public static ArrayList<ArrayList<String>> x7SmartPosName_GetByContID(String ContID){
                ArrayList<String> Names = new ArrayList<String>();
                ArrayList<String> Values = new ArrayList<String>();
                PAF1001WS4Phone ws = new PAF1001WS4Phone();
                Names.add("ContID");
                Values.add(ContID);
                ArrayList<ArrayList<String>> list = null;
                try {
                    String str_result = ws.getDatas("x7SmartPosName_GetByContID", Names, Values);
                    ArrayList<ArrayList<String>> str_Value = PafStringTool.getDataFromArray2(str_result);
                    list = str_Value;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return list;
            }
        }

        public static class SmartNetID{
            /**
             * Unlike most writes here, runs on the caller's thread, so it returns only after
             * addOrUpdData finishes. Both ints are sent as decimal text.
             */
            public static void createNetID(String ContID, int DateNum, int Type){
                ArrayList<String> Names = new ArrayList<String>();
                String[] str_cols = "ContID,DateNum,Type".split(",");
                for(String str:str_cols){
                    Names.add(str);
                }
                ArrayList<String> Values = new ArrayList<String>();
                Values.add(ContID);
                Values.add(DateNum+"");
                Values.add(Type+"");
                try {
                    new PAF1001WS4Phone().addOrUpdData("BindedNetIDS_createID",Names,Values);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            /**
             * Blocking read. Gives null on failure.
             */
            public static ArrayList<ArrayList<String>> getNetIDByContID(String ContID){
                ArrayList<String> Names = new ArrayList<String>();
                ArrayList<String> Values = new ArrayList<String>();
                PAF1001WS4Phone ws = new PAF1001WS4Phone();
                Names.add("ContID");
                Values.add(ContID);
                ArrayList<ArrayList<String>> list = null;
                try {
                    String str_result = ws.getDatas("BindedNetIDS_getByContID", Names, Values);
                    ArrayList<ArrayList<String>> str_Value = PafStringTool.getDataFromArray2(str_result);
                    list = str_Value;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return list;
            }

            /**
             * Parses the whole reply as an int, so a reply of 30 returns 30. Any failed call, or
             * text that is not an integer, returns -1.
             */
            public static int BindedNetIDS_getDateByContID(String ContID){
                ArrayList<String> Names = new ArrayList<String>();
                ArrayList<String> Values = new ArrayList<String>();
                PAF1001WS4Phone ws = new PAF1001WS4Phone();
                Names.add("ContID");
                Values.add(ContID);
                int str_Value = -1;
                try {
                    String str_result = ws.getDatas("BindedNetIDS_getDateByContID", Names, Values);
                    str_Value = Integer.parseInt(str_result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return str_Value;
            }

            /**
             * Sends ContID as a JSON parameter. Gives null on any failure.
             */
            public static JSONArray BindedSmartID_CheckContID(String ContID){
                JSONObject Params = new JSONObject();
                JSONArray array = null;
                PAF1001WS4Phone ws = new PAF1001WS4Phone();
                try{
                    Params.put("ContID",ContID);
                    String str_result = ws.getDatas_JSON("BindedSmartID_CheckContID",Params);
                    array = new JSONArray(str_result);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return array;
            }

            /**
             * The reply of getDatas is ignored. The result is 1 when the call returns without
             * throwing and -1 when it throws.
             */
            public static int BindedNetIDS_addContID (String ContID, String passType){
                ArrayList<String> Names = new ArrayList<String>();
                ArrayList<String> Values = new ArrayList<String>();
                PAF1001WS4Phone ws = new PAF1001WS4Phone();
                Names.add("ContID");
                Names.add("passType");
                Values.add(ContID);
                Values.add(passType);
                int str_Value = -1;
                try {
                    ws.getDatas("BindedNetIDS_addContID", Names, Values);
                    str_Value = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return str_Value;
            }
        }
        
        public static class SmartMessage{
            /**
             * Sends one fixed CompanyID literal. Failures are swallowed without printing and give
             * null.
             */
            public static  ArrayList<ArrayList<String>> CompanyMessage_getByCompanyID(){
                ArrayList<String> Names = new ArrayList<String>();
                ArrayList<String> Values = new ArrayList<String>();
                ArrayList<ArrayList<String>> array = null;
                PAF1001WS4Phone ws = new PAF1001WS4Phone();
                Names.add("CompanyID");
                Values.add("X7");

                try{
                    String str_result = ws.getDatas("CompanyMessage_getByCompanyID",Names,Values);
                    array = PafStringTool.getDataFromArray2(str_result);
                }catch (Exception e){
                }
                return array;
            }

            /**
             * pushtype must not be null: the equals test runs before the try, so a null throws to
             * the caller. A pushtype of "3" sends PushNum 0 and touchNum 1, and any other value
             * sends PushNum 1 and touchNum 0.
             */
            public static ArrayList<ArrayList<String>> MessagesPushCount_AddORUpd(String pushtype){
                PAF1001WS4Phone ws = new PAF1001WS4Phone();
                String Methord_get = "CompanyMessage_getByCompanyID";
                String Methord_set = "MessagesPushCount_AddORUpd";
                
                ArrayList<String> Names_get = new ArrayList<String>();
                ArrayList<String> values_get = new ArrayList<String>();
                ArrayList<String> Names_set = new ArrayList<String>();
                ArrayList<String> values_set = new ArrayList<String>();
                Names_get.add("CompanyID");
                values_get.add("X7");
                Names_set.add("CompanyID");
                Names_set.add("IMEI");
                Names_set.add("PushNum");
                Names_set.add("touchNum");
                values_set.add("X7");
                // MyApp.IMEI is read when the method runs, so whatever value that static field
                // holds at that moment is sent.
                values_set.add(MyApp.IMEI);
                if(pushtype.equals("3")){
                    values_set.add("0");
                    values_set.add("1");
                }else{
                    values_set.add("1");
                    values_set.add("0");
                }
                ArrayList<ArrayList<String>> array = null;
                try{
                    // The write runs before the read. If it throws, the read is skipped and null
                    // is returned without printing.
                    ws.addOrUpdData(Methord_set,Names_set,values_set);
                    String str_result = ws.getDatas(Methord_get,Names_get,values_get);
                    array = PafStringTool.getDataFromArray2(str_result);
                }catch (Exception e){
                }
                return array;
            }
        }
    }
}
