/*
 * Holds app-wide settings and small helpers as nested static classes: the server host with image
 * and download URLs, network checks (ping, active connection, Wi-Fi address), a cached screen
 * size, a storage path, and string keys naming operations, local tables, columns and main-screen
 * modes. All state lives in public static fields shared by every caller, and most of them can be
 * reassigned. smartEntityData.init and ViewCon.init must run before SmartAlarmList or the
 * screen-size getters are read; otherwise the list is empty and the sizes are 0.
 */
package com.x7.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class PafEntity {
	
	/**
	 * Static data read by other classes: the alarm-code list, the image and download URLs and a
	 * default password string.
	 */
	public static class smartEntityData
	{
		/**
		 * Starts empty and is filled only by init. Init does not check for existing entries, so
		 * calling it twice leaves each of the seven codes in the list twice, fourteen entries in
		 * all.
		 */
		public static ArrayList<String>SmartAlarmList=new ArrayList<String>();
		/**
		 * Built once, when this class is first initialised, from the value NET.ServerHost holds at
		 * that moment, on port 8001. Assigning ServerHost later does not change this string.
		 */
		public static String imageUrl="http://" + NET.ServerHost + ":8001/images";
		public static String DefaultPassword="123";
		public static String DownURL="http://a.app.qq.com/o/simple.jsp?pkgname=com.prilevio";
		
		public static void init() {
			SmartAlarmList.add("q0#");
			SmartAlarmList.add("q1#");
			SmartAlarmList.add("q15#");
			SmartAlarmList.add("q16#");
			SmartAlarmList.add("q17#");
			SmartAlarmList.add("q18#");
			SmartAlarmList.add("q20#");
		}
	}
	
	/**
	 * Network helpers plus the server host string that the image URL above is built from.
	 */
	public  static class NET
	{
		 // the cloud server's host; the system property x7.server points it elsewhere
		 public static String ServerHost = System.getProperty("x7.server", "203.0.113.10");

		 /**
		  * Runs the system ping as a child process with three echo requests and a 100-second
		  * deadline, and judges reachability only by its exit status. Status 0 gives true and any
		  * other status gives false. An IOException from starting or reading the process, or an
		  * interrupt while waiting, also gives false.
		  */
		 public static final boolean ping(String IP) {
		        try {
		            String ip = IP;
		            // pass the address as a single argument so it cannot add extra options
		            Process p = Runtime.getRuntime().exec(new String[] {"ping", "-c", "3", "-w", "100", String.valueOf(ip)});
		            InputStream input = p.getInputStream();
		            BufferedReader in = new BufferedReader(new InputStreamReader(input));
		            StringBuffer stringBuffer = new StringBuffer();
		            String content = "";
		            // Reads standard output to the end before waitFor, so the child cannot stall
		            // on a full output pipe.
		            while ((content = in.readLine()) != null) {
		                stringBuffer.append(content);
		            }
		            in.close();
		            // Blocks until ping exits, which can take up to the full deadline when the
		            // host never answers.
		            int status = p.waitFor();
		            p.destroy();

		            if (status == 0) {
		                return true;
		            } else {
		                return false;
		            }
		        } catch (IOException e) {
		            return false;
		        } catch (InterruptedException e) {
		            return false;
		        }

		    }
	    

		    /**
		     * True only when the system reports an active network and that network is connected.
		     * With no active network, getActiveNetworkInfo gives null and the result is false.
		     */
		    public static final boolean checkNetWork(Context context) {
		        ConnectivityManager man = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		        NetworkInfo info = man.getActiveNetworkInfo();
		        if (info != null && info.isConnected()) {
		            return true;
		        } else {
		            return false;
		        }
		    }
		    
		    
		    
		    public static String getIP(Context context) {
		  
		          WifiManager wifiManager = (WifiManager) context   
		  
		          .getSystemService(Context.WIFI_SERVICE);   
		  
		          // Turn wifi on if it is off  
		  
		          if (!wifiManager.isWifiEnabled()) {   
		  
		              wifiManager.setWifiEnabled(true);   
		  
		          }   
		  
		          WifiInfo wifiInfo = wifiManager.getConnectionInfo();   
		  
		          int ipAddress = wifiInfo.getIpAddress();   
		  
		          String ip = intToIp(ipAddress);   
		  
		          return ip;   
		  
		    }   
		  
		    private static String intToIp(int i) {   
		  
		  
		          return (i & 0xFF)  + "." +   
		  
		          ((i >> 8 ) & 0xFF) + "." +   
		  
		          ((i >> 16) & 0xFF ) + "." +   
		  
		          (i >> 24 & 0xFF) ;   
		  
		      }   
		  
	}
	
	/**
	 * Caches the screen size in pixels; the getters only read these stored values. Until init
	 * runs, both sizes are 0 and every getter returns 0.
	 */
	public static class ViewCon
	{
		public static int ScreenWidth=0;
		public static int ScreenHeight=0;
		public static void init(Context context)
		{
			DisplayMetrics dm=new DisplayMetrics();
			dm=context.getApplicationContext().getResources().getDisplayMetrics();
			ScreenWidth=dm.widthPixels;
			ScreenHeight=dm.heightPixels;
		}
		
		
		public static int getScreenWidth(Context context) {
			return ScreenWidth;
		}
		/**
		 * Returns the fraction F of the cached width, truncated toward zero by the int cast. For
		 * example, width 1080 with F 0.33 gives 356.4, returned as 356.
		 */
		public static int getScreenWidth(Context context,double F) {
			return (int) (ScreenWidth*F);
		}
		public static int getScreenHeight(Context context) {
			return ScreenHeight;
		}
		/**
		 * Same scaling as for width; for example, height 1920 with F 0.5 gives 960.
		 */
		public static int getScreenHeight(Context context,double F) {
			return (int) (ScreenHeight*F);
		}
			
		
	}
	
	public static class Files
	{
	/**
	 * Returns the external storage directory only when its state equals MEDIA_MOUNTED. Any other
	 * state, including read-only or removed, falls back to the java.io.tmpdir system property.
	 */
	public static String getSDCardPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		// without storage, the app's own temporary folder
		return sdDir == null ? System.getProperty("java.io.tmpdir") : sdDir.toString();
	}}
	
	
	/**
	 * String keys naming operations, grouped by the table or feature in their prefix. Most values
	 * equal their field name; x7SmartProduct_Add is the exception, holding "x7SmartProduct_Add2".
	 */
	public static class NETSQLDBS
	{
		 public static String x7SmartProduct_getByContID = "x7SmartProduct_getByContID";
		 public static String x7SmartProduct_Add = "x7SmartProduct_Add2";
		 public static String x7SmartProduct_updState="x7SmartProduct_updState";
		 public static String x7SmartProduct_delByContID="x7SmartProduct_delByContID";
		 public static String x7SmartProduct_DelBySmartID="x7SmartProduct_DelBySmartID";
		 

		 public static String BindedNetIDS_AddDate = "BindedNetIDS_AddDate";
		 public static String BindedNetIDS_DelByContID="BindedNetIDS_DelByContID";
		 public static String BindedNetIDS_createID = "BindedNetIDS_createID";
		 public static String BindedNetIDS_getByContID = "BindedNetIDS_getByContID";
		 public static String BindedNetIDS_getByNetID ="BindedNetIDS_getByNetID";
		 public static String BindedNetIDS_getDateByContID ="BindedNetIDS_getDateByContID";
		 public static String BinedNetIDS_getDateByNetID ="BinedNetIDS_getDateByNetID";
		 public static String BindedNetIDS_getupdStatus ="BindedNetIDS_getupdStatus";
		 public static String BindedNetIDS_addContID ="BindedNetIDS_addContID";
		 
		 
		 public static String x7SmartSite_Add="x7SmartSite_Add";
		 public static String x7SmartSite_GetByContID="x7SmartSite_GetByContID";
		 public static String x7SmartSite_UpdName="x7SmartSite_UpdName";
		 
		 public static String x7SmartSiteStatus_Add= "x7SmartSiteStatus_Add";
		 public static String x7SmartSiteStatus_DelBySmartID= "x7SmartSiteStatus_DelBySmartID";
		 public static String x7SmartSiteStatus_updStatus= "x7SmartSiteStatus_updStatus";
		 public static String x7SmartSiteStatus_getByContIDSiteNum= "x7SmartSiteStatus_getByContIDSiteNum";
		 
		 
		 public static String x7SmartPosName_Add="x7SmartPosName_Add";
		 public static String x7SmartPosName_GetByContID="x7SmartPosName_GetByContID";
		 
		 
		 public static String BindedSmartID_CheckContID="BindedSmartID_CheckContID";
		 
		 public static String x7SmartGroup_Add="x7SmartGroup_Add";
		 public static String x7SmartGroup_AddBindedVedioContID="x7SmartGroup_AddBindedVedioContID";
		 public static String x7SmartGroup_Del="x7SmartGroup_Del";
		 public static String x7SmartGroups_GetByContID="x7SmartGroups_GetByContID";
		 public static String x7SmartGroups_GetMaxGroupID="x7SmartGroups_GetMaxGroupID";
		 
		 
		 public static String passPoint_check="passPoint_check";
		 public static String passPoint_add="passPoint_add";
		 public static String synchronizationContacts="synchronizationContacts";
		 
		 public static String CompanyMessage_getByCompanyID="CompanyMessage_getByCompanyID";
		 public static String MessagesPushCount_AddORUpd="MessagesPushCount_AddORUpd";
		 
		 public static String X7BackUpPoint_Add="X7BackUpPoint_Add";
		 public static String X7BackUpPoint_Del="X7BackUpPoint_Del";
		 public static String X7BackUpPoint_GetByUserID="X7BackUpPoint_GetByUserID";
		 
		 public static String x7SmartJoin_add="x7SmartJoin_add";
		 public static String x7SmartJoin_updBySmartID="x7SmartJoin_updBySmartID";
		 public static String x7SmartJoin_delBySmartID="x7SmartJoin_delBySmartID";
		 public static String x7SmartJoin_delBySmartOpera="x7SmartJoin_delBySmartOpera";
		 public static String x7SmartJoin_getBySmartID="x7SmartJoin_getBySmartID";
		 
		 public static String x7SmartDynamicCode_add="x7SmartDynamicCode_add";
		 public static String x7SmartDynamicCode_getByDate="x7SmartDynamicCode_getByDate";
	}
	
	/**
	 * Local database name and table names, with column counts, comma-separated column lists and
	 * matching comma-separated type lists for most tables. DBName is the only final field, so the
	 * rest can be reassigned at run time.
	 */
	public static class SQLDBS
	{
		
		
		 public static final String DBName="pafx7db"	;
		 public static String x7SmartProduct="x7SmartProduct"	;
		 public static String x7SmartSites="x7SmartSites"	;
		 public static String x7SmartSitesStatus="x7SmartSitesStatus"	;
		 public static String x7SmartRFGroupNames="x7SmartRFGroupNames"	;
		 
		 public static String TB_passedIDs="PassedIDs"	;
		 public static String x7SmartJoin="x7SmartJoin"	;
		 public static String x7SmartRelay="x7SmartRelay"	;
		 public static String x7SmartGroups="x7SmartGroups"	;
		 public static String BindedNetIDS="BindedNetIDS"	;
		 public static String BindedSmartID="BindedSmartID"	;
		 public static String x7SmartPosName="x7SmartPosName"	;
		 public static String passPointID="passPointID"	;
		 
		 
		 
		 /**
		  * Column counts per table; for example, x7SmartProductNum is 5, the number of names in
		  * x7SmartProductCols.
		  */
		 public static int x7SmartProductNum=5;
		 public static int x7SmartSitesNum=3;
		 public static int x7SmartSitesStatusNum=5;
		 public static int x7SmartRFGroupNamesNum=4;
		 
		 
		 public static int x7SmartJoinNum=3;
		 public static int x7SmartRelayNum=2;
		 public static int x7SmartGroupsNum=4;
		 public static int BindedNetIDSNum=4;
		 
		 public static int BindedSmartIDNum=3;
		 public static int x7SmartPosNameNum=3;
		 public static int passPointIDNum=3;
		 
		 
		 /**
		  * Names and types pair up by position after splitting on commas. For example, the fourth
		  * column, ContID, takes the fourth type, varchar(30).
		  */
		 public static String x7SmartProductCols="SmartID,SmartName,ProState,ContID,GroupID";
		 public static String x7SmartProductColsType="vachra(30),varchar(30),varchar(5),varchar(30),varchar(10)";
		 
		 public static String TB_passedIDsColumns="id,IPCID,IPCIDStatus"	;
		 public static String TB_passedIDsColumnsType="integer PRIMARY KEY AUTOINCREMENT,String,String"	;
		 
		 public static String x7SmartSitesCols="SiteID,Name,ContID";
		 public static String x7SmartSitesColsType="varchar(50),varchar(30),varchar(30)";
		 
		 public static String x7SmartSitesStatusCols="SmartID,Status,SiteNum,GroupCode,ContID";
		 public static String x7SmartSitesStatusColsType="varchar(100),varchar(100),varchar(100),varchar(30),varchar(30)";
		 
		 public static String x7SmartRFGroupNamesCols="SmartID,RFGroup,Name,ContID";
		 public static String x7SmartRFGroupNamesColsType="varchar(50),int,varchar(30),varchar(30)";
		 
		 
		 public static String x7SmartJoinCols="SmartID,Operate,Code";
		 public static String x7SmartJoinColsType="varchar(50),int,varchar(50),varchar(50)";
		 
		 
		 public static String x7SmartRelayCols="RelayID,BeRelayID";
		 public static String x7SmartRelayColsType="varchar(50),varchar(50)";
		 
		 public static String x7SmartGroupsCols="GroupID,GroupName,ContID,BindedVedioContID";
		 public static String x7SmartGroupsColsType="int,varchar(50),varchar(30),varchar(30)";
		 
		 public static String BindedNetIDSCols="ContID,NetID,RemainDate,Status";
		 public static String BindedNetIDSColsType="varchar(50),varchar(50),int,int";
		 
		 public static String x7SmartPosNameCols="ContID,PosTag,PosName";
		 public static String x7SmartPosNameColsType="varchar(20),varchar(10),varchar(10)";
		 
		 public static String passPointIDCols="passPointID,proType,passDevNum";
		 public static String passPointIDColsType="varchar(30),varchar(10),varchar(10)";
	 		
		 
		 
	}
	
	/**
	 * Mode key strings. Mode_PRO_SWITCH holds "MODE_SWITCH" and Mode_RF_PRO holds "MODE_RF_PRO",
	 * so values do not always match field names, and comparisons must use the values.
	 */
	public  static  class MAINMODE
	{
		 public static String MODE_PRO = "MODE_PRO";
		 public static String Mode_PRO_SWITCH       = "MODE_SWITCH";
		 public static String MODE_SITE_PRO= "MODE_SITE_PRO";
		 public static String MODE_SITE_PRO_SWITCH = "MODE_SITE_PRO_SWITCH";
		 public static String MODE_RF              ="MODE_RF";
		 public static String Mode_RF_PRO            ="MODE_RF_PRO";
		 public static String Mode_RF_PRO_CONTROL ="Mode_RF_PRO_CONTROL";
	}
	
}
