/*
 * Stores device, group, site, voice and protocol records in a local SQLite database, and mirrors
 * many of them through remote calls. ShareToos turns comma-separated column lists and parallel
 * name/value lists into SQL text with bound values, and runs it on the shared helper. The SmartDB
 * classes call it with their fixed table names and column lists, usually deleting the matching key
 * before inserting, so a write acts as an upsert. ShareToos.initializeDB must run first; until
 * then the helper is null, reads return empty lists and writes do nothing, because the resulting
 * exceptions are caught. SmartDB_NET packs the same kinds of values for PAF1001WS4Phone.
 */
package com.caldevia;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.landalia.data.DBHelper;
import com.landalia.global.MyApp;

import java.util.ArrayList;

import org.json.JSONObject;

public class PafX7DB2 {
    /**
     * Set only by initializeDB, which builds the helper from it on the same call.
     */
    static Context mContext;
    static final String DBName = "pafx7db";
    /**
     * Shared by every ShareToos method and replaced on each initializeDB call. While it is null,
     * each database call throws inside that method's try block, and the method falls back to its
     * empty or default result.
     */
    static DBHelper helper;

    /**
     * Static SQL builders. Table names, column names and the Where text are pasted into the
     * statement as written; only values travel as bound arguments. Callers therefore put ? marks
     * in Where and pass the matching arguments in the same left-to-right order.
     */
    public static class ShareToos {

        /**
         * Must run before anything else in the class. It creates the helper with database version
         * 1 and then runs SmartDB.CreateAllTables. That call creates missing tables, adds missing
         * columns and rewrites the voice and protocol seed rows. Each seed deletes its key before
         * inserting, so calling this more than once still leaves one copy of each seed.
         */
        public static void initializeDB(Context context){
            mContext = context;
            helper = new DBHelper(mContext,DBName,null,1);
            SmartDB.CreateAllTables();
        }

        /**
         * Columns and ColumnsType are parallel comma-separated lists, so neither a name nor a type
         * may contain a comma; a type such as decimal(10,2) would be split into two entries. An
         * existing table is never dropped, and its column types are not changed; it only gains
         * columns its stored definition lacks. A failed CREATE is dropped without printing, so a
         * bad type string leaves the table absent and later reads of it return empty lists.
         */
        public static void createTable(String TB_Name ,String Columns ,String ColumnsType){
            if(tabIsExist(TB_Name)){
                // add any columns that the existing table definition lacks
                String[] cols = Columns.split(",");
                String[] closType = ColumnsType.split(",");
                // sqlite_master holds the table's CREATE text, which SQLite extends on each ALTER
                // TABLE ADD COLUMN. This single row therefore lists every column the table has.
                String sql = "select sql from sqlite_master where tbl_name=? and type='table'";
                String createsql = "";
                try {
                    SQLiteDatabase db = helper.getReadableDatabase();
                    Cursor cursor = db.rawQuery(sql,new String[]{TB_Name});
                    while(cursor.moveToNext()){
                        createsql = cursor.getString(0);
                    }
                    cursor.close();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The test is a plain substring search on the CREATE text, so a name that appears
                // anywhere in it counts as present, even inside a longer column name or a type.
                // For CONTROLCODE, Code is found inside Codetext. If reading sqlite_master failed,
                // createsql stays empty and every column goes to insertColumns, where the ALTER
                // for each existing column is rejected and printed.
                for(int i=0;i<cols.length;i++){
                    if(!createsql.contains(cols[i])){
                        insertColumns(TB_Name,cols[i],closType[i]);
                    }
                }
            }else {
                String[] str_names = Columns.split(",");
                String[] str_Type = ColumnsType.split(",");
                // The type text follows the name verbatim, so a constraint can ride along in it.
                // For PassedIDs this builds: Create Table PassedIDs(id integer PRIMARY KEY
                // AUTOINCREMENT,IPCID String,IPCIDStatus String).
                String sql = "Create Table " + TB_Name + "(";
                sql = sql + str_names[0] + " " + str_Type[0];
                for (int i = 1; i < str_names.length; i++) {
                    // Types are taken by the same index as names, so ColumnsType needs at least as
                    // many entries as Columns. A shorter list throws
                    // ArrayIndexOutOfBoundsException here, outside the try, and it reaches the
                    // caller. For "A,B" with "int,text" the statement is "Create Table T(A int,B
                    // text)".
                    sql = sql + "," + str_names[i] + " " + str_Type[i];
                }
                sql = sql + ")";

                try {
                    SQLiteDatabase db = helper.getWritableDatabase();
                    db.execSQL(sql);
                } catch (Exception e) {

                }
            }
        }

        /**
         * Runs one ALTER TABLE per column, so one rejected column, such as one that already
         * exists, does not stop the rest; each rejection is printed. When the table is missing, it
         * is first created with every listed column; the ALTER statements in the loop are then
         * rejected as duplicates and printed. Types are taken by the name's index, so a shorter
         * type list throws before the loop's try and reaches the caller.
         */
        public static void insertColumns(String TB_Name ,String Columns ,String ColumnsType){
            String[] str = Columns.split(",");
            String[] str_Type = ColumnsType.split(",");

            if(!tabIsExist(TB_Name)){
                createTable(TB_Name,Columns,ColumnsType);
            }
            for(int i=0;i<str.length;i++) {
                String sql = "Alter Table " + TB_Name + " add "+str[i]+" " + str_Type[i];
                try {
                    SQLiteDatabase db = helper.getWritableDatabase();
                    db.execSQL(sql);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Returns true only when sqlite_master lists a table whose name equals the trimmed
         * argument. The type filter leaves out views and indexes. The comparison is exact, so a
         * name that differs only in letter case gives false. A null argument, a missing table and
         * any database error all give false.
         */
        public static boolean tabIsExist(String tabName){
            boolean result = false;
            if(tabName == null){
                return result;
            }
            try {
                SQLiteDatabase db = helper.getReadableDatabase();

                String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
                Cursor cursor = db.rawQuery(sql,new String[]{tabName.trim()});
                if(cursor.moveToNext()){
                    int count = cursor.getInt(0);
                    if(count>0){
                        result = true;
                    }
                }
                cursor.close();

            }catch (Exception e){
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Where is pasted in as raw SQL with no bound values; callers pass 1=1 to read every row.
         * For example, getData(VOICE_VERB, "1=1", 2) runs Select * from VOICE_VERB Where 1=1 and
         * returns each row as [Content, Code]. Columns are read by position from the first column
         * in table order. A ColumnsNum larger than the column count throws on the first row, so an
         * empty list comes back.
         */
        public static ArrayList<ArrayList<String>> getData(String TBName,String Where,int ColumnsNum){
            ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
            try {
                SQLiteDatabase db = helper.getReadableDatabase();
                String sql = "Select * from "+TBName+" Where "+Where;
                Cursor cursor = db.rawQuery(sql,null);
                while (cursor.moveToNext()) {
                    ArrayList<String> rows = new ArrayList<String>();
                    for(int i=0;i<ColumnsNum;i++){
                        rows.add(cursor.getString(i));
                    }
                    result.add(rows);
                }
                cursor.close();
            }catch (Exception e){
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Same as the three-argument form, with Order pasted after Order By, so it may name
         * several columns or directions, as in SmartID DESC.
         */
        public static ArrayList<ArrayList<String>> getData(String TBName,String Where,int ColumnsNum,String Order){
            ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
            try {
                SQLiteDatabase db = helper.getReadableDatabase();
                String sql = "Select * from "+TBName+" Where "+Where+" Order By "+Order;
                Cursor cursor = db.rawQuery(sql,null);
                while (cursor.moveToNext()) {
                    ArrayList<String> rows = new ArrayList<String>();
                    for(int i=0;i<ColumnsNum;i++){
                        rows.add(cursor.getString(i));
                    }
                    result.add(rows);
                }
                cursor.close();
            }catch (Exception e){
                e.printStackTrace();
            }
            return result;
        }

        /**
         * For a complete SELECT that takes no parameters: an empty argument array is passed, so
         * the text must contain no ? marks.
         */
        public static ArrayList<ArrayList<String>> getData(String sql,int ColumnsNum){
            return getData(sql,new String[0],ColumnsNum);
        }

        /**
         * Each value goes through String.valueOf, so a null argument becomes the four-letter text
         * null rather than an SQL NULL. Such a key matches only rows that store exactly that text.
         * The array keeps argument order, so toArgs(ContID, GroupID) pairs with ContID = ? and
         * GroupID = ?.
         */
        private static String[] toArgs(String... values){
            String[] args = new String[values.length];
            for(int i=0;i<values.length;i++){
                args[i] = String.valueOf(values[i]);
            }
            return args;
        }

        /**
         * Shared reader for parameterised SELECTs. Each cursor row becomes a list holding the
         * first ColumnsNum values as strings; integers come back as their decimal text, and NULL
         * comes back as a null element. Any error is printed, and the rows completed before it are
         * returned. Errors include a bad statement, a wrong number of arguments, or ColumnsNum
         * beyond the result width. Callers therefore cannot tell a failed query from one with no
         * matches.
         */
        private static ArrayList<ArrayList<String>> getData(String sql,String[] selectionArgs,int ColumnsNum){
            ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
            try {
                SQLiteDatabase db = helper.getReadableDatabase();
                Cursor cursor = db.rawQuery(sql,selectionArgs);
                while (cursor.moveToNext()) {
                    ArrayList<String> rows = new ArrayList<String>();
                    for(int i=0;i<ColumnsNum;i++){
                        rows.add(cursor.getString(i));
                    }
                    result.add(rows);
                }
                cursor.close();
            }catch (Exception e){
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Deletes using a literal Where with no arguments. Errors are swallowed without printing,
         * so a missing table or a malformed clause goes unnoticed.
         */
        public static void delData(String TBName,String Where){
            delData(TBName,Where,new String[0]);
        }

        /**
         * Where must contain exactly one ? for each whereArgs entry. The statement runs outside
         * any transaction, so when a caller follows it with an insert, the delete is already
         * committed even if the insert fails.
         */
        private static void delData(String TBName,String Where,String[] whereArgs){
            try {
                SQLiteDatabase db = helper.getReadableDatabase();
                String sql = "Delete from "+TBName+" Where "+Where;
                db.execSQL(sql,whereArgs);
            }catch (Exception e){

            }
        }

        /**
         * Names and Values are parallel. The method builds the column list and an equal number of
         * ? marks, then binds the values in order. Names [GroupID, GroupName] with Values [3,
         * Hall] give: insert into x7SmartGroups(GroupID,GroupName) Values(?,?), with arguments "3"
         * and "Hall". An empty Names list, or Values shorter than Names, throws while building,
         * and nothing is inserted; extra Values are ignored. Null values are stored as the text
         * null, and errors are only printed.
         */
        public static void insertData(String TBName,ArrayList<String> Names,ArrayList<String> Values){
            ArrayList<ArrayList<String>> result = new ArrayList<>();
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                String tempNames = "(";
                String tempValues = " Values(";
                String[] args = new String[Names.size()];
                // The first pair is written before the loop, so commas fall only between entries.
                tempNames = tempNames + Names.get(0);
                tempValues = tempValues+"?";
                args[0] = String.valueOf(Values.get(0));
                for(int i=1;i<Names.size();i++){
                    tempNames = tempNames + ","+Names.get(i);
                    tempValues = tempValues + ",?";
                    args[i] = String.valueOf(Values.get(i));
                }
                tempNames = tempNames+")";
                tempValues = tempValues+")";
                String sql = "insert into "+TBName+tempNames+tempValues;
                db.execSQL(sql,args);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Inserts many rows through one compiled statement inside a single transaction. Each inner
         * list supplies its values in Names order. The transaction is marked successful only after
         * every row is inserted. Any failure therefore ends it without a commit, and no row of the
         * batch remains; failures include a row shorter than Names, or a null value, which
         * bindString rejects. The method is synchronized on ShareToos, so two calls never run at
         * once.
         */
        public static synchronized void insertData_M(String TBName,ArrayList<String> Names,ArrayList<ArrayList<String>> Values){
            ArrayList<ArrayList<String>> result = new ArrayList<>();
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                String tempNames = "(";
                String tempValues = " Values(";
                int i=0;
                int j=0;
                tempNames = tempNames + Names.get(0);
                tempValues = tempValues+"?";
                for(i=1;i<Names.size();i++){
                    tempNames = tempNames + ","+Names.get(i);
                    tempValues = tempValues + ",?";
                }
                tempNames = tempNames+")";
                tempValues = tempValues+")";
                String sql = "insert into "+TBName+tempNames+tempValues;
                // The statement is compiled once, before the transaction begins, and is released
                // in the finally block after endTransaction.
                SQLiteStatement stat = db.compileStatement(sql);
                db.beginTransaction();
                try {
                for(ArrayList<String> tempData:Values){
                    // SQLite bind positions start at 1, so the value at list index j is bound to
                    // position j+1. With five Names and three rows, executeInsert runs three
                    // times, and positions 1 to 5 are rebound before each run.
                    i=0;
                    for(j=0;j<Names.size();j++){
                        i=i+1;
                        stat.bindString(i,tempData.get(j));
                    }
                    stat.executeInsert();
                }
                db.setTransactionSuccessful();
                } finally {
                db.endTransaction();
                stat.close();
                }
                // Reached only when the whole batch committed; an exception earlier jumps to the
                // catch and skips this close.
                db.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Updates using a literal Where with no Where arguments; the new values are still bound.
         */
        public static void updData(String TBName,ArrayList<String> Names,ArrayList<String> Values,String Where){
            updData(TBName,Names,Values,Where,new String[0]);
        }

        /**
         * Builds set A= ?,B= ? from Names and fills one argument array: Values first, then
         * whereArgs, matching the order of the ? marks in the final statement. Example: Names
         * [GroupName], Values [Hall], Where ContID = ? and GroupID = ?, whereArgs [c1, 3]. That
         * gives: update x7SmartGroups set GroupName= ? Where ContID = ? and GroupID = ?, with
         * arguments Hall, c1, 3. Values shorter than Names throws, the error is printed, and no
         * row changes.
         */
        private static void updData(String TBName,ArrayList<String> Names,ArrayList<String> Values,String Where,String[] whereArgs){
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                String set = " set ";
                String[] args = new String[Names.size()+whereArgs.length];
                for(int i=0;i<Names.size();i++){
                    set = set+Names.get(i)+"= ?,";
                    args[i] = String.valueOf(Values.get(i));
                }
                System.arraycopy(whereArgs,0,args,Names.size(),whereArgs.length);
                // Removes the trailing comma the loop leaves. With an empty Names list it removes
                // the space after set instead, producing update T set Where ..., which SQLite
                // rejects.
                set = set.substring(0,set.length()-1);
                String sql = "update "+TBName+set+" Where "+Where;
                db.execSQL(sql,args);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Single-column form: Names is one column name, not a list, and the Where text carries no
         * arguments.
         */
        public static void updData(String TBName,String Names,String Values,String Where){
            updData(TBName,Names,Values,Where,new String[0]);
        }

        /**
         * The new value is always argument 1, followed by whereArgs in order. The Where text
         * therefore has its ? marks after the single one in the set clause.
         */
        private static void updData(String TBName,String Names,String Values,String Where,String[] whereArgs){
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                String sql = "update "+TBName+" set "+Names+"= ? Where "+Where;
                String[] args = new String[whereArgs.length+1];
                args[0] = String.valueOf(Values);
                System.arraycopy(whereArgs,0,args,1,whereArgs.length);
                db.execSQL(sql,args);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Per-table wrappers over ShareToos. Each nested class holds its table names plus the column
     * and type lists that CreateAllTable uses. Add methods that split the column list into Names
     * must add their Values in the same order as that list.
     */
    public static class SmartDB{
        /**
         * Runs each CreateAllTable in turn. SmartVoice and SmartProtocol also write seed rows
         * here, so the helper must already be set; initializeDB sets it just before calling this.
         */
        public static void CreateAllTables(){
            SmartProducts.CreateAllTable();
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
         * Groups keyed by GroupID within a ContID. GroupID is declared int, so SQLite's integer
         * affinity stores numeric text such as "3" as a number, which makes ordering and MAX
         * numeric. The varchar columns keep their text as is.
         */
        public static class SmartHouse {
            private static String x7SmartGroups = "x7SmartGroups";
            private static String x7SmartGroupsCols = "GroupID,GroupName,ContID,BindedVedioContID";
            private static String x7SmartGroupsColsType = "int,varchar(50),varchar(30),varchar(30)";
            /**
             * Number of columns read per row; it equals the four names in x7SmartGroupsCols.
             */
            private static int x7SmartGroupsNum = 4;

            public static void CreateAllTable(){
                ShareToos.createTable(x7SmartGroups,x7SmartGroupsCols,x7SmartGroupsColsType);
            }

            /**
             * Replaces the group that has the same ContID and GroupID: the old row is deleted,
             * then the four values are inserted in column order. These are two separate
             * statements, so a failed insert leaves the group removed. The method is synchronized
             * on SmartHouse, which serializes it with updName and
             * x7SmartGroup_AddBindedVedioContID, but not with the delete methods.
             */
            public static synchronized void x7SmartGroup_Add(String GroupID ,String GroupName ,String ContID,String BindedVedioContID){
                ArrayList<String> Name = new ArrayList<>();
                ArrayList<String> Value = new ArrayList<>();
                String[] str_name = x7SmartGroupsCols.split(",");
                for(String str:str_name){
                    Name.add(str);
                }
                Value.add(GroupID);
                Value.add(GroupName);
                Value.add(ContID);
                Value.add(BindedVedioContID);
                try {
                    x7SmartGroup_Del(GroupID,ContID);
                    ShareToos.insertData(x7SmartGroups,Name,Value);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            /**
             * Changes GroupName only on the row matching both ContID and GroupID. If no row
             * matches, nothing is written and no row is created.
             */
            public static synchronized void updName(String GroupID,String GroupName,String ContID){
                ArrayList<String> Name = new ArrayList<>();
                ArrayList<String> Value = new ArrayList<>();
                Name.add("GroupName");
                Value.add(GroupName);
                try {
                    ShareToos.updData(x7SmartGroups,Name,Value,"ContID = ? and GroupID = ?",ShareToos.toArgs(ContID,GroupID));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            /**
             * Sets BindedVedioContID on the existing row for GroupID and ContID. The Where order
             * here is GroupID then ContID, so toArgs follows that order; with no matching row,
             * nothing is written.
             */
            public static synchronized void x7SmartGroup_AddBindedVedioContID(String GroupID ,String ContID,String BindedVedioContID){
                try{
                    ArrayList<String> Name = new ArrayList<>();
                    ArrayList<String> Value = new ArrayList<>();
                    Name.add("BindedVedioContID");
                    Value.add(BindedVedioContID);
                    ShareToos.updData(x7SmartGroups,Name,Value,"GroupID = ? and ContID = ?",ShareToos.toArgs(GroupID,ContID));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            /**
             * ShareToos.delData already swallows database errors, so this catch only sees failures
             * outside the query.
             */
            public static void x7SmartGroup_Del(String GroupID,String ContID){
                try{
                    String Where = "ContID = ? and GroupID = ?";
                    ShareToos.delData(x7SmartGroups,Where,ShareToos.toArgs(ContID,GroupID));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            /**
             * Removes every group of the controller, whatever its GroupID.
             */
            public static void x7SmartGroup_DelByContID(String ContID){
                try{
                    String Where = "ContID = ?";
                    ShareToos.delData(x7SmartGroups,Where,ShareToos.toArgs(ContID));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            /**
             * Joins groups to products on both GroupID and ContID, so a product's SmartID resolves
             * to its group within the same ContID. Only the first matching row is used. With no
             * match, get(0) throws, the exception is printed, and the empty string is returned. A
             * NULL BindedVedioContID comes back as null, not as the empty string.
             */
            public static String x7SmartGroups_GetBindedVedioBySmartID(String SmartID){
                String s = "";
                try {
                    String A = SmartDB.SmartHouse.x7SmartGroups;
                    String B = SmartDB.SmartProducts.x7SmartProduct;
                    String sql = "Select BindedVedioContID from "+A+" inner join "+B+" on x7SmartGroups.GroupID = x7SmartProduct.GroupID and x7SmartGroups.ContID = x7SmartProduct.ContID Where x7SmartProduct.SmartID = ?";
                    ArrayList<ArrayList<String>> data = ShareToos.getData(sql,ShareToos.toArgs(SmartID),1);
                    s = data.get(0).get(0);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return s;
            }

            /**
             * Returns all four columns of the controller's groups, in ascending numeric GroupID
             * order. A database error gives an empty list, because ShareToos.getData handles it.
             */
            public static ArrayList<ArrayList<String>> x7SmartGroups_GetByContID(String ContID){
                ArrayList<ArrayList<String>> data = null;
                try {
                    String A = SmartDB.SmartHouse.x7SmartGroups;
                    String sql = "Select * from "+A+" Where ContID = ? Order By GroupID ASC";
                    data = ShareToos.getData(sql,ShareToos.toArgs(ContID),SmartDB.SmartHouse.x7SmartGroupsNum);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return data;
            }

            /**
             * MAX without GROUP BY yields exactly one row whenever the query succeeds, even for a
             * ContID with no groups; in that case the single value is null. Stored GroupIDs 2 and
             * 10 give [[10]], not [[2]], because the int column holds them as numbers.
             */
            public static ArrayList<ArrayList<String>> x7SmartGroups_GetMaxGroupID(String ContID){
                ArrayList<ArrayList<String>> data = null;
                try {
                    String A = SmartDB.SmartHouse.x7SmartGroups;
                    String sql = "Select MAX(GroupID) AS GroupID from "+A+" Where ContID = ?";
                    data = ShareToos.getData(sql,ShareToos.toArgs(ContID),1);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return data;
            }

        }

        /**
         * Two tables: named sites (SiteID, Name, ContID) and per-device site status (SmartID,
         * Status, SiteNum, GroupCode, ContID). The reads below also join status with
         * x7SmartProduct.
         */
        public static class SmartSite{
            private static String x7SmartSites = "x7SmartSites";
            private static String x7SmartSitesStatus = "x7SmartSitesStatus";

            public static String x7SmartSitesCols = "SiteID,Name,ContID";
            public static String x7SmartSitesColsType = "varchar(50),varchar(30),varchar(30)";
            public static String x7SmartSitesStatusCols = "SmartID,Status,SiteNum,GroupCode,ContID";
            public static String x7SmartSitesStatusColsType = "varchar(100),varchar(100),varchar(100),varchar(30),varchar(30)";

            public static void CreateAllTable(){
                ShareToos.createTable(x7SmartSites,x7SmartSitesCols,x7SmartSitesColsType);
                ShareToos.createTable(x7SmartSitesStatus,x7SmartSitesStatusCols,x7SmartSitesStatusColsType);
            }

            /**
             * Replaces the site with the same SiteID and ContID. Names are listed as SiteID,
             * ContID, Name, an order that differs from x7SmartSitesCols, so Values follow this
             * local list. Columns are named explicitly, so the table's own column order does not
             * matter.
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
                ShareToos.delData(x7SmartSites,"SiteID = ? and ContID = ?",ShareToos.toArgs(SiteID,ContID));
                ShareToos.insertData(x7SmartSites,Names,Values);
            }

            /**
             * Renames the site matching SiteID and ContID; a missing site is not created.
             */
            public static void updSmartSite(String SiteID,String ContID,String Name){
                ShareToos.updData(x7SmartSites,"Name",Name, "SiteID = ? and ContID = ?",ShareToos.toArgs(SiteID,ContID));
            }

            /**
             * The delete key is SmartID and SiteNum only. Adding a status therefore removes every
             * row for that device and site number, whatever its GroupCode or ContID, leaving one
             * row per SmartID and SiteNum.
             */
            public static void addSmartSiteStatus(String SmartID,String Status,String SiteNum,String GroupCode,String ContID){
                ArrayList<String> Name = new ArrayList<>();
                ArrayList<String> Value = new ArrayList<>();

                String[] str_name = x7SmartSitesStatusCols.split(",");
                for(String str:str_name){
                    Name.add(str);
                }
                Value.add(SmartID);
                Value.add(Status);
                Value.add(SiteNum);
                Value.add(GroupCode);
                Value.add(ContID);

                try {
                    ShareToos.delData(x7SmartSitesStatus,"SmartID = ? and SiteNum = ?",ShareToos.toArgs(SmartID,SiteNum));
                    ShareToos.insertData(x7SmartSitesStatus,Name,Value);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            /**
             * Replaces all status rows of one ContID with Data in one batch. Each inner list must
             * hold SmartID, Status, SiteNum, GroupCode and ContID, in that order. The delete
             * commits before the batch transaction begins, so a failed batch leaves that ContID
             * with no status rows.
             */
            public static synchronized void addSmartSiteStatus_M(String ContID,ArrayList<ArrayList<String>> Data){
                ArrayList<String> Name = new ArrayList<>();
                String[] str_name = x7SmartSitesStatusCols.split(",");
                for(String str:str_name){
                    Name.add(str);
                }

                try {
                    ShareToos.delData(x7SmartSitesStatus,"ContID = ?",ShareToos.toArgs(ContID));
                    ShareToos.insertData_M(x7SmartSitesStatus,Name,Data);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            /**
             * Looks up the exact SmartID, SiteNum and GroupCode. If a row exists, only its Status
             * changes; otherwise addSmartSiteStatus runs, which deletes any row with the same
             * SmartID and SiteNum under another GroupCode. Example: the row (d1, off, 2, g1),
             * after a call with (d1, on, 2, g2), becomes the single row (d1, on, 2, g2).
             */
            public static void updSmartSiteStatus(String SmartID,String Status,String SiteNum,String Group,String ContID){
                if(CheckSiteStatusisAdded(SmartID,SiteNum,Group)){
                    ShareToos.updData(x7SmartSitesStatus,"Status",Status,"SmartID = ? and SiteNum = ? and GroupCode = ?",ShareToos.toArgs(SmartID,SiteNum,Group));
                }else {
                    addSmartSiteStatus(SmartID,Status,SiteNum,Group,ContID);
                }
            }

            /**
             * Removes every status row of the controller, for all devices and site numbers.
             */
            public static void DelAllSiteStatusByContID(String ContID){
                ShareToos.delData(x7SmartSitesStatus," ContID = ?",ShareToos.toArgs(ContID));
            }

            /**
             * Removes the device's status rows across all controllers, site numbers and group
             * codes.
             */
            public static void DelAllSiteStatusBySmartID(String SmartID){
                ShareToos.delData(x7SmartSitesStatus," SmartID = ?",ShareToos.toArgs(SmartID));
            }

            /**
             * Reads the first three columns in table order: SiteID, Name, ContID. Any column
             * createTable adds later sits after them and is not read.
             */
            public static ArrayList<ArrayList<String>> getAllSmartSite(String ContID){
                return ShareToos.getData("Select * from "+x7SmartSites+" Where  ContID = ?",ShareToos.toArgs(ContID),3);
            }

            /**
             * Pairs each row with the names from x7SmartSitesCols, which are in the same order as
             * the columns read. Any exception leaves null as the result.
             */
            public static JSONObject getAllSmartSite_Json(String ContID){
                JSONObject object = null;
                try {
                    ArrayList<ArrayList<String>> tempData =ShareToos.getData("Select * from "+x7SmartSites+" Where  ContID = ?",ShareToos.toArgs(ContID),3);
                    String[] Cols = x7SmartSitesCols.split(",");
                    object = PafStringTool.ConvertMyArrayData2Json(tempData,Cols);
                }catch (Exception e){

                }
                return object;
            }

            /**
             * Returns rows of SmartID, ContID, SmartName and Status. ContID is bound, while
             * siteNum is pasted into the text as a number. The join matches on SmartID alone, so a
             * status row stored under another ContID with the same SmartID also joins. Because the
             * SiteNum test is in the outer WHERE, a product appears only when it has such a status
             * row; getAllSmartSiteProWithName instead keeps those products, with a null Status.
             */
            public static ArrayList<ArrayList<String>> getAllSmartSiteStatus(String ContID,int siteNum){
                ArrayList<ArrayList<String>> data = null;
                try {
                    String A = SmartDB.SmartSite.x7SmartSitesStatus;
                    String B = SmartDB.SmartProducts.x7SmartProduct;
                    String sql = "Select "+B+".SmartID,"+B+".ContID,"+B+".SmartName,"+A+".Status from "+B+" Left outer join "+A+" On "+A+".SmartID = "+B+".SmartID Where "+B+".ContID = ? and SiteNum ="+siteNum;
                    data = ShareToos.getData(sql,ShareToos.toArgs(ContID),4);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return data;
            }

            /**
             * Returns all five status columns for one SmartID and SiteNum, across every ContID and
             * GroupCode. The column count comes from splitting x7SmartSitesStatusCols, so it
             * follows that list if the list changes.
             */
            public static ArrayList<ArrayList<String>> getSmartSiteStatusByID(String SmartID,String SiteNum){
                ArrayList<ArrayList<String>> data = null;
                try {
                    String A = SmartDB.SmartSite.x7SmartSitesStatus;
                    String sql = "Select * from " + A + " where SmartID = ? and SiteNum = ?";
                    data = ShareToos.getData(sql, ShareToos.toArgs(SmartID,SiteNum), x7SmartSitesStatusCols.split(",").length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return data;
            }

            /**
             * Returns all five status columns for one site number within one controller; the
             * arguments go in the Where order, SiteNum then ContID.
             */
            public static ArrayList<ArrayList<String>> getSmartSiteStatusBySiteNum(String SiteNum,String ContID){
                ArrayList<ArrayList<String>> data = null;
                try {
                    String A = SmartDB.SmartSite.x7SmartSitesStatus;
                    String sql = "Select * from " + A + " where SiteNum = ? and ContID = ?";
                    data = ShareToos.getData(sql, ShareToos.toArgs(SiteNum,ContID), x7SmartSitesStatusCols.split(",").length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return data;
            }

            /**
             * True when at least one row matches all three keys. A failed lookup gives an empty
             * list and so false, which makes updSmartSiteStatus take the add path.
             */
            public static Boolean CheckSiteStatusisAdded(String SmartID,String SiteNum,String Group){
                Boolean b = false;
                try {
                    String B = SmartDB.SmartSite.x7SmartSitesStatus;
                    String sql = "Select * from "+B+" Where SmartID = ? and SiteNum = ? and GroupCode = ?";
                    ArrayList<ArrayList<String>> data = ShareToos.getData(sql, ShareToos.toArgs(SmartID,SiteNum,Group), x7SmartSitesStatusCols.split(",").length);
                    b = data.size()>0;
                }catch (Exception e){
                    e.printStackTrace();
                }
                return b;
            }

            /**
             * Checks the site number across every controller and device, with the number pasted
             * into the text. SQLite matches column names without regard to case, so siteNum refers
             * to SiteNum. Only the row count matters; four columns are read from each row.
             */
            public static Boolean CheckSiteProisAdded(int siteNum){
                Boolean b = false;
                try {
                    String B = SmartDB.SmartSite.x7SmartSitesStatus;
                    String sql = "Select * from "+B+" Where siteNum ="+siteNum;
                    ArrayList<ArrayList<String>> data = ShareToos.getData(sql,4);
                    b = data.size()>0;
                }catch (Exception e){
                    e.printStackTrace();
                }
                return b;
            }

            /**
             * Starts from an empty list and replaces it with getData's result, so the caller never
             * receives null.
             */
            public static ArrayList<ArrayList<String>> getSiteStatusBySmartID(String SmartID){
                ArrayList<ArrayList<String>> data = new ArrayList<>();
                try {
                    String B = SmartDB.SmartSite.x7SmartSitesStatus;
                    String sql = "Select * from "+B+" Where SmartID = ?";
                    data = ShareToos.getData(sql, ShareToos.toArgs(SmartID), x7SmartSitesStatusCols.split(",").length);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return data;
            }

            /**
             * Returns each product of the ContID: its five product columns followed by Status,
             * once per matching status row. Status rows are filtered by ContID and SiteNum inside
             * the subquery, so a product without one still appears with a null Status. ContID is
             * bound twice, once for the subquery and once for the outer WHERE, hence
             * toArgs(ContID, ContID). siteNum is pasted as a quoted literal, for example
             * SiteNum='2'.
             */
            public static ArrayList<ArrayList<String>> getAllSmartSiteProWithName(String ContID,int siteNum){
                ArrayList<ArrayList<String>> data = null;
                try {
                    String A = SmartDB.SmartSite.x7SmartSitesStatus;
                    String B = SmartDB.SmartProducts.x7SmartProduct;
                    String sql = "Select "+B+".*,A.Status from "+B+" Left outer join (select * from "+A+" where ContID = ? and SiteNum='"+siteNum+"') AS A On A.SmartID = "+B+".SmartID Where "+B+".ContID = ?";
                    data = ShareToos.getData(sql,ShareToos.toArgs(ContID,ContID),6);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return data;
            }


        }

        /**
         * Rows pairing a device SmartID with an Operate value and a Code. Operate is declared int,
         * so numeric text is stored as an integer, and a bound text key such as "1" still compares
         * equal to it.
         */
        public static class SmartJoin{
            private static String x7SmartJoin = "x7SmartJoin";
            private static String x7SmartJoinCols = "SmartID,Operate,Code";
            private static String x7SmartJoinColsType = "varchar(50),int,varchar(50),varchar(50)";

            public static void CreateAllTable(){
                ShareToos.createTable(x7SmartJoin,x7SmartJoinCols,x7SmartJoinColsType);
            }

            /**
             * Keeps one row per SmartID and Operate: that pair is deleted before the three values
             * are inserted.
             */
            public static void x7SmartJoin_add(String SmartID,String Operate,String Code){
                ArrayList<String> Name = new ArrayList<>();
                ArrayList<String> Value =new ArrayList<>();
                String[] str_name = x7SmartJoinCols.split(",");
                for(String str:str_name){
                    Name.add(str);
                }
                Value.add(SmartID);
                Value.add(Operate);
                Value.add(Code);
                try {
                    x7SmartJoin_delBySmartOpera(SmartID,Operate);
                    ShareToos.insertData(x7SmartJoin,Name,Value);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            /**
             * Removes every operation row of the device.
             */
            public static void delBySmartID(String SmartID){
                ShareToos.delData(x7SmartJoin," SmartID = ?",ShareToos.toArgs(SmartID));
            }

            /**
             * ShareToos.delData swallows database errors itself, so this catch only sees failures
             * outside the query.
             */
            public static void x7SmartJoin_delBySmartOpera(String SmartID,String Operate){
                try {
                    ShareToos.delData(x7SmartJoin, " SmartID = ? and Operate = ?", ShareToos.toArgs(SmartID, Operate));
                }catch (Exception e){

                }
            }

            /**
             * Updates every row of the SmartID, so a device with rows for several Operate values
             * ends with all of them holding the same Operate and Code.
             */
            public static void updBySmartID(String SmartID,String Operate,String Code){
                ArrayList<String> Name = new ArrayList<>();
                ArrayList<String> Value =new ArrayList<>();
                String[] str_name = {"Operate","Code"};
                for(String str:str_name){
                    Name.add(str);
                }
                Value.add(Operate);
                Value.add(Code);
                try {
                    ShareToos.updData(x7SmartJoin,Name,Value, "SmartID = ?",ShareToos.toArgs(SmartID));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            /**
             * Returns all three columns; the count comes from splitting x7SmartJoinCols.
             */
            public static ArrayList<ArrayList<String>> x7SmartJoin_getBySmartID(String SmartID){
                ArrayList<ArrayList<String>> data = null;
                try {
                    String A = SmartDB.SmartJoin.x7SmartJoin;
                    String sql = "Select * from "+A+" where SmartID = ?";
                    data = ShareToos.getData(sql,ShareToos.toArgs(SmartID),SmartDB.SmartJoin.x7SmartJoinCols.split(",").length);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return data;
            }
        }

        /**
         * Pairs of RelayID and BeRelayID. x7SmartRelay_add inserts without deleting first, so
         * adding the same pair twice stores two rows, and both reads then return both.
         */
        public static class SmartRelay{
            public static String x7SmartRelay = "x7SmartRelay";
            public static String x7SmartRelayCols = "RelayID,BeRelayID";
            public static String x7SmartRelayColsType = "varchar(50),varchar(50)";

            public static void CreateAllTable(){
                ShareToos.createTable(x7SmartRelay,x7SmartRelayCols,x7SmartRelayColsType);
            }

            public static void x7SmartRelay_add(String RelayID,String BeRelayID){
                ArrayList<String> Name = new ArrayList<>();
                ArrayList<String> Value = new ArrayList<>();
                String[] str_name = x7SmartRelayCols.split(",");
                for(String str:str_name){
                    Name.add(str);
                }
                Value.add(RelayID);
                Value.add(BeRelayID);
                try {
                    ShareToos.insertData(x7SmartRelay,Name,Value);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            /**
             * Removes every pair whose first member is RelayID.
             */
            public static void x7SmartRelay_delByRelayID(String RelayID){
                ShareToos.delData(x7SmartRelay," RelayID = ?",ShareToos.toArgs(RelayID));
            }

            /**
             * Removes every pair whose second member is BeRelayID.
             */
            public static void x7SmartRelay_delByBeRelayID(String BeRelayID){
                ShareToos.delData(x7SmartRelay," BeRelayID = ?",ShareToos.toArgs(BeRelayID));
            }

            /**
             * Returns the pairs whose first member matches, as [RelayID, BeRelayID] rows.
             */
            public static ArrayList<ArrayList<String>> x7SmartRelay_getByRelayID(String RelayID){
                ArrayList<ArrayList<String>> data = null;
                try {
                    String A = SmartDB.SmartRelay.x7SmartRelay;
                    String sql = "Select * from "+A+" where RelayID = ?";
                    data = ShareToos.getData(sql,ShareToos.toArgs(RelayID),SmartDB.SmartRelay.x7SmartRelayCols.split(",").length);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return data;
            }

            /**
             * Returns the pairs whose second member matches, in the same two-column form.
             */
            public static ArrayList<ArrayList<String>> x7SmartRelay_getByBeRelayID(String BeRelayID){
                ArrayList<ArrayList<String>> data = null;
                try {
                    String A = SmartDB.SmartRelay.x7SmartRelay;
                    String sql = "Select * from "+A+" where BeRelayID = ?";
                    data = ShareToos.getData(sql,ShareToos.toArgs(BeRelayID),SmartDB.SmartRelay.x7SmartRelayCols.split(",").length);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return data;
            }

        }

        /**
         * Position names keyed by ContID and PosTag.
         */
        public static class SmartVedio{
            private static String x7SmartPosName = "x7SmartPosName";
            private static String x7SmartPosNameCols = "ContID,PosTag,PosName";
            private static String x7SmartPosNameColsType = "varchar(20),varchar(10),varchar(10)";
            private static int x7SmartPosNameNum = 3;

            public static void CreateAllTable(){
                ShareToos.createTable(x7SmartPosName,x7SmartPosNameCols,x7SmartPosNameColsType);
            }

            /**
             * DelBytag removes the existing ContID and PosTag pair first, so each tag keeps a
             * single name per controller.
             */
            public static void x7SmartPosName_Add(String ContID,String PosTag,String PosName){
                ArrayList<String> Name = new ArrayList<>();
                ArrayList<String> Value = new ArrayList<>();
                String[] str_name = x7SmartPosNameCols.split(",");
                for(String str:str_name){
                    Name.add(str);
                }
                Value.add(ContID);
                Value.add(PosTag);
                Value.add(PosName);
                try {
                    DelBytag(ContID, PosTag);
                    ShareToos.insertData(x7SmartPosName,Name,Value);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            public static void DelBytag(String ContID,String PosTag){
                try {
                    String Where = "ContID = ? and PosTag = ?";
                    ShareToos.delData(x7SmartPosName,Where,ShareToos.toArgs(ContID,PosTag));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            /**
             * Returns ContID, PosTag and PosName for every tag of the controller, in no set order.
             */
            public static ArrayList<ArrayList<String>> x7SmartPosName_GetByContID(String ContID){
                ArrayList<ArrayList<String>> data = null;
                try {
                    String A = SmartDB.SmartVedio.x7SmartPosName;
                    String sql = "Select * from "+A+" Where ContID = ?";
                    data = ShareToos.getData(sql,ShareToos.toArgs(ContID),SmartDB.SmartVedio.x7SmartPosNameNum);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return data;
            }
        }

        /**
         * Bound network IDs; at most one row per ContID is kept through the add path.
         */
        public static class SmartNetID{
            private static String BindedNetIDSCols = "ContID,NetID,RemainDate,Status";
            private static String BindedNetIDSColsType = "varchar(50),varchar(50),int,int";
            private static String BindedNetIDS ="BindedNetIDS";
            private static int BindedNetIDSNum = 4;

            public static void CreateAllTable(){
                ShareToos.createTable(BindedNetIDS,BindedNetIDSCols,BindedNetIDSColsType);
            }

            /**
             * Deletes every row of the ContID before inserting, which keeps one row per
             * controller. The int arguments become decimal text through +"", and the int columns
             * store them back as integers.
             */
            public static void BindedNetIDS_Add(String ContID,String NetID,int RemainDate,int Status){
                ArrayList<String> Name = new ArrayList<>();
                ArrayList<String> Value = new ArrayList<>();
                String[] str_name = BindedNetIDSCols.split(",");
                for(String str:str_name){
                    Name.add(str);
                }
                Value.add(ContID);
                Value.add(NetID);
                Value.add(RemainDate+"");
                Value.add(Status+"");
                try {
                    BindedNetIDS_DelByContID(ContID);
                    ShareToos.insertData(BindedNetIDS,Name,Value);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            public static void BindedNetIDS_DelByContID(String ContID){
                ShareToos.delData(BindedNetIDS," ContID = ?",ShareToos.toArgs(ContID));
            }

            /**
             * Returns all four columns for the controller's rows; on a database error the list is
             * empty.
             */
            public static ArrayList<ArrayList<String>> BindedNetIDS_getByContID(String ContID){
                ArrayList<ArrayList<String>> data = null;
                try {
                    String A = SmartDB.SmartNetID.BindedNetIDS;
                    String sql = "Select * from "+A+" Where ContID = ?";
                    data = ShareToos.getData(sql,ShareToos.toArgs(ContID),SmartDB.SmartNetID.BindedNetIDSNum);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return data;
            }

            /**
             * Returns every stored row, with no filter, as four-column rows.
             */
            public static ArrayList<ArrayList<String>> BindedNetIDS_getAll(){
                ArrayList<ArrayList<String>> data = null;
                try {
                    String A = SmartDB.SmartNetID.BindedNetIDS;
                    String sql = "Select * from "+A;
                    data = ShareToos.getData(sql,SmartDB.SmartNetID.BindedNetIDSNum);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return data;
            }

            /**
             * Returns the NetID of every stored row as one-element rows; no ContID filter is
             * applied.
             */
            public static ArrayList<ArrayList<String>> BindedSmartID_CheckContID(){
                ArrayList<ArrayList<String>> data = null;
                try {
                    String A = SmartDB.SmartNetID.BindedNetIDS;
                    String sql = "Select NetID from "+A;
                    data = ShareToos.getData(sql,1);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return data;
            }
        }

        /**
         * Tables for spoken replies, verbs and adjectives, plus DEVICE_KEYWORD and CONTROLCODE,
         * which are created here. Answer reads use ANSWER_WEAKUPNum, which is 1, so they return
         * only the Content column of each row. Verb and adjective reads return both of their
         * columns.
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
            private static int ANSWER_WEAKUPNum = 1;

            /**
             * Creates the five tables and rewrites the dictionary on every initialization. Each
             * seed first deletes rows with the same Content, so seeds do not pile up. A seed also
             * replaces any row a caller stored with identical Content, restoring the seeded
             * Question and Tag.
             */
            public static void CreateAllTable(){
                ShareToos.createTable(DEVICE_KEYWORD,DEVICE_KEYWORDCols,DEVICE_KEYWORDColsType);
                ShareToos.createTable(VOICE_ANSWER,VOICE_ANSWERCols,VOICE_ANSWERColsType);
                ShareToos.createTable(CONTROLCODE,CONTROLCODECols,CONTROLCODEColsType);
                ShareToos.createTable(VOICE_VERB,VOICE_VERBCols,VOICE_VERBColsType);
                ShareToos.createTable(VOICE_ADJECTIVE,VOICE_ADJECTIVECols,VOICE_ADJECTIVEType);

                //录入字典
                SmartVoice.VOICE_ANSWER_Add("我是小福，我来也","nu","WEAK_UP");
                SmartVoice.VOICE_ANSWER_Add("我是小福，有事请说","nu","WEAK_UP");
                SmartVoice.VOICE_ANSWER_Add("您想要我干什么呢","nu","WEAK_UP");
                SmartVoice.VOICE_ANSWER_Add("有事请吩咐我","nu","WEAK_UP");
                SmartVoice.VOICE_ANSWER_Add("这里这里","nu","WEAK_UP");

                // Answers are grouped by Tag, which VOICE_ANSWER_GetByTag filters on; every seed
                // stores Question as nu.
                SmartVoice.VOICE_ANSWER_Add("欧了","nu","HAVEDONE");
                SmartVoice.VOICE_ANSWER_Add("好的","nu","HAVEDONE");
                SmartVoice.VOICE_ANSWER_Add("收到","nu","HAVEDONE");

                SmartVoice.VOICE_ANSWER_Add("没听到有趣的东西，我要准备休息了","nu","EMPTY");
                SmartVoice.VOICE_ANSWER_Add("没事做喽","nu","EMPTY");

                SmartVoice.VOICE_ANSWER_Add("太难了，太难了","nu","UNKNOW");
                SmartVoice.VOICE_ANSWER_Add("我不知道怎么处理哦","nu","UNKNOW");
                SmartVoice.VOICE_ANSWER_Add("这个小福还不会","nu","UNKNOW");

                // The verb codes OPEN, CLOSE and STOP are the same text as the ControlCode keys
                // seeded in SmartProtocol.
                SmartVoice.VOICE_VERB_Add("开","OPEN");
                SmartVoice.VOICE_VERB_Add("关","CLOSE");
                SmartVoice.VOICE_VERB_Add("停","STOP");

                // Several adjectives may share one code: two words map to OPEN and one to CLOSE.
                SmartVoice.VOICE_ADJECTIVE_Add("黑","OPEN");
                SmartVoice.VOICE_ADJECTIVE_Add("暗","OPEN");
                SmartVoice.VOICE_ADJECTIVE_Add("亮","CLOSE");
            }

            /**
             * Reads every answer row through the literal 1=1 clause. Each row carries only
             * Content, while all three column names are passed to
             * PafStringTool.ConvertMyArrayData2Json.
             */
            public static JSONObject VOICE_ANSWER_GetAll(){
                ArrayList<ArrayList<String>> tempdata = ShareToos.getData(VOICE_ANSWER,"1=1",ANSWER_WEAKUPNum);
                String[] Cols = VOICE_ANSWERCols.split(",");
                return PafStringTool.ConvertMyArrayData2Json(tempdata,Cols);
            }

            /**
             * The tag is bound and matched exactly. After seeding, WEAK_UP matches five rows, and
             * each returned row holds only its Content.
             */
            public static JSONObject VOICE_ANSWER_GetByTag(String tag){
                ArrayList<ArrayList<String>> tempdata = ShareToos.getData("Select * from "+VOICE_ANSWER+" Where Tag=?",ShareToos.toArgs(tag),ANSWER_WEAKUPNum);
                String[] Cols = VOICE_ANSWERCols.split(",");
                return PafStringTool.ConvertMyArrayData2Json(tempdata,Cols);
            }

            /**
             * Removes every answer whose Content equals the argument, whatever its tag.
             */
            public static void VOICE_ANSWER_DelByContents(String Contents){
                ShareToos.delData(VOICE_ANSWER,"Content = ?",ShareToos.toArgs(Contents));
            }

            /**
             * Content is the key: any row with the same Content is removed first, so one sentence
             * is never stored under two tags at once.
             */
            public static void VOICE_ANSWER_Add(String Contents,String Question,String Tag){
                ArrayList<String> Name = new ArrayList<>();
                ArrayList<String> Value = new ArrayList<>();
                String[] str_name = VOICE_ANSWERCols.split(",");
                for(String str:str_name){
                    Name.add(str);
                }
                Value.add(Contents);
                Value.add(Question);
                Value.add(Tag);
                VOICE_ANSWER_DelByContents(Contents);
                ShareToos.insertData(VOICE_ANSWER,Name,Value);
            }

            /**
             * Content is the key, as for answers, so re-adding a word replaces its code.
             */
            public static void VOICE_VERB_Add(String Content,String Code){
                ArrayList<String> Name = new ArrayList<>();
                ArrayList<String> Value = new ArrayList<>();
                String[] str_name = VOICE_VERBCols.split(",");
                for(String str:str_name){
                    Name.add(str);
                }
                Value.add(Content);
                Value.add(Code);
                VOICE_VERB_Del(Content);
                ShareToos.insertData(VOICE_VERB,Name,Value);
            }

            /**
             * Removes the verb rows with that exact Content.
             */
            public static void VOICE_VERB_Del(String Content){
                ShareToos.delData(VOICE_VERB,"Content = ?",ShareToos.toArgs(Content));
            }

            /**
             * Reads all verbs as [Content, Code] rows through the 1=1 clause and pairs them with
             * the two column names.
             */
            public static JSONObject VOICE_VERB_GetAll(){
                ArrayList<ArrayList<String>> tempdata = ShareToos.getData(VOICE_VERB,"1=1",VOICE_VERBNum);
                String[] Cols = VOICE_VERBCols.split(",");
                return PafStringTool.ConvertMyArrayData2Json(tempdata,Cols);
            }

            /**
             * Same replace-by-Content rule as verbs, on the adjective table.
             */
            public static void VOICE_ADJECTIVE_Add(String Content,String Code){
                ArrayList<String> Name = new ArrayList<>();
                ArrayList<String> Value = new ArrayList<>();
                String[] str_name = VOICE_ADJECTIVECols.split(",");
                for(String str:str_name){
                    Name.add(str);
                }
                Value.add(Content);
                Value.add(Code);
                VOICE_ADJECTIVE_Del(Content);
                ShareToos.insertData(VOICE_ADJECTIVE,Name,Value);
            }

            /**
             * Removes the adjective rows with that exact Content.
             */
            public static void VOICE_ADJECTIVE_Del(String Content){
                ShareToos.delData(VOICE_ADJECTIVE,"Content = ?",ShareToos.toArgs(Content));
            }

            /**
             * Reads all adjectives as [Content, Code] rows and pairs them with the two column
             * names.
             */
            public static JSONObject VOICE_ADJECTIVE_GetAll(){
                ArrayList<ArrayList<String>> tempdata = ShareToos.getData(VOICE_ADJECTIVE,"1=1",VOICE_ADJECTIVENum);
                String[] Cols = VOICE_ADJECTIVECols.split(",");
                return PafStringTool.ConvertMyArrayData2Json(tempdata,Cols);
            }



        }

        /**
         * Command templates keyed by DeviceType and ControlCode.
         */
        public static class SmartProtocol{
            private static String SmartProtocol = "SmartProtocol";
            private static String SmartProtocolCols = "DeviceType,ControlCode,Protocol";
            private static String SmartProtocolType = "varchar(5),varchar(50),varchar(50)";
            private static int    SmartPrococolNum = 3;
            public static void CreateAllTable(){
                ShareToos.createTable(SmartProtocol,SmartProtocolCols,SmartProtocolType);
                // These seeds are rewritten on each start. The template text is stored as a bound
                // value, so each ? inside it is data, not an SQL placeholder.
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
             * Keeps one template per DeviceType and ControlCode: that pair is deleted before the
             * insert.
             */
            public static void SmartProtocol_Add(String DeviceType,String ControlCode,String Protocol){
                ArrayList<String> Name = new ArrayList<>();
                ArrayList<String> Value = new ArrayList<>();
                String[] str_name = SmartProtocolCols.split(",");
                for(String str:str_name){
                    Name.add(str);
                }
                Value.add(DeviceType);
                Value.add(ControlCode);
                Value.add(Protocol);
                SmartProtocol_Del(DeviceType,ControlCode);
                ShareToos.insertData(SmartProtocol,Name,Value);
            }

            public static void SmartProtocol_Del(String DeviceType,String ControlCode){
                ShareToos.delData(SmartProtocol,"DeviceType = ? and ControlCode = ?",ShareToos.toArgs(DeviceType,ControlCode));
            }

            /**
             * Exact match on both keys; returns DeviceType, ControlCode and Protocol for each
             * match, paired with the column names.
             */
            public static JSONObject SmartProtocol_Get(String DeviceType,String ControlCode){
                ArrayList<ArrayList<String>> tempdata = ShareToos.getData("Select * from "+SmartProtocol+" Where DeviceType = ? and ControlCode = ?",ShareToos.toArgs(DeviceType,ControlCode),SmartPrococolNum);
                String[] Cols = SmartProtocolCols.split(",");
                return PafStringTool.ConvertMyArrayData2Json(tempdata,Cols);
            }
        }

        /**
         * Device records in x7SmartProduct, IDs recorded in PassedIDs, and pass points. In
         * PassedIDs the id column's type text makes it an auto-incremented rowid. IPCID and
         * IPCIDStatus are declared String, which SQLite gives numeric affinity, so an ID made only
         * of digits is stored as a number.
         */
        public static class SmartProducts{
            private static String x7SmartProduct = "x7SmartProduct";
            private static String TB_passedIDs = "PassedIDs";
            private static String passPointID = "passPointID";
            private static String BindedSmartID = "BindedSmartID";

            private static String x7SmartProductCols = "SmartID,SmartName,ProState,ContID,GroupID";
            private static String x7SmartProductColsType = "varchar(30),varchar(30),varchar(5),varchar(30),varchar(10)";
            public static String TB_passedIDsColumns = "id,IPCID,IPCIDStatus";
            public static String TB_passedIDsColumnsType = "integer PRIMARY KEY AUTOINCREMENT,String,String";

            private static String passPointIDCols="passPointID,proType,passDevNum";
            private static String passPointIDColsType = "varchar(30),varchar(10),varchar(10)";

            /**
             * Column count read per product row; it equals the five names in x7SmartProductCols.
             */
            private static int x7SmartProductNum = 5;
            private static int passPointIDNum = 3;

            public static void CreateAllTable(){
                ShareToos.createTable(x7SmartProduct,x7SmartProductCols,x7SmartProductColsType);
                ShareToos.createTable(TB_passedIDs,TB_passedIDsColumns,TB_passedIDsColumnsType);
                ShareToos.createTable(passPointID,passPointIDCols,passPointIDColsType);
            }

            /**
             * True when PassedIDs has at least one row with that IPCID; a failed lookup gives
             * false.
             */
            public static boolean CheckID(String ID){
                boolean z = false;
                try {
                    ArrayList<ArrayList<String>> checkData = ShareToos.getData("Select * from "+TB_passedIDs+" Where IPCID=?",ShareToos.toArgs(ID),TB_passedIDsColumns.split(",").length);
                    if(checkData.size()>0){
                        z = true;
                    }
                }catch (Exception e){

                }
                return z;
            }

            /**
             * Inserts without checking for an existing IPCID, so repeated calls add rows. id is
             * not among the names, so SQLite assigns it.
             */
            public static void AddCheckID(String ID,String Status){
                try {
                    ArrayList<String> Names = new ArrayList<>();
                    ArrayList<String> Values = new ArrayList<>();
                    Names.add("IPCID");
                    Names.add("IPCIDStatus");
                    Values.add(ID);
                    Values.add(Status);
                    ShareToos.insertData(TB_passedIDs,Names,Values);
                }catch (Exception e){

                }
            }

            /**
             * Returns all five columns, ordered by SmartID. The column is varchar, so the order is
             * textual: 10 sorts before 9.
             */
            public static  ArrayList<ArrayList<String>> getAllSmartPro(String ContID){
                ArrayList<ArrayList<String>> list = null;
                try {
                    list = ShareToos.getData("Select * from "+x7SmartProduct+" Where ContID = ? Order By SmartID",ShareToos.toArgs(ContID),x7SmartProductNum);
                }catch (Exception e){

                }
                return list;
            }

            /**
             * Same query as getAllSmartPro, paired with the five column names. An exception leaves
             * null.
             */
            public static JSONObject getAllSmartPro_Json(String ContID){
                JSONObject object = null;
                try {
                    ArrayList<ArrayList<String>> tempdata = ShareToos.getData("Select * from "+x7SmartProduct+" Where ContID = ? Order By SmartID",ShareToos.toArgs(ContID),x7SmartProductNum);
                    String[] Cols = x7SmartProductCols.split(",");
                    object = PafStringTool.ConvertMyArrayData2Json(tempdata,Cols);
                }catch (Exception e){

                }
                return object;
            }

            /**
             * Reads only the first four columns, so GroupID is not in the rows. The arguments go
             * ContID then SmartID, to match the Where order.
             */
            public static ArrayList<ArrayList<String>> getSmartPro(String SmartID,String ContID){
               return ShareToos.getData("Select * from "+x7SmartProduct+" Where ContID = ? and SmartID = ?",ShareToos.toArgs(ContID,SmartID),4);
            }

            /**
             * True when the device is stored under that controller; a failed lookup gives false.
             */
            public static Boolean isAddedSmartID(String ContID,String SmartID){
                Boolean b = false;
                String sql = "Select * from "+SmartDB.SmartProducts.x7SmartProduct+" Where SmartID = ? and ContID = ?";
                try {
                    int num = ShareToos.getData(sql,ShareToos.toArgs(SmartID,ContID),SmartDB.SmartProducts.x7SmartProductNum).size();
                    if(num>0){
                        b = true;
                    }
                }catch (Exception e){

                }
                return b;
            }

            /**
             * True when the device is stored under any controller.
             */
            public static Boolean isAddedSmartID(String SmartID){
                Boolean b = false;
                String sql = "Select * from "+SmartDB.SmartProducts.x7SmartProduct+" Where SmartID = ?";
                try {
                    int tempr = ShareToos.getData(sql,ShareToos.toArgs(SmartID),SmartDB.SmartProducts.x7SmartProductNum).size();
                    if(tempr>0){
                        b = true;
                    }else{
                        b = false;
                    }
                }catch (  Exception e ){
                }
                return b;
            }

            /**
             * Upsert on SmartID and ContID: that pair is deleted, then five values are inserted in
             * column order. The method is synchronized on SmartProducts, along with addSmartID_M.
             */
            public static synchronized void addSmartID(String SmartID,String Name,String Status,String ContID,String GroupID){
                ArrayList<String> Names = new ArrayList<>();
                String[] str_cols = x7SmartProductCols.split(",");
                for(String str:str_cols){
                    Names.add(str);
                }

                ArrayList<String> Values = new ArrayList<>();
                Values.add(SmartID);
                Values.add(Name);
                Values.add(Status);
                Values.add(ContID);
                Values.add(GroupID);

                try {
                    delSmartID(SmartID,ContID);
                    ShareToos.insertData(x7SmartProduct,Names,Values);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            /**
             * Removes the device from every controller.
             */
            public static void delSmartID(String SmartID){
                ShareToos.delData(x7SmartProduct, "SmartID = ?", ShareToos.toArgs(SmartID));
            }

            public static void delASmartService(String SmartID){
            }

            /**
             * Removes the device only under the given controller.
             */
            public static void delSmartID(String SmartID,String ContID){
                ShareToos.delData(x7SmartProduct, "SmartID = ? and ContID = ?", ShareToos.toArgs(SmartID,ContID));
            }

            /**
             * Replaces all products of one ContID with Data. Each inner list holds SmartID,
             * SmartName, ProState, ContID and GroupID. The delete commits before the batch begins,
             * so a failed batch leaves that ContID without products. Throwable is caught, so even
             * errors stop here.
             */
            public static synchronized void addSmartID_M(String ContID,ArrayList<ArrayList<String>> Data){
                ArrayList<String> Names = new ArrayList<>();
                String[] str_cols = x7SmartProductCols.split(",");
                for(String str:str_cols){
                    Names.add(str);
                }
                try {
                    delAllSmartID(ContID);
                    ShareToos.insertData_M(x7SmartProduct,Names,Data);
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }

            public static void delAllSmartID(String ContID){
                ShareToos.delData(x7SmartProduct, "ContID = ?", ShareToos.toArgs(ContID));
            }

            /**
             * Runs two separate updates, the name and then the state, each with its own error
             * handling, so one can take effect while the other fails.
             */
            public static void updSmartID(String SmartID,String Name,String Status,String ContID){
                ShareToos.updData(x7SmartProduct,"SmartName",Name,"SmartID=? and ContID=?",ShareToos.toArgs(SmartID,ContID));
                ShareToos.updData(x7SmartProduct,"ProState",Status,"SmartID=? and ContID=?",ShareToos.toArgs(SmartID,ContID));
            }

            /**
             * Sets ProState for the SmartID under every controller.
             */
            public static void updSmart_Status(String SmartID,String Status){
                ShareToos.updData(x7SmartProduct,"ProState",Status,"SmartID=?",ShareToos.toArgs(SmartID));
            }

            /**
             * The passPointID parameter hides the table-name field of the same name. Inside, the
             * bare name is the key value, and the table is reached as
             * SmartDB.SmartProducts.passPointID. The method keeps one row per passPointID: delete,
             * insert, then an update that writes passDevNum with the value just inserted.
             */
            public static void passPoint_add(String passPointID,String proType,String passDevNum) {
                ArrayList<String> Name = new ArrayList<>();
                ArrayList<String> Value = new ArrayList<>();
                String[] str_name = passPointIDCols.split(",");
                for (String str : str_name) {
                    Name.add(str);
                }
                Value.add(passPointID);
                Value.add(proType);
                Value.add(passDevNum);
                try {
                    passPoint_del(passPointID);
                    ShareToos.insertData(SmartDB.SmartProducts.passPointID, Name, Value);
                    ShareToos.updData(SmartDB.SmartProducts.passPointID, "passDevNum", passDevNum, "passPointID = ?", ShareToos.toArgs(passPointID));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * The parameter again hides the table-name field, hence the qualified table reference.
             */
            public static void passPoint_del(String passPointID) {
                try {
                    String Where = "passPointID = ?";
                    ShareToos.delData(SmartDB.SmartProducts.passPointID, Where, ShareToos.toArgs(passPointID));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * Returns every pass point as [passPointID, proType, passDevNum] rows.
             */
            public static ArrayList<ArrayList<String>> passPoint_getall() {
                ArrayList<ArrayList<String>> data = null;
                try {
                    String A = SmartDB.SmartProducts.passPointID;
                    String sql = "Select * from " + A;
                    data = ShareToos.getData(sql, SmartDB.SmartProducts.passPointIDNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return data;
            }
        }

    }

    /**
     * Remote counterparts of the local tables. Each method packs parallel Names and Values lists
     * and passes them, with a method name, to a new PAF1001WS4Phone. Every void method except
     * createNetID starts its own thread and returns at once, so the caller gets no result and
     * failures are only printed. Two such calls run on separate threads, with no order between
     * them. Methods returning data call ws.getDatas on the caller's thread and hand the returned
     * string to PafStringTool.getDataFromArray2.
     */
    public static class SmartDB_NET {

        /**
         * Same column list as the local product table; addSmartID sends its values in this order.
         */
        public static String x7SmartProductCols = "SmartID,SmartName,ProState,ContID,GroupID";

        public SmartDB_NET() {
        }

        /**
         * Fire-and-forget: the thread sends ContID and SmartCode, and the method returns before
         * the call completes.
         */
        public static void x7SmartDynamicCode_add(final String ContID,final String SmartCode){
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
                    try{
                        ws.addOrUpdData("x7SmartDynamicCode_add", Names, Values);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            T.start();
        }

        /**
         * Sends only ContID. Returns the parsed rows, or null if the call or the parsing throws.
         */
        public static ArrayList<ArrayList<String>> x7SmartDynamicCode_getByDate(String ContID){
            ArrayList<String> Names = new ArrayList<String>();
            ArrayList<String> Values = new ArrayList<String>();
            PAF1001WS4Phone ws = new PAF1001WS4Phone();
            Names.add("ContID");
            Values.add(ContID);
            ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();
            try {
                String str_result = ws.getDatas("x7SmartDynamicCode_getByDate", Names, Values);
                list = PafStringTool.getDataFromArray2(str_result);
            }catch (Exception e){
                e.printStackTrace();
                list = null;
            }
            return list;
        }

        public static class SmartHouse{
            /**
             * Sends GroupID, GroupName and ContID only; BindedVedioContID travels separately
             * through x7SmartGroup_AddBindedVedioContID.
             */
            public static void x7SmartGroup_Add(final String GroupID,final String GroupName,final String ContID){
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
                            PAF1001WS4Phone ws = new PAF1001WS4Phone();
                            ws.addOrUpdData("x7SmartGroup_Add", Names, Values);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * Sends the three values in the order GroupID, ContID, BindedVedioContID, matching the
             * Names list.
             */
            public static void x7SmartGroup_AddBindedVedioContID(final String GroupID,final String ContID,final String BindedVedioContID){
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
                            PAF1001WS4Phone ws = new PAF1001WS4Phone();
                            ws.addOrUpdData("x7SmartGroup_AddBindedVedioContID", Names, Values);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * Sends GroupID and ContID through addOrUpdData, the same call used for writes.
             */
            public static void x7SmartGroup_Del(final String GroupID,final String ContID){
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
                            PAF1001WS4Phone ws = new PAF1001WS4Phone();
                            ws.addOrUpdData("x7SmartGroup_Del", Names, Values);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * Blocks until the reply arrives. The initial empty list is replaced by the parsed
             * rows, or by null on failure.
             */
            public static ArrayList<ArrayList<String>> x7SmartGroups_GetByContID(String ContID){
                ArrayList<String> Names = new ArrayList<String>();
                ArrayList<String> Values = new ArrayList<String>();
                PAF1001WS4Phone ws = new PAF1001WS4Phone();
                Names.add("ContID");
                Values.add(ContID);
                ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();
                try {
                    String str_result = ws.getDatas("x7SmartGroups_GetByContID", Names, Values);
                    list = PafStringTool.getDataFromArray2(str_result);
                }catch (Exception e){
                    e.printStackTrace();
                    list = null;
                }
                return list;
            }

            /**
             * Same pattern as x7SmartGroups_GetByContID: parsed rows on success, null when an
             * exception occurs.
             */
            public static ArrayList<ArrayList<String>> x7SmartGroups_GetMaxGroupID(String ContID){
                ArrayList<String> Names = new ArrayList<String>();
                ArrayList<String> Values = new ArrayList<String>();
                PAF1001WS4Phone ws = new PAF1001WS4Phone();
                Names.add("ContID");
                Values.add(ContID);
                ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();
                try {
                    String str_result = ws.getDatas("x7SmartGroups_GetMaxGroupID", Names, Values);
                    list = PafStringTool.getDataFromArray2(str_result);
                }catch (Exception e){
                    e.printStackTrace();
                    list = null;
                }
                return list;
            }
        }

        public static class SmartRelay {
        }

        public static class SmartProducts{
            /**
             * Sends the four values in one blocking call. Any exception is swallowed without
             * printing, and null is returned.
             */
            public static ArrayList<ArrayList<String>> synchronizationContacts(String ContactIDs,String ContactNames,String ContactPassWords,String UserID){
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

                ArrayList<ArrayList<String>> list = null;
                try {
                    String str_result = ws.getDatas("synchronizationContacts", Names, Values);
                    list = PafStringTool.getDataFromArray2(str_result);
                } catch (Exception e) {

                }
                return list;
            }

            /**
             * Sends UserID then ContactIDs, the order declared in Names.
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
                        try{
                            ws.addOrUpdData("X7BackUpPoint_Del", Names, Values);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * Sends the four contact values on a new thread, in the same order as
             * synchronizationContacts.
             */
            public static void X7BackUpPoint_Add(String ContactIDs,String ContactNames,String ContactPassWords,String UserID){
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
                        try{
                            ws.addOrUpdData("X7BackUpPoint_Add", Names, Values);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * Returns null, without printing, when the call or parsing throws.
             */
            public static ArrayList<ArrayList<String>> X7BackUpPoint_GetByUserID(String UserID){
                ArrayList<String> Names = new ArrayList<String>();
                ArrayList<String> Values = new ArrayList<String>();
                PAF1001WS4Phone ws = new PAF1001WS4Phone();
                Names.add("UserID");
                Values.add(UserID);
                ArrayList<ArrayList<String>> list = null;
                try {
                    String str_result = ws.getDatas("X7BackUpPoint_GetByUserID", Names, Values);
                    list = PafStringTool.getDataFromArray2(str_result);
                } catch (Exception e) {
                }
                return list;
            }

            /**
             * Asks the remote method x7SmartProduct_getByContID; null on any failure, without
             * printing.
             */
            public static ArrayList<ArrayList<String>> getAllSmartPro(String ContID){
                ArrayList<String> Names = new ArrayList<String>();
                ArrayList<String> Values = new ArrayList<String>();
                PAF1001WS4Phone ws = new PAF1001WS4Phone();
                Names.add("ContID");
                Values.add(ContID);

                ArrayList<ArrayList<String>> list = null;

                try {
                    String str_result = ws.getDatas("x7SmartProduct_getByContID", Names, Values);
                    list = PafStringTool.getDataFromArray2(str_result);
                } catch (Exception e) {

                }
                return list;
            }

            /**
             * Values follow x7SmartProductCols: SmartID, SmartName, ProState, ContID, GroupID.
             */
            public static void addSmartID(final String SmartID, final String Name, final String State, final String ContID,final String GroupID){
                Thread T = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> Names = new ArrayList<String>();
                        String[] str_cols = x7SmartProductCols.split(",");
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
                            PAF1001WS4Phone ws = new PAF1001WS4Phone();
                            ws.addOrUpdData("x7SmartProduct_Add", Names, Values);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * The parameters arrive as SmartID, ContID, State but are sent as SmartID, ProState,
             * ContID, the order the Names list declares.
             */
            public static void updSmartID(final String SmartID, final String ContID, final String State){
                Thread T = new Thread(new Runnable() {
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
                            PAF1001WS4Phone ws = new PAF1001WS4Phone();
                            ws.addOrUpdData("x7SmartProduct_updState", Names, Values);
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
            public static void delSamrtIDByContID(final String ContID){
                Thread T = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> Names = new ArrayList<String>();
                        Names.add("ContID");
                        ArrayList<String> Values = new ArrayList<String>();
                        Values.add(ContID);
                        try{
                            PAF1001WS4Phone ws = new PAF1001WS4Phone();
                            ws.addOrUpdData("x7SmartProduct_delByContID", Names, Values);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * Sends ContID then SmartID, on a new thread.
             */
            public static void delSmartIDBySmartID(final String ContID,final String SmartID){
                Thread T = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> Names = new ArrayList<String>();
                        Names.add("ContID");
                        Names.add("SmartID");
                        ArrayList<String> Values = new ArrayList<String>();
                        Values.add(ContID);
                        Values.add(SmartID);
                        try{
                            PAF1001WS4Phone ws = new PAF1001WS4Phone();
                            ws.addOrUpdData("x7SmartProduct_DelBySmartID", Names, Values);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * Blocking read; parsed rows on success, null when an exception occurs.
             */
            public static ArrayList<ArrayList<String>> passPoint_check(String passPointID){
                ArrayList<String> Names = new ArrayList<String>();
                ArrayList<String> Values = new ArrayList<String>();
                PAF1001WS4Phone ws = new PAF1001WS4Phone();
                Names.add("passPointID");
                Values.add(passPointID);
                ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();
                try {
                    String str_result = ws.getDatas("passPoint_check", Names, Values);
                    list = PafStringTool.getDataFromArray2(str_result);
                }catch (Exception e){
                    e.printStackTrace();
                    list = null;
                }

                return list;
            }

            /**
             * proType is sent as decimal text under the name ProType; 3 becomes "3".
             */
            public static void passPoint_add(String passPointID,int proType){
                Thread T = new Thread(new Runnable() {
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
                            ws.addOrUpdData("passPoint_add", Names, Values);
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
             * The site name is sent under SiteName, whereas the local table column is named Name.
             */
            public static void addSmartSite(final String SiteID,final String ContID,final String SiteName){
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
                            PAF1001WS4Phone ws = new PAF1001WS4Phone();
                            ws.addOrUpdData("x7SmartSite_Add", Names, Values);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * Sends the same three fields as addSmartSite, to a different remote method.
             */
            public static void x7SmartSite_UpdName(final String SiteID,final String ContID,final String SiteName){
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
                            PAF1001WS4Phone ws = new PAF1001WS4Phone();
                            ws.addOrUpdData("x7SmartSite_UpdName", Names, Values);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * Starts with an empty list and replaces it with the parsed rows, or with null on
             * failure.
             */
            public static ArrayList<ArrayList<String>> x7SmartSite_GetByContID(String ContID) {
                ArrayList<ArrayList<String>> data = new ArrayList<ArrayList<String>>();
                ArrayList<String> Names = new ArrayList<String>();
                ArrayList<String> Values = new ArrayList<String>();
                Names.add("ContID");
                Values.add(ContID);
                try {
                    PAF1001WS4Phone ws = new PAF1001WS4Phone();
                    String str_result = ws.getDatas("x7SmartSite_GetByContID", Names, Values);
                    data = PafStringTool.getDataFromArray2(str_result);
                } catch (Exception e) {
                    e.printStackTrace();
                    data = null;
                }
                return data;
            }

            /**
             * Sends all five status fields, in the local table's column order.
             */
            public static void x7SmartSiteStatus_Add(final String SmartID,final String Status,final String SiteNum,final String GroupCode,final String ContID){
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
                        try{
                            PAF1001WS4Phone ws = new PAF1001WS4Phone();
                            ws.addOrUpdData("x7SmartSiteStatus_Add", Names, Values);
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
            public static void x7SmartSiteStatus_DelBySmartID(final String SmartID){
                Thread T = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> Names = new ArrayList<String>();
                        ArrayList<String> Values = new ArrayList<String>();
                        Names.add("SmartID");
                        Values.add(SmartID);
                        try{
                            PAF1001WS4Phone ws = new PAF1001WS4Phone();
                            ws.addOrUpdData("x7SmartSiteStatus_DelBySmartID", Names, Values);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * Sends ContID then SiteNum and blocks; null on failure.
             */
            public static ArrayList<ArrayList<String>> x7SmartSiteStatus_getByContIDSiteNum(String ContID,String SiteNum) {
                ArrayList<ArrayList<String>> data = new ArrayList<ArrayList<String>>();
                ArrayList<String> Names = new ArrayList<String>();
                ArrayList<String> Values = new ArrayList<String>();
                Names.add("ContID");
                Names.add("SiteNum");
                Values.add(ContID);
                Values.add(SiteNum);
                try {
                    PAF1001WS4Phone ws = new PAF1001WS4Phone();
                    String str_result = ws.getDatas("x7SmartSiteStatus_getByContIDSiteNum", Names, Values);
                    data = PafStringTool.getDataFromArray2(str_result);
                } catch (Exception e) {
                    e.printStackTrace();
                    data = null;
                }
                return data;
            }
        }

        public static class SmartNetID{

            /**
             * Unlike the other write methods here, runs on the caller's thread and blocks until
             * addOrUpdData returns. The two ints are sent as decimal text.
             */
            public static void createNetID(String ContID,int DateNum,int Type){
                ArrayList<String> Names = new ArrayList<String>();
                String[] str_cols = new String[]{"ContID","DateNum","Type"};
                for(String str:str_cols){
                    Names.add(str);
                }
                ArrayList<String> Values = new ArrayList<String>();
                Values.add(ContID);
                Values.add(DateNum+"");
                Values.add(Type+"");
                try{
                    PAF1001WS4Phone ws = new PAF1001WS4Phone();
                    ws.addOrUpdData("BindedNetIDS_createID", Names, Values);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            /**
             * Blocking read; null when the call or the parsing throws.
             */
            public static ArrayList<ArrayList<String>> getNetIDByContID(String ContID){
                ArrayList<String> Names = new ArrayList<String>();
                ArrayList<String> Values = new ArrayList<String>();
                PAF1001WS4Phone ws = new PAF1001WS4Phone();
                Names.add("ContID");
                Values.add(ContID);
                ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();
                try {
                    String str_result = ws.getDatas("BindedNetIDS_getByContID", Names, Values);
                    list = PafStringTool.getDataFromArray2(str_result);
                }catch (Exception e){
                    e.printStackTrace();
                    list = null;
                }

                return list;
            }

            /**
             * Returns the reply parsed as an int, or -1 when the call throws or the text is not a
             * whole number. A genuine reply of -1 therefore looks the same as a failure.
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
                }catch (Exception e){
                    e.printStackTrace();
                }
                return str_Value;
            }

            /**
             * Blocking read; null on failure.
             */
            public static ArrayList<ArrayList<String>> BindedSmartID_CheckContID(String ContID){
                ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();
                ArrayList<String> Names = new ArrayList<String>();
                ArrayList<String> Values = new ArrayList<String>();
                PAF1001WS4Phone ws = new PAF1001WS4Phone();
                Names.add("ContID");
                Values.add(ContID);
                try {
                    String str_result = ws.getDatas("BindedSmartID_CheckContID", Names, Values);
                    list = PafStringTool.getDataFromArray2(str_result);
                }catch (Exception e){
                    e.printStackTrace();
                    list = null;
                }
                return list;
            }

            /**
             * The reply text is ignored. 1 means only that getDatas returned without throwing; -1
             * means it threw.
             */
            public static int BindedNetIDS_addContID(String ContID,String passType){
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
                }catch (Exception e){
                    e.printStackTrace();
                }
                return str_Value;
            }


        }

        public static class SmartVedio{
            private static String x7SmartPosNameCols = "ContID,PosTag,PosName";
            public static String x7SmartPosNameColsType = "varchar(20),varchar(10),varchar(10)";

            /**
             * Values follow x7SmartPosNameCols: ContID, PosTag, PosName.
             */
            public static void x7SmartPosName_Add(final String ContID,final String PosTag,final String PosName){
                Thread T = new Thread(new Runnable() {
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
                        try{
                            PAF1001WS4Phone ws = new PAF1001WS4Phone();
                            ws.addOrUpdData("x7SmartPosName_Add", Names, Values);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * Blocking read; null on failure.
             */
            public static ArrayList<ArrayList<String>> x7SmartPosName_GetByContID(String ContID){
                ArrayList<String> Names = new ArrayList<String>();
                ArrayList<String> Values = new ArrayList<String>();
                PAF1001WS4Phone ws = new PAF1001WS4Phone();
                Names.add("ContID");
                Values.add(ContID);
                ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();
                try {
                    String str_result = ws.getDatas("x7SmartPosName_GetByContID", Names, Values);
                    list = PafStringTool.getDataFromArray2(str_result);
                }catch (Exception e){
                    e.printStackTrace();
                    list = null;
                }
                return list;
            }
        }

        public static class SmartJoin{
            public static String x7SmartJoinCols = "SmartID,Operate,Code";
            public static String x7SmartJoinColsType = "varchar(50),int,varchar(50),varchar(50)";

            /**
             * Sends SmartID, Operate and Code under the x7SmartJoinCols names.
             */
            public static void x7SmartJoin_add(final String SmartID,final String Operate,final String Code){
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
                        try{
                            PAF1001WS4Phone ws = new PAF1001WS4Phone();
                            ws.addOrUpdData("x7SmartJoin_add", Name, Value);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * Sends all three fields, with SmartID among them as the match key for the remote
             * update.
             */
            public static void updBySmartID(final String SmartID,final String Operate,final String Code){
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
                        try{
                            PAF1001WS4Phone ws = new PAF1001WS4Phone();
                            ws.addOrUpdData("x7SmartJoin_updBySmartID", Name, Value);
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
            public static void x7SmartJoin_delBySmartID(final String SmartID){
                Thread T = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<String> Name = new ArrayList<String>();
                        ArrayList<String> Value = new ArrayList<String>();
                        Name.add("SmartID");
                        Value.add(SmartID);
                        try{
                            PAF1001WS4Phone ws = new PAF1001WS4Phone();
                            ws.addOrUpdData("x7SmartJoin_delBySmartID", Name, Value);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * Sends SmartID and Operate, matching the local delete key.
             */
            public static void x7SmartJoin_delBySmartOpera(final String SmartID,final String Operate){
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
                            PAF1001WS4Phone ws = new PAF1001WS4Phone();
                            ws.addOrUpdData("x7SmartJoin_delBySmartOpera", Name, Value);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                T.start();
            }

            /**
             * Blocking read; null on failure.
             */
            public static ArrayList<ArrayList<String>> x7SmartJoin_getBySmartID(String SmartID){
                ArrayList<String> Names = new ArrayList<String>();
                ArrayList<String> Values = new ArrayList<String>();
                PAF1001WS4Phone ws = new PAF1001WS4Phone();
                Names.add("SmartID");
                Values.add(SmartID);
                ArrayList<ArrayList<String>> list = new ArrayList<ArrayList<String>>();
                try {
                    String str_result = ws.getDatas("x7SmartJoin_getBySmartID", Names, Values);
                    list = PafStringTool.getDataFromArray2(str_result);
                }catch (Exception e){
                    e.printStackTrace();
                    list = null;
                }
                return list;
            }
        }

        /**
         * CompanyID is the fixed text X7 in both methods.
         */
        public static class SmartMessage{
            /**
             * Returns null, without printing, when the call or the parsing throws.
             */
            public static ArrayList<ArrayList<String>> CompanyMessage_getByCompanyID(){
                ArrayList<String> Names = new ArrayList<String>();
                ArrayList<String> Values = new ArrayList<String>();
                PAF1001WS4Phone ws = new PAF1001WS4Phone();
                Names.add("CompanyID");
                Values.add("X7");
                ArrayList<ArrayList<String>> list = null;
                try {
                    String str_result = ws.getDatas("CompanyMessage_getByCompanyID", Names, Values);
                    list = PafStringTool.getDataFromArray2(str_result);
                } catch (Exception e) {

                }
                return list;
            }

            /**
             * Records one push or one touch, then reads the message list. A pushtype of "3" sends
             * PushNum 0 and touchNum 1; any other value sends 1 and 0. A null pushtype throws
             * NullPointerException at equals, before the try, and reaches the caller. If the
             * update call throws, the read is skipped and null is returned. Both calls block the
             * caller's thread.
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
                values_set.add(MyApp.IMEI);
                if(pushtype.equals("3")) {
                    values_set.add("0");
                    values_set.add("1");
                }else {
                    values_set.add("1");
                    values_set.add("0");
                }
                ArrayList<ArrayList<String>> list = null;
                try {
                    ws.addOrUpdData(Methord_set,Names_set,values_set);
                    String str_result = ws.getDatas(Methord_get, Names_get, values_get);
                    list = PafStringTool.getDataFromArray2(str_result);
                } catch (Exception e) {

                }
                return list;
            }
        }

    }

}
