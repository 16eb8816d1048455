/*
 * Keeps device, site, group, relay, binding and control-code records in a local SQLite database
 * and mirrors some of them to a remote web service. initializeDB must run first. It stores the
 * Context, builds the static DBHelper that every SQLDBS call uses, and creates any missing tables
 * on a background thread. SmartDB turns its arguments into WHERE clauses and name/value lists and
 * hands them to SQLDBS, whose generic helpers build SQL text and return rows as lists of string
 * columns. SmartDB_NET sends the same kind of name/value lists to PAF1001WS4Phone under the
 * operation names held in NETSQLDBS. Most failures are caught and printed or ignored, so callers
 * mostly see null, an empty list, -1 or "" instead of an exception.
 */
package yg.wisdom;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.landalia.data.DBHelper;
import com.caldevia.PAF1001WS4Phone;
import com.caldevia.PafStringTool;

import java.util.ArrayList;

public class Brain_Data {

	/**
	 * Set by initializeDB and used here only to construct helper.
	 */
	static Context mContext;
	/**
	 * Shared by every SQLDBS read and write; it is null until initializeDB assigns it, so any
	 * SQLDBS call made earlier throws a NullPointerException.
	 */
	static DBHelper helper;

	
	/**
	 * helper is assigned before this returns, but table creation runs on a new thread that nobody
	 * waits for. A query issued right after this call can therefore reach a table that does not
	 * exist yet.
	 */
	public static void initializeDB(Context _context)
	{
		mContext = _context;
		helper = new DBHelper(mContext, SQLDBS.DBName, null, 1);
		Thread T = new Thread(new Runnable() {
			
			@Override
			public void run() {
				//************this is for store the addedPro *****************//
				SQLDBS.createTable(SQLDBS.x7SmartProduct,SQLDBS.x7SmartProductCols,SQLDBS.x7SmartProductColsType);
				SQLDBS.createTable(SQLDBS.TB_passedIDs,SQLDBS.TB_passedIDsColumns,SQLDBS.TB_passedIDsColumnsType);
				SQLDBS.createTable(SQLDBS.x7SmartSites,SQLDBS.x7SmartSitesCols,SQLDBS.x7SmartSitesColsType);
				SQLDBS.createTable(SQLDBS.x7SmartSitesStatus,SQLDBS.x7SmartSitesStatusCols,SQLDBS.x7SmartSitesStatusColsType);
				SQLDBS.createTable(SQLDBS.x7SmartRFGroupNames, SQLDBS.x7SmartRFGroupNamesCols, SQLDBS.x7SmartRFGroupNamesColsType);
				SQLDBS.createTable(SQLDBS.x7SmartGroups, SQLDBS.x7SmartGroupsCols, SQLDBS.x7SmartGroupsColsType);
				SQLDBS.createTable(SQLDBS.x7SmartJoin, SQLDBS.x7SmartJoinCols, SQLDBS.x7SmartJoinColsType);
				SQLDBS.createTable(SQLDBS.x7SmartRelay, SQLDBS.x7SmartRelayCols, SQLDBS.x7SmartRelayColsType);
				SQLDBS.createTable(SQLDBS.BindedNetIDS, SQLDBS.BindedNetIDSCols, SQLDBS.BindedNetIDSColsType);
				SQLDBS.createTable(SQLDBS.ControlCodeList, SQLDBS.ControlCodeListCols, SQLDBS.ControlCodeListColsType);
				SQLDBS.createTable(SQLDBS.X7smartActions, SQLDBS.X7smartActionsCols, SQLDBS.X7smartActionsColsType);
				SQLDBS.createTable(SQLDBS.TranslatorData_ProControlCode, SQLDBS.TranslatorData_ProControlCodeCols, SQLDBS.TranslatorData_ProControlCodeColsType);
				SQLDBS.createTable(SQLDBS.BrainMSG, SQLDBS.BrainMSGCols, SQLDBS.BreainMSGColsType);
				
			}
		});
		T.start();
		
	}
	
	private void  WriteAtestData()
	{
	}
	
	/**
	 * Adds one PassedIDs row with only IPCID and IPCIDStatus; SQLite fills the AUTOINCREMENT id
	 * column itself. Every failure is dropped silently.
	 */
	public static void AddCheckID(String ID, String Status)
	{
		try
		{
			ArrayList<String> Names = new ArrayList<String>();
			ArrayList<String> Values = new ArrayList<String>();
			Names.add("IPCID");
			Names.add("IPCIDStatus");
			Values.add(ID);
			Values.add(Status);
			SQLDBS.insertData(SQLDBS.TB_passedIDs, Names, Values);
		}
		catch(Exception e)
		{
			
		}
	}
	
	
	/**
	 * Remote counterparts of several SmartDB calls: each builds parallel Names/Values lists and
	 * passes them, with an operation name from NETSQLDBS, to a new PAF1001WS4Phone. The read calls
	 * and createNetID block the calling thread for the whole round trip. The product
	 * add/update/delete calls and addControlCode start a thread and return at once, so the caller
	 * gets no result and no error.
	 */
	public static class SmartDB_NET
	{
		
		
		/***get the all smart pro from net**/
		public static ArrayList<ArrayList<String>> getAllSmartPro(String ContID)
		{
			// Stays null when the request or the parsing by PafStringTool.getDataFromArray2
			// throws, so callers must check for null.
			ArrayList<ArrayList<String>> str_Value = null;
			ArrayList<String> Names = new ArrayList<String>();
			ArrayList<String> Values = new ArrayList<String>();
			PAF1001WS4Phone ws = new PAF1001WS4Phone();
			Names.add("ContID");
			Values.add(ContID);
			
			
			try
			{
				
				String str_result = ws.getDatas(NETSQLDBS.x7SmartProduct_getByContID, Names, Values);
				str_Value = PafStringTool.getDataFromArray2(str_result);
			}
			catch(Exception e)
			{
				
			}
			
			
			return str_Value;
		}
		
		
		
		
		
		
		/**add the product to the net database**/
		public static void addSmartID(final String SmartID,final String Name,final String State,final String ContID)
	    {
			// The request runs on its own thread; the caller cannot tell whether it succeeded, and
			// several such calls may reach the service in any order.
			Thread T = new Thread(new Runnable() {
				
				@Override
				public void run() {
					ArrayList<String> Names = new ArrayList<String>();
					String[] str_cols = SQLDBS.x7SmartProductCols.split(",");
					for(String str :str_cols)
					{
						Names.add(str);
					}
					ArrayList<String> Values = new ArrayList<String>();
					Values.add(SmartID);
					Values.add(Name);
					Values.add(State);
					Values.add(ContID);
					// Trims Names to the number of values so the two lists stay index-aligned: 5
					// column names against 4 values means subList(4,5).clear() removes
					// ProtocolTypeID, and only SmartID, SmartName, ProState and ContID are sent.
					Names.subList(Values.size(), Names.size()).clear();
					try
					{
						PAF1001WS4Phone ws = new  PAF1001WS4Phone();
						ws.addOrUpdData(NETSQLDBS.x7SmartProduct_Add, Names, Values);
						
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					
				}
			});
			T.start();
	    }
		
		
		
		/**update the status**/
		public static void updSmartID(final String SmartID,final String ContID,final String State)
		{
			// Sends only SmartID, ProState and ContID; the name is not part of this request,
			// unlike the local SmartDB.updSmartID, which also writes SmartName.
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
					try
					{
						PAF1001WS4Phone ws = new  PAF1001WS4Phone();
						ws.addOrUpdData(NETSQLDBS.x7SmartProduct_updState, Names, Values);
	
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
			T.start();
		}
		
		/**del the all smart ID by contID**/
		public static void delSamrtIDByContID(final String ContID)
		{
			// Removes every remote product of the ContID in the background and returns
			// immediately.
			Thread T = new Thread(new Runnable() {
				
				@Override
				public void run() {
					ArrayList<String> Names = new ArrayList<String>();
	
					Names.add("ContID");
					ArrayList<String> Values = new ArrayList<String>();
		
					Values.add(ContID);
					try
					{
						PAF1001WS4Phone ws = new  PAF1001WS4Phone();
						ws.addOrUpdData(NETSQLDBS.x7SmartProduct_delByContID, Names, Values);
	
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
			T.start();
		}
		
		
		/**del the one smart product**/
		public static void delSmartIDBySmartID(final String ContID,final String SmartID)
		{
			// The parameter order here is (ContID, SmartID), the reverse of the local
			// SmartDB.delSmartID(SmartID, ContID), so take care when calling both together.
			Thread T = new Thread(new Runnable() {
				
				@Override
				public void run() {
					ArrayList<String> Names = new ArrayList<String>();
	
					Names.add("ContID");
					Names.add("SmartID");
					ArrayList<String> Values = new ArrayList<String>();
		
					Values.add(ContID);
					Values.add(SmartID);
					try
					{
						PAF1001WS4Phone ws = new  PAF1001WS4Phone();
						ws.addOrUpdData(NETSQLDBS.x7SmartProduct_DelBySmartID, Names, Values);
	
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
			T.start();
		}
		
		/**manually add the bindedNetID into the net database**/
		public static void createNetID(String ContID,int DateNum,int Type)
		{
			// Unlike the product writes, this runs on the caller's thread and blocks until the
			// service answers. The two ints are sent as decimal text, so DateNum 30 is sent as
			// "30".
			ArrayList<String> Names = new ArrayList<String>();
			String[] str_cols = {"ContID","DateNum","Type"};
			for(String str :str_cols)
			{
				Names.add(str);
			}
			ArrayList<String> Values = new ArrayList<String>();
			Values.add(ContID);
			Values.add(DateNum+"");
			Values.add(Type+"");
			try
			{
				PAF1001WS4Phone ws = new  PAF1001WS4Phone();
				ws.addOrUpdData(NETSQLDBS.BindedNetIDS_createID, Names, Values);

			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		/**get the binded netID by contID**/
		public static ArrayList<ArrayList<String>> getNetIDByContID(String ContID)
		{
			ArrayList<String> Names = new ArrayList<String>();
			ArrayList<String> Values = new ArrayList<String>();
			PAF1001WS4Phone ws = new  PAF1001WS4Phone();
			Names.add("ContID");
			Values.add(ContID);
			
			// Starts as an empty list but is set to null when the request or parsing throws, so
			// null marks a failed call.
			ArrayList<ArrayList<String>> str_Value = new ArrayList<ArrayList<String>>();
			try
			{
				String str_result = ws.getDatas(NETSQLDBS.BindedNetIDS_getByContID, Names, Values);
				str_Value = PafStringTool.getDataFromArray2(str_result);
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
				str_Value = null;
			}
			return str_Value;
		}
		
		/**
		 * -1 is the failure value. It is kept when the request throws, and also when the reply is
		 * not a plain integer, because Integer.parseInt then throws NumberFormatException, which
		 * is caught here.
		 */
		public static int BindedNetIDS_getDateByContID(String ContID)
		{
			ArrayList<String> Names = new ArrayList<String>();
			ArrayList<String> Values = new ArrayList<String>();
			PAF1001WS4Phone ws = new  PAF1001WS4Phone();
			Names.add("ContID");
			Values.add(ContID);
			int str_Value = -1;
			try
			{
				String str_result = ws.getDatas(NETSQLDBS.BindedNetIDS_getDateByContID, Names, Values);
				str_Value = Integer.parseInt(str_result);
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return str_Value;
		}
		
		/**use the action of control code to search the control code**/
		public static String getControlCodeByBrainCode(String BrainCode,int ProtocolTypeID,int ProType)
		{
			ArrayList<String> Names = new ArrayList<String>();
			ArrayList<String> Values = new ArrayList<String>();
			PAF1001WS4Phone ws = new  PAF1001WS4Phone();
			Names.add("BrainCode");
			Names.add("ProtocolTypeID");
			Names.add("ProType");
			// Concatenating with "" turns a null BrainCode into the text "null" instead of
			// failing.
			Values.add(BrainCode+"");
			Values.add(ProtocolTypeID+"");
			Values.add(ProType+"");
			
			// Returns "" when the request throws; otherwise it returns the raw reply text
			// unparsed.
			String str_result = "";
			try
			{
				str_result = ws.getDatas(NETSQLDBS.getControlCodeByBrainCode, Names, Values);

			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
				return str_result;
		}
		
		/**manully add the brainMSGID and the protocol and the contorl code**/
		public static void addControlCode(final int BrainMSGID,final int ProtocolTypeID,final int ProType,final String ControlCode)
		{
			// Fire-and-forget like addSmartID. It sends the same four fields that the local
			// TranslatorData_ProControlCode table stores.
			Thread T = new Thread(new Runnable() {
				
				@Override
				public void run() {
					ArrayList<String> Names = new ArrayList<String>();
					String[] str_cols = {"BrainMSGID","ProtocolTypeID","ProType","ControlCode"};
					for(String str :str_cols)
					{
						Names.add(str);
					}
					ArrayList<String> Values = new ArrayList<String>();
					Values.add(BrainMSGID+"");
					Values.add(ProtocolTypeID+"");
					Values.add(ProType+"");
					Values.add(ControlCode+"");
					try
					{
						PAF1001WS4Phone ws = new  PAF1001WS4Phone();
						ws.addOrUpdData(NETSQLDBS.addControlCode, Names, Values);
	
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
			T.start();
		}
	}
	
	/**
	 * Local SQLite access built on SQLDBS. Every value placed in a filter passes through esc, and
	 * reads return, for each row, the first N columns, where N is the count given to getData. On
	 * error some methods return null and others an empty list. Methods without their own try let
	 * exceptions from SQLDBS, such as those thrown by delData, reach the caller.
	 */
	public static class SmartDB
	{
		
		/**
		 * Doubles single quotes so the value stays one SQL string literal; for example a'b becomes
		 * a''b. String.valueOf turns null into the text "null", so a null argument matches rows
		 * whose column holds that text.
		 */
		private static String esc(String value)
		{
			return String.valueOf(value).replace("'", "''");
		}
		
		/***get the all smart product of a contID**/
		public static ArrayList<ArrayList<String>> getAllSmartPro(String ContID)
		{
			ArrayList<ArrayList<String>> data = null;
			try
			{
				// Reads only the first 4 of the 5 product columns, which leaves out
				// ProtocolTypeID, and orders by SmartID. It is null only if getData itself throws;
				// a query with no matches gives an empty list.
				data = SQLDBS.getData(SQLDBS.x7SmartProduct, "ContID ='"+esc(ContID)+"'", 4, "SmartID");
			}
			catch(Exception e)
			{
				
			}
			return data;
		}
		
		/***get the Smart product by contID and smartID***/
		public static ArrayList<ArrayList<String>> getSmartPro(String SmartID,String ContID)
		{
			// There is no try here, so an exception from getData reaches the caller. It uses the
			// same 4-column width as getAllSmartPro.
			return SQLDBS.getData(SQLDBS.x7SmartProduct, "ContID ='"+esc(ContID)+"' and SmartID ='"+esc(SmartID)+"'", 4);
		}
		
		/**check if the product is added to the database*/
		public static Boolean isAddedSmartID(String ContID,String SmartID) 
		{
			Boolean Result; 
			// Tests existence by counting rows, and any error counts as not added. Each row is
			// read at the full width of 5 columns, but only the count is used.
			String sql = "Select * from "+SQLDBS.x7SmartProduct+" Where SmartID ='"
					+esc(SmartID)+"' and ContID ='"+esc(ContID)+"'";
			try
			{
				int num = SQLDBS.getData(sql, SQLDBS.x7SmartProductNum).size();
				if(num > 0)
				{
					Result = true;
				}
				else
				{
					Result = false;
				}
			}
			catch(Exception e)
			{
				Result = false;
			}
			
			return Result;
		}
		
		/**check if the product is added to the database*/
		public static Boolean isAddedSmartID(String SmartID) 
		{
			Boolean Result; 
			// Matches SmartID under every ContID, so a product stored under any controller gives
			// true.
			String sql = "Select * from "+SQLDBS.x7SmartProduct+" Where SmartID ='"
					+esc(SmartID)+"'";
			try
			{
				int tempr = SQLDBS.getData(sql, SQLDBS.x7SmartProductNum).size();
				if(tempr>0)
				{
					Result = true;
				}
				else
				{
					Result = false;
				}
			}
			catch(Exception e)
			{
				Result = false;
			}
			
			return Result;
		}
		
		/**append the smart product******/
		public static void addSmartID(String SmartID,String Name,String Status,String ContID)
	    {
			// Uses the same trimming as the remote addSmartID, so ProtocolTypeID is never written
			// here. A new row is inserted on every call; a caller that wants one row per product
			// has to check isAddedSmartID first.
			ArrayList<String> Names = new ArrayList<String>();
			String[] str_cols = SQLDBS.x7SmartProductCols.split(",");
			for(String str :str_cols)
			{
				Names.add(str);
			}
			ArrayList<String> Values = new ArrayList<String>();
			Values.add(SmartID);
			Values.add(Name);
			Values.add(Status);
			Values.add(ContID);
			Names.subList(Values.size(), Names.size()).clear();
			try
			{
				SQLDBS.insertData(SQLDBS.x7SmartProduct, Names, Values);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			
	    }
		
		/**delect the smart product******/
		public static void delSmartID(String SmartID)
		{
			// Deletes the product under every ContID. Nothing here catches, so an error from
			// delData is thrown to the caller.
			SQLDBS.delData(SQLDBS.x7SmartProduct, "SmartID ='"+esc(SmartID)+"'");
		}
		
		/**delect the smart product******/
		public static void delSmartID(String SmartID,String ContID)
		{
			// Limited to one ContID, unlike the one-argument overload.
			SQLDBS.delData(SQLDBS.x7SmartProduct, "SmartID ='"+esc(SmartID)+"' and ContID ='"+esc(ContID)+"'");
		}
		
		/**del the all smart product by contID**/
		public static void delAllSmartID(String ContID)
		{
			// Removes only product rows; site status rows for the same ContID are removed
			// separately by DelAllSiteStatusByContID.
			SQLDBS.delData(SQLDBS.x7SmartProduct, "ContID ='"+esc(ContID)+"'");
		}
		
		//update the name and the status of the product
		public static void updSmartID(String SmartID,String Name,String Status,String ContID)
		{

			// Two separate UPDATE statements run here. If the second fails, the row keeps the new
			// name with the old state; updData prints each failure and does not rethrow.
			SQLDBS.updData(SQLDBS.x7SmartProduct, "SmartName", Name, "SmartID='"+esc(SmartID)+"'and ContID='"+esc(ContID)+"'");
			SQLDBS.updData(SQLDBS.x7SmartProduct, "ProState", Status, "SmartID='"+esc(SmartID)+"'and ContID='"+esc(ContID)+"'");
		}
		
		/**
		 * Changes ProState for this SmartID under every ContID.
		 */
		public static void updSmart_Status(String SmartID,String Status)
		{
			SQLDBS.updData(SQLDBS.x7SmartProduct, "ProState", Status, "SmartID='"+esc(SmartID)+"'");
		}
		
		/**add the site of the contID**/
		public static void addSmartSite(String SiteID,String ContID,String Name)
		{
			// The names are listed in the order SiteID, ContID, Name, which differs from
			// x7SmartSitesCols (SiteID,Name,ContID). Values must follow the order listed here.
			// insertData catches execSQL failures itself.
			ArrayList<String> Names = new ArrayList<String>();
			ArrayList<String> Values = new ArrayList<String>();
			Names.add("SiteID");
			Names.add("ContID");
			Names.add("Name");

			Values.add(SiteID);
			Values.add(ContID);
			Values.add(Name);

			SQLDBS.insertData(SQLDBS.x7SmartSites, Names, Values);
		}
		
		/**update the name of a site of the contID**/
		public static void updSmartSite(String SiteID,String ContID,String Name)
		{
			SQLDBS.updData(SQLDBS.x7SmartSites, "Name", Name, "SiteID ='"+esc(SiteID)+"' and ContID ='"+esc(ContID)+"'");
		}
		
		/**
		 * Values follow the x7SmartSitesStatusCols order: SmartID, Status, SiteNum, GroupCode,
		 * ContID. There is no duplicate check here; updSmartSiteStatus is the path that avoids
		 * duplicates.
		 */
		public static void addSmartSiteStatus(String SmartID,String Status,String SiteNum,String Group ,String ContID)
		{
			ArrayList<String> Name = new ArrayList<String>();
			ArrayList<String> Value = new ArrayList<String>();
			String[] str_name = SQLDBS.x7SmartSitesStatusCols.split(",");
			for(String str:str_name)
			{
				Name.add(str);
			}

			Value.add(SmartID);
			Value.add(Status);
			Value.add(SiteNum);
			Value.add(Group);
			Value.add(ContID);
			try
			{
				SQLDBS.insertData(SQLDBS.x7SmartSitesStatus,Name, Value);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * Works as an upsert keyed by SmartID, SiteNum and GroupCode. An existing row only gets
		 * its Status changed, and ContID is neither compared nor updated. Otherwise a new row is
		 * inserted with this ContID.
		 */
		public static void updSmartSiteStatus(String SmartID,String Status,String SiteNum,String Group,String ContID)
		{
			if(CheckSiteStatusisAdded(SmartID, SiteNum,Group))
			{
				
				SQLDBS.updData(SQLDBS.x7SmartSitesStatus, "Status", Status, "SmartID = '"+esc(SmartID)+"' and SiteNum ='"
						   +esc(SiteNum)+"' and GroupCode ='"+esc(Group)+"'");
			}
			else
			{
				addSmartSiteStatus(SmartID, Status, SiteNum, Group,ContID);
			}
		}
		
		/**
		 * Removes the status rows of every site for the ContID; product and site rows are left in
		 * place.
		 */
		public static void DelAllSiteStatusByContID(String ContID)
		{
			SQLDBS.delData(SQLDBS.x7SmartSitesStatus, " ContID = '"+esc(ContID)+"'");
		}
		
		/**
		 * Reads 3 columns per row. There is no try here, but getData catches query errors and
		 * returns whatever rows it has read.
		 */
		public static ArrayList<ArrayList<String>> getAllSmartSite(String ContID)
		{
			return SQLDBS.getData(SQLDBS.x7SmartSites, " ContID = '"+esc(ContID)+"'", SQLDBS.x7SmartSitesNum);
		}
		
		public static ArrayList<ArrayList<String>> getAllSmartSiteStatus(String ContID,int siteNum)
		{
			ArrayList<ArrayList<String>> data = null;
			try
			{
				String A = SQLDBS.x7SmartSitesStatus;
				String B = SQLDBS.x7SmartProduct;
				// Selects four columns (SmartID, ContID, SmartName, Status), which matches the
				// width x7SmartProductNum-1 = 5-1 = 4. Status rows are joined by SmartID alone.
				// Because SiteNum is tested in the outer Where, a product with no status row at
				// that site has a null SiteNum and drops out of the result.
				data = SQLDBS.getData("Select "+B+".SmartID,"+B+".ContID,"+B+".SmartName,"+A+".Status from "+B+" Left outer join "+A+
						" On "+A+".SmartID = "+B+".SmartID Where "+B+".ContID ='"+esc(ContID)+"' and SiteNum ="+siteNum, SQLDBS.x7SmartProductNum-1);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return data;

		}
		
		/**
		 * Lookup by SmartID and SiteNum across all ContIDs and group codes; null on error.
		 */
		public static ArrayList<ArrayList<String>> getSmartSiteStatusByID(String SmartID,String SiteNum)
		{
			ArrayList<ArrayList<String>> data;
			try
			{
				String A = SQLDBS.x7SmartSitesStatus;
				
				String sql= "Select * from "+A+" where SmartID ='"+esc(SmartID)+"' and SiteNum ='"+esc(SiteNum)+"'";
				// The width comes from the column string: its 5 names give 5 columns per row.
				data =  SQLDBS.getData(sql, SQLDBS.x7SmartSitesStatusCols.split(",").length);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				data = null;
			}
			return data;
		}
		
		/**
		 * Returns every status row of one site for one ContID, 5 columns each, or null on error.
		 */
		public static ArrayList<ArrayList<String>> getSmartSiteStatusBySiteNum(String SiteNum,String ContID)
		{
			ArrayList<ArrayList<String>> data;
			try
			{
				String A = SQLDBS.x7SmartSitesStatus;
				
				String sql= "Select * from "+A+" where SiteNum ='"+esc(SiteNum)+"' and ContID = '"+esc(ContID)+"'";
				data =  SQLDBS.getData(sql, SQLDBS.x7SmartSitesStatusCols.split(",").length);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				data = null;
			}
			return data;
		}
		
		/**
		 * True when at least one row matches all three keys. An error gives false, which makes
		 * updSmartSiteStatus insert a new row.
		 */
		public static Boolean CheckSiteStatusisAdded(String SmartID,String SiteNum,String Group)
		{
			Boolean b;
			try
			{
				String B = SQLDBS.x7SmartSitesStatus;
				String sql = "Select * from "+B+" Where SmartID ='"+esc(SmartID)+"' and SiteNum ='"+esc(SiteNum)+"' and GroupCode = '"+esc(Group)+"'";
				b = (SQLDBS.getData(sql, SQLDBS.x7SmartSitesStatusCols.split(",").length).size() > 0)?true:false;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				b = false;
				
			}
			return b;
		}
		
		/**
		 * Tests only the site number, across all products and ContIDs; siteNum is inlined as a
		 * bare number.
		 */
		public static Boolean CheckSiteProisAdded(int siteNum)
		{
			Boolean b;
			try
			{
				String B = SQLDBS.x7SmartSitesStatus;
				b = SQLDBS.getData("Select * from "+B+" Where siteNum ="+siteNum , SQLDBS.x7SmartSitesStatusNum).size()>0;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				b = false;
			}
			return b;
			
		}
		
		/**
		 * Returns an empty list on error, unlike the neighbouring lookups, which return null.
		 */
		public static ArrayList<ArrayList<String>> getSiteStatusBySmartID(String SmartID)
		{
			ArrayList<ArrayList<String>> data;
			try
			{
				String B = SQLDBS.x7SmartSitesStatus;
				String sql = "Select * from "+B+" Where SmartID ='"+esc(SmartID)+"'";
				data = SQLDBS.getData(sql, SQLDBS.x7SmartSitesStatusCols.split(",").length);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				data = new ArrayList<ArrayList<String>>();
			}
			return data;
		}
			
		public static ArrayList<ArrayList<String>> getAllSmartSiteProWithName(String ContID,int siteNum)
		{
			ArrayList<ArrayList<String>> data;
			try
			{
				String A = SQLDBS.x7SmartSitesStatus;
				String B = SQLDBS.x7SmartProduct;
				// Here the status filter sits inside the subquery, so every product of the ContID
				// appears, with Status null when the site has no row for it. A product with
				// several status rows at that site, for different GroupCodes, appears once per
				// row. The width x7SmartProductNum+1 = 6 covers the five product columns plus
				// Status.
				data = SQLDBS.getData("Select "+B+".*,A.Status from "+B+" Left outer join " +
						"(select * from "+A+" where ContID ='"+esc(ContID)+"'and SiteNum='"+siteNum+"') AS A On A.SmartID = "+B+".SmartID Where "+B+".ContID ='"+esc(ContID)+"'", 
						SQLDBS.x7SmartProductNum+1);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				data = null;
			}
			return data;
			
		}
		
		/**Join Control method******/
		public static void x7SmartJoin_add(String SmartID,String Operate,String Code)
		{
			ArrayList<String> Name = new ArrayList<String>();
			ArrayList<String> Value = new ArrayList<String>();
			String[] str_name = SQLDBS.x7SmartJoinCols.split(",");
			for(String str:str_name)
			{
				Name.add(str);
			}

			Value.add(SmartID);
			Value.add(Operate);
			Value.add(Code);
			try
			{
				// Deleting the SmartID and Operate pair first keeps at most one Code per pair
				// among rows written here. The delete swallows its own errors, so the insert still
				// runs even when the delete fails.
				x7SmartJoin_delBySmartOpera(SmartID,Operate);
				SQLDBS.insertData(SQLDBS.x7SmartJoin, Name, Value);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			
		}
		
		/**delete the join entries of a smartID*/
		public static void x7SmartJoin_delBySmartID(String SmartID)
		{
			SQLDBS.delData(SQLDBS.x7SmartJoin, " SmartID = '"+esc(SmartID)+"'");
		}
		
		/**delete the join entry of a smartID and an operate*/
		public static void x7SmartJoin_delBySmartOpera(String SmartID,String Operate)
		{
			try
			{
				// Every error, including a missing table, is ignored, so x7SmartJoin_add goes on
				// to its insert whatever happens here.
				SQLDBS.delData(SQLDBS.x7SmartJoin, " SmartID = '"+esc(SmartID)+"' and Operate = '"+esc(Operate)+"'");
			}
			catch(Exception e)
			{
				
			}
		}
		
		/**update the join entries of a smartID*/
		public static void x7SmartJoin_updBySmartID(String SmartID,String Operate,String Code)
		{
			ArrayList<String> Name = new ArrayList<String>();
			ArrayList<String> Value = new ArrayList<String>();
			// Sets Operate and Code on every row of the SmartID, so all join rows of that product
			// end up holding the same pair.
			String[] str_name = {"Operate","Code"};
			for(String str:str_name)
			{
				Name.add(str);
			}
			Value.add(Operate);
			Value.add(Code);
			try
			{
				SQLDBS.updData(SQLDBS.x7SmartJoin, Name, Value, "SmartID = '"+esc(SmartID)+"'");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		/**get the join entries of a smartID*/
		public static ArrayList<ArrayList<String>> x7SmartJoin_getBySmartID(String SmartID)
		{
			ArrayList<ArrayList<String>> data;
			try
			{
				String A = SQLDBS.x7SmartJoin;
				
				// Each row is read at the width of x7SmartJoinCols, which is 3 columns.
				String sql= "Select * from "+A+" where SmartID ='"+esc(SmartID)+"'";
				data =  SQLDBS.getData(sql, SQLDBS.x7SmartJoinCols.split(",").length);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				data = null;
			}
			return data;
		}
		
		/**Relay op method****/
		public static void x7SmartRelay_add(String RelayID,String BeRelayID)
		{
			ArrayList<String> Name = new ArrayList<String>();
			ArrayList<String> Value = new ArrayList<String>();
			String[] str_name = SQLDBS.x7SmartRelayCols.split(",");
			for(String str:str_name)
			{
				Name.add(str);
			}

			Value.add(RelayID);
			Value.add(BeRelayID);
			
			try
			{
				// There is no duplicate check, so adding the same RelayID/BeRelayID pair twice
				// stores two rows.
				SQLDBS.insertData(SQLDBS.x7SmartRelay, Name, Value);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		/**delete the relay entries by RelayID*/
		public static void x7SmartRelay_delByRelayID(String RelayID)
		{
			// Removes only rows where the id is the RelayID; rows that name it as BeRelayID stay
			// until x7SmartRelay_delByBeRelayID is called.
			SQLDBS.delData(SQLDBS.x7SmartRelay, " RelayID = '"+esc(RelayID)+"'");
		}
		
		/**delete the relay entries by BeRelayID*/
		public static void x7SmartRelay_delByBeRelayID(String BeRelayID)
		{
			SQLDBS.delData(SQLDBS.x7SmartRelay, " BeRelayID = '"+esc(BeRelayID)+"'");
		}
		
		/**get the relay entries by RelayID**/
		public static ArrayList<ArrayList<String>> x7SmartRelay_getByRelayID(String RelayID)
		{
			ArrayList<ArrayList<String>> data;
			try
			{
				String A = SQLDBS.x7SmartRelay;
				
				String sql= "Select * from "+A+" where RelayID ='"+esc(RelayID)+"'";
				data =  SQLDBS.getData(sql, SQLDBS.x7SmartRelayCols.split(",").length);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				data = null;
			}
			return data;
		}
		
		/**get the relay entries by BeRelayID**/
		public static ArrayList<ArrayList<String>> x7SmartRelay_getByBeRelayID(String BeRelayID)
		{
			ArrayList<ArrayList<String>> data;
			try
			{
				String A = SQLDBS.x7SmartRelay;
				
				String sql= "Select * from "+A+" where BeRelayID ='"+esc(BeRelayID)+"'";
				data =  SQLDBS.getData(sql, SQLDBS.x7SmartRelayCols.split(",").length);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				data = null;
			}
			return data;
		}
		
		/**Group method****/
		public static void x7SmartGroup_add(String GroupID,String GroupName)
		{
			ArrayList<String> Name = new ArrayList<String>();
			ArrayList<String> Value = new ArrayList<String>();
			String[] str_name = SQLDBS.x7SmartGroupsCols.split(",");
			for(String str:str_name)
			{
				Name.add(str);
			}

			Value.add(GroupID);
			Value.add(GroupName);
			
			try
			{
				// Values go in GroupID, GroupName order, and there is no check for an existing
				// GroupID.
				SQLDBS.insertData(SQLDBS.x7SmartGroups, Name, Value);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		public static void x7SmartGroup_del(String GroupID)
		{
			SQLDBS.delData(SQLDBS.x7SmartGroups, " GroupID = '"+esc(GroupID)+"'");
		}
		
		/**
		 * Lists every group at 2 columns each; null on error.
		 */
		public static ArrayList<ArrayList<String>> x7SmartGroup_getAllGroups()
		{
			ArrayList<ArrayList<String>> data;
			try
			{
				String A = SQLDBS.x7SmartGroups;
				
				String sql= "Select * from "+A;
				data =  SQLDBS.getData(sql, SQLDBS.x7SmartGroupsNum);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				data = null;
			}
			return data;
		}
		
		//************BindedNetIDS method******/
		/**add the Binded net id****/
		public static void BindedNetIDS_Add(String ContID,String NetID,int RemainDate,int Status)
		{
			ArrayList<String> Name = new ArrayList<String>();
			ArrayList<String> Value = new ArrayList<String>();
			String[] str_name = SQLDBS.BindedNetIDSCols.split(",");
			for(String str:str_name)
			{
				Name.add(str);
			}
			
			Value.add(ContID);
			Value.add(NetID);
			Value.add(RemainDate+"");
			Value.add(Status+"");
			
			try
			{
				// Deletes any row for the ContID before inserting, which keeps one binding per
				// ContID. Because the delete is inside the try, a failing delete also skips the
				// insert. RemainDate and Status are stored from their decimal text.
				BindedNetIDS_DelByContID(ContID);
				SQLDBS.insertData(SQLDBS.BindedNetIDS, Name, Value);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
		}
		/**delete the binded net id by contID**/
		public static void BindedNetIDS_DelByContID(String ContID)
		{
			SQLDBS.delData(SQLDBS.BindedNetIDS, " ContID = '"+esc(ContID)+"'");
		}
		
		/**get the binded net id by contID**/
		public static ArrayList<ArrayList<String>> BindedNetIDS_getByContID(String ContID)
		{
			ArrayList<ArrayList<String>> data;
			try
			{
				String A = SQLDBS.BindedNetIDS;
				
				String sql= "Select * from "+A+" Where ContID ='"+esc(ContID)+"'";
				data =  SQLDBS.getData(sql, SQLDBS.BindedNetIDSNum);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				data = null;
			}
			return data;
		}
		
		
		//************TranslatorData method
		public static String getControlCodeByBrainCode(String BrainMSG,int ProtocolTypeID,int ProType)
		{
			// Stays "" when no row matches, since get(0) on an empty list throws and that
			// exception is caught below.
			String result = "";
			try
			{
				String A = SQLDBS.TranslatorData_ProControlCode;
				String B = SQLDBS.BrainMSG;
				String sql = "Select * from "+A+" inner join "+B+" ON "+A+".BrainMSGID = "+B+".BrainMSGID Where"+
						      " BrainMSG.BrainMSG ='"+esc(BrainMSG)+"' And ProtocolTypeID ="+ProtocolTypeID+" And ProType = "+ProType;
				// Takes ControlCode, the fourth of the first row's
				// TranslatorData_ProControlCodeNum+BrainMSGNum = 4+2 = 6 columns. When no row
				// matches, the index error is caught and "" is returned.
				result = (String) SQLDBS.getData(sql, SQLDBS.TranslatorData_ProControlCodeNum+SQLDBS.BrainMSGNum).get(0).get(3);

			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return result;
			
		}
		
		/**
		 * Returns -1 when no row matches, because get(0) on an empty list throws, or when the
		 * stored value is not an integer.
		 */
		public static int getBrainMSGIDByMSG(String BrainMSG)
		{
			int parseInt;
			String sql;
			try
			{
				// The table and column names are written out here instead of using
				// SQLDBS.BrainMSG.
				sql = "Select BrainMSGID from BrainMSG Where BrainMSG ='"+esc(BrainMSG)+"'";
				parseInt = Integer.parseInt(SQLDBS.getData(sql, 1).get(0).get(0));
			}
			catch(Exception e)
			{
				e.printStackTrace();
				parseInt = -1;
			}
			
			return parseInt;
		}
		
		/**append the control code***/
		public static void addControlCode(int BrainMSGID,int ProtocolTypeID,int ProType,String ControlCode)
		{
			ArrayList<String> Name = new ArrayList<String>();
			ArrayList<String> Value = new ArrayList<String>();
			// Values follow TranslatorData_ProControlCodeCols: BrainMSGID, ProtocolTypeID,
			// ProType, ControlCode. There is no duplicate check, so getControlCodeByBrainCode
			// returns whichever matching row comes first.
			String[] str_name = SQLDBS.TranslatorData_ProControlCodeCols.split(",");
			for(String str:str_name)
			{
				Name.add(str);
			}
			
			Value.add(BrainMSGID+"");
			Value.add(ProtocolTypeID+"");
			Value.add(ProType+"");
			Value.add(ControlCode+"");
			
			try
			{
				SQLDBS.insertData(SQLDBS.TranslatorData_ProControlCode, Name, Value);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * ProType is inlined unquoted against the varchar column ProTypeName, and 3 columns are
		 * read per row. It is null only when getData itself throws, for example before
		 * initializeDB has run.
		 */
		public static ArrayList<ArrayList<String>> getControlCodeByAction(int ProType,String SmartAction)
		{
			ArrayList<ArrayList<String>> data = null;
			try
			{
				String A = SQLDBS.ControlCodeList;
				String sql = "Select * from "+A+" Where ProTypeName ="+ProType+" And SmartAction='"+esc(SmartAction)+"'";
				data = SQLDBS.getData(sql, SQLDBS.ControlCodeListNum);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				
			}
			return data;
		}
		
		/**
		 * Concatenating with "" stores a null argument as the text "null". There is no duplicate
		 * check.
		 */
		public static void AddActions(String Action,String MSG)
		{
			ArrayList<String> Name = new ArrayList<String>();
			ArrayList<String> Value = new ArrayList<String>();
			String[] str_name = SQLDBS.X7smartActionsCols.split(",");
			for(String str:str_name)
			{
				Name.add(str);
			}
			
			Value.add(Action+"");
			Value.add(MSG+"");
			try
			{
				SQLDBS.insertData(SQLDBS.X7smartActions, Name, Value);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * Lists every action row at 2 columns each; null only when getData itself throws.
		 */
		public static ArrayList<ArrayList<String>> getAllActions()
		{
			ArrayList<ArrayList<String>> data = null;
			try
			{
				String A = SQLDBS.X7smartActions;
				String sql = "Select * from "+A;
				data = SQLDBS.getData(sql, SQLDBS.X7smartActionsNum);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				
			}
			return data;
		}
		
	}
	
	
	
	/**
	 * Holds the table names, per-table column counts and comma-separated column name/type strings,
	 * plus generic SQL helpers over the static helper. Each name string is split on commas and
	 * paired by index with its type string to create a table, and with caller values to insert
	 * rows. The counts set how many leading columns getData reads per row.
	 */
	public static class SQLDBS
	{
		
		/**
		 * Database name passed to DBHelper in initializeDB.
		 */
		public final static String DBName = "pafx7db";
		public static String x7SmartProduct = "x7SmartProduct";
		public static String x7SmartSites = "x7SmartSites";
		public static String x7SmartSitesStatus = "x7SmartSitesStatus";
		public static String x7SmartRFGroupNames  = "x7SmartRFGroupNames";
		public static String TB_passedIDs  = "PassedIDs";
		public static String x7SmartJoin = "x7SmartJoin";
		public static String x7SmartRelay = "x7SmartRelay";
		public static String x7SmartGroups = "x7SmartGroups";
		public static String BindedNetIDS = "BindedNetIDS";
		public static String BindedSmartID = "BindedSmartID";
		public static String ControlCodeList = "ControlCodeList";
		public static String TranslatorData_ProControlCode = "TranslatorData_ProControlCode";
		public static String BrainMSG = "BrainMSG";
		public static String X7smartActions = "X7smartActions";

		/**
		 * getData reads this many columns per row. A count larger than the number of result
		 * columns makes cursor.getString throw, and getData then returns only the rows built
		 * before that.
		 */
		public static int passedIDsNum = 3;
		public static int x7SmartProductNum = 5;
		public static int x7SmartSitesNum = 3;
		public static int x7SmartSitesStatusNum = 5;
		public static int x7SmartRFGroupNamesNum = 4;
		public static int x7SmartJoinNum = 3;
		public static int x7SmartRelayNum = 2;
		public static int x7SmartGroupsNum = 2;
		public static int BindedNetIDSNum = 4;
		public static int BindedSmartIDNum = 3;
		public static int ControlCodeListNum = 3;
		public static int TranslatorData_ProControlCodeNum =4;
		public static int BrainMSGNum = 2;
		public static int X7smartActionsNum =2 ;

		//column names and column types of the tables
		public static String x7SmartProductCols  = "SmartID,SmartName,ProState,ContID,ProtocolTypeID";
		/**
		 * createTable pairs type strings with column names by position and loops over the names,
		 * so each string needs at least as many types as its name list has names.
		 */
		public static String x7SmartProductColsType  = "varchar(30),varchar(30),varchar(5),varchar(30),int";
		
		public static String TB_passedIDsColumns  = "id,IPCID,IPCIDStatus";
		/**
		 * AUTOINCREMENT on the integer primary key lets SQLite assign id, so inserts name only
		 * IPCID and IPCIDStatus.
		 */
		public static String TB_passedIDsColumnsType  = "integer PRIMARY KEY AUTOINCREMENT,String,String";
		
		public static String x7SmartSitesCols  = "SiteID,Name,ContID";
		public static String x7SmartSitesColsType  = "varchar(50),varchar(30),varchar(30)";
	
		public static String x7SmartSitesStatusCols  = "SmartID,Status,SiteNum,GroupCode,ContID";
		public static String x7SmartSitesStatusColsType  = "varchar(100),varchar(100),varchar(100),varchar(30),varchar(30)";

		
		public static String x7SmartRFGroupNamesCols  = "SmartID,RFGroup,Name,ContID";
		public static String x7SmartRFGroupNamesColsType  = "varchar(50),int,varchar(30),varchar(30)";
		
		public static String x7SmartJoinCols  = "SmartID,Operate,Code";
		public static String x7SmartJoinColsType  = "varchar(50),int,varchar(50),varchar(50)";
		
		public static String x7SmartRelayCols  = "RelayID,BeRelayID";
		public static String x7SmartRelayColsType  = "varchar(50),varchar(50)";
		
		public static String x7SmartGroupsCols  = "GroupID,GroupName";
		public static String x7SmartGroupsColsType  = "int,varchar(50)";	
		
		public static String BindedNetIDSCols  = "ContID,NetID,RemainDate,Status";
		public static String BindedNetIDSColsType  = "varchar(50),varchar(50),int,int";
		
		public static String ControlCodeListCols  = "ProTypeName,Code,SmartAction";
		public static String ControlCodeListColsType  = "varchar(50),varchar(500),varchar(50)";
		
		public static String TranslatorData_ProControlCodeCols  = "BrainMSGID,ProtocolTypeID,ProType,ControlCode";
		public static String TranslatorData_ProControlCodeColsType  = "int,int,int,varchar(500)";
		
		public static String BrainMSGCols  = "BrainMSGID,BrainMSG";
		public static String BreainMSGColsType  = "int,varchar(50)";
		
		public static String X7smartActionsCols  = "SmartAction,MSG";
		public static String X7smartActionsColsType  = "varchar(30),varchar(30)";
		
		
		
		
		/**
		 * Builds, for example, Create Table x7SmartRelay(RelayID varchar(50),BeRelayID
		 * varchar(50)). It does nothing when the table exists, and execSQL failures are swallowed.
		 * Fewer types than names throws ArrayIndexOutOfBoundsException while the SQL is built,
		 * before the try, so that exception is not caught here.
		 */
		public static void createTable(String TB_Name,String Columns,String ColumnsType)
		{
			if(!tabIsExist(TB_Name))
			{
				String[] str_names = Columns.split(",");
				String[] str_Type = ColumnsType.split(",");
			    String sql = "Create Table "+TB_Name+"(";
				sql += str_names[0] + " " + str_Type[0];
				for(int i = 1;i<str_names.length;i++)
				{
					sql+=","+str_names[i]+" "+str_Type[i];
				}
				sql +=")";
				
				try
				{
					SQLiteDatabase db = helper.getWritableDatabase();
					db.execSQL(sql);
				}
				catch(Exception e)
				{
					
				}
			}
			
		 
		}
		
		/**
		 * Creates the table first if it is missing, then issues one ALTER TABLE ... add statement
		 * per column. Any column that already exists, including every column of a table created
		 * just before, makes its ALTER fail, and that failure is ignored. This lets the method be
		 * called repeatedly.
		 */
		public static void insertColumns(String TB_Name,String Columns,String ColumnsType)
		{
			String[] str = Columns.split(",");
			String[] str_Type =  ColumnsType.split(",");
			//check if the table is exist
			if(!tabIsExist(TB_Name))
			{
				createTable(TB_Name, Columns, ColumnsType);
			}
			for(int i = 0 ;i <str.length;i++)
			{
				   String sql = "Alter Table "+TB_Name+" add "+str[i]+" "+str_Type[i];
					try
					{
						SQLiteDatabase db = helper.getWritableDatabase();
						db.execSQL(sql);
					}
					catch(Exception e)
					{
						
					}
			}
		}
		
		
		/**
		 * Counts sqlite_master entries of type table that have the trimmed name, which is bound as
		 * a parameter. A null name, an error or a zero count all give false, and the cursor is
		 * closed on every path.
		 */
		public static boolean tabIsExist(String tabName)
		{
			boolean result=false;
			if(tabName == null){
				return result;
				}
			Cursor cursor = null;
			try{
				SQLiteDatabase db = helper.getReadableDatabase();
				String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
				cursor= db.rawQuery(sql, new String[]{tabName.trim()});
					if(cursor.moveToNext())
					{
						int count = cursor.getInt(0);
						if(count>0)
						{
					                result = true;
						}
				       }
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			if(cursor != null)
			{
				cursor.close();
			}
			return result;
	      }
			
		/**
		 * Where is placed verbatim after Where, so callers must escape values themselves, as
		 * SmartDB does with esc. No matches give an empty list. A query error prints the trace and
		 * returns the rows built so far. getReadableDatabase sits outside the try, so its failures
		 * reach the caller.
		 */
		public static ArrayList<ArrayList<String>> getData(String TBName,String Where,int ColumnsNum)
		{
			SQLiteDatabase db = helper.getReadableDatabase();
			ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
			String sql= "Select * from "+TBName+" Where "+Where;
			Cursor cursor = null;
			try
			{
				cursor = db.rawQuery(sql, null);
				while(cursor.moveToNext())
				{
					ArrayList<String> rows = new ArrayList<String>();
					
					for(int i = 0;i<ColumnsNum;i++)
					{
						rows.add(cursor.getString(i));
					}
					result.add(rows);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			if(cursor != null)
			{
				cursor.close();
			}
			return result;
		}
		
		/**
		 * Same as the three-argument form, with Order appended verbatim after Order By; for
		 * example, SmartID sorts the product rows by id.
		 */
		public static ArrayList<ArrayList<String>> getData(String TBName,String Where,int ColumnsNum,String Order)
		{
			SQLiteDatabase db = helper.getReadableDatabase();
			ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
			String sql= "Select * from "
			+TBName+" Where "+Where+" Order By "+Order;
			Cursor cursor = null;
			try
			{
				cursor = db.rawQuery(sql, null);
				while(cursor.moveToNext())
				{
					ArrayList<String> rows = new ArrayList<String>();
					
					for(int i = 0;i<ColumnsNum;i++)
					{
						rows.add(cursor.getString(i));
					}
					result.add(rows);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			if(cursor != null)
			{
				cursor.close();
			}
			return result;
		}
		
		
		/**
		 * Runs a complete caller-built statement, which the join and single-column lookups need.
		 * Rows are built and errors handled the same way as in the other getData forms.
		 */
		public static ArrayList<ArrayList<String>> getData(String sql,int ColumnsNum)
		{
			SQLiteDatabase db = helper.getReadableDatabase();
			ArrayList<ArrayList<String>> result = new ArrayList<ArrayList<String>>();
			
			Cursor cursor = null;
			try
			{
				cursor = db.rawQuery(sql, null);
				while(cursor.moveToNext())
				{
					ArrayList<String> rows = new ArrayList<String>();
					
					for(int i = 0;i<ColumnsNum;i++)
					{
						rows.add(cursor.getString(i));
					}
					result.add(rows);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			if(cursor != null)
			{
				cursor.close();
			}
			return result;
		}
		
		/**
		 * Unlike the other writers, this does not catch execSQL errors, so a bad Where clause or a
		 * missing table throws to the caller.
		 */
		public static void delData(String TBName,String Where)
		{
			SQLiteDatabase db = helper.getReadableDatabase();
			String sql= "Delete from "+TBName+" Where "+Where;
			db.execSQL(sql);
		}
		
		/**
		 * Names and Values pair by index. Names must be non-empty and Values at least as long as
		 * Names, otherwise get throws before the try. Each value is written as a quoted text
		 * literal: names [a,b] with values [x, it's] give insert into T(a,b) Values('x','it''s'),
		 * and a null value becomes 'null'. execSQL errors are printed and dropped.
		 */
		public static void insertData(String TBName,ArrayList<String> Names,ArrayList<String> Values)
		{
			SQLiteDatabase db = helper.getReadableDatabase();
			ArrayList<String> temp = new ArrayList<String>();
			String tempNames = "(";
			String tempValues = " Values(";
			tempNames += Names.get(0);
			// single quotes inside values are doubled so they stay inside the SQL literal
			tempValues += "'"+String.valueOf(Values.get(0)).replace("'", "''")+"'";
			for(int i = 1;i<Names.size();i++)
			{
				tempNames+=","+Names.get(i);
				tempValues+=",'"+String.valueOf(Values.get(i)).replace("'", "''")+"'";
			}
			tempNames+=")";
			tempValues+=")";
			String sql= "insert into "+TBName+tempNames+tempValues;
			try
			{
				db.execSQL(sql);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
		}
		
		/**
		 * With names [Operate, Code] and values [1, c], the loop builds "set Operate= '1' ,Code=
		 * 'c' ," and the trailing comma is then cut. Values are escaped like insertData's, but
		 * Where is used as raw SQL.
		 */
		public static void updData(String TBName,ArrayList<String> Names,ArrayList<String> Values,String Where)
		{
			SQLiteDatabase db = helper.getReadableDatabase();
			String set = "set ";
			for(int i = 0;i<Names.size();i++)
			{
				set+=Names.get(i)+"= '"+String.valueOf(Values.get(i)).replace("'", "''")+"' ,";
			}
			// drop the trailing comma
			set = set.substring(0,set.length()-1);
			String sql = "update "+TBName+" "+set+" Where "+Where;
			try
			{
				db.execSQL(sql);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
		}
		
		/**
		 * Single-column form: Names is one column name and Values its new value, quoted and
		 * escaped. Where is raw SQL. Errors are printed, not thrown.
		 */
		public static void updData(String TBName,String Names,String Values,String Where)
		{
			SQLiteDatabase db = helper.getReadableDatabase();
			String sql = "update "+TBName+" set "+Names+"= '"+String.valueOf(Values).replace("'", "''")+"'"+" Where "+Where;

			try
			{
				db.execSQL(sql);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
		}
		
		
		
	}
	
	/**
	 * Operation names passed as the first argument to PAF1001WS4Phone.getDatas or addOrUpdData;
	 * each string is identical to its field name.
	 */
	public static class NETSQLDBS
	{
		public static String x7SmartProduct_getByContID = "x7SmartProduct_getByContID";
		public static String x7SmartProduct_Add = "x7SmartProduct_Add";
		public static String x7SmartProduct_updState = "x7SmartProduct_updState";
		public static String x7SmartProduct_delByContID = "x7SmartProduct_delByContID";
		public static String x7SmartProduct_DelBySmartID = "x7SmartProduct_DelBySmartID";
		
		
		public static String BindedNetIDS_AddDate = "BindedNetIDS_AddDate";
		public static String BindedNetIDS_DelByContID = "BindedNetIDS_DelByContID";
		public static String BindedNetIDS_createID = "BindedNetIDS_createID";
		public static String BindedNetIDS_getByContID = "BindedNetIDS_getByContID";
		public static String BindedNetIDS_getByNetID = "BindedNetIDS_getByNetID";
		public static String BindedNetIDS_getDateByContID = "BindedNetIDS_getDateByContID";
		public static String BinedNetIDS_getDateByNetID = "BinedNetIDS_getDateByNetID";
		public static String BindedNetIDS_getupdStatus = "BindedNetIDS_getupdStatus";
		
		public static String getControlCodeByBrainCode = "getControlCodeByBrainCode";
		public static String addControlCode = "addControlCode";	

	}
}
