/*
 * Groups app-wide constants and shared state in nested classes: screen size helpers, the current
 * smart-device session values, mode keys, local table names with their column and type lists,
 * remote operation names, and a connectivity check. Nothing here is instance state; every field is
 * public and static, so any class can read or overwrite it, and values last for the life of the
 * process.
 */
package com.caldevia;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;

import com.landalia.data.Contact;

import java.util.ArrayList;

public class PafEntity
{
	public static class ViewCon
	{
		/**
		 * These stay 0 until the matching getter runs; each getter call re-reads the display and
		 * overwrites the cached value, so later readers see the size from the most recent call.
		 */
		public static int ScreenWidth = 0;
		public static int ScreenHeight = 0;
		public static int getScreenWidth(Context context)
		{
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			ScreenWidth = wm.getDefaultDisplay().getWidth();
			return ScreenWidth;
		}
		public static int getScreenHeight(Context context)
		{
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			ScreenHeight = wm.getDefaultDisplay().getHeight();
			return ScreenHeight;
		}
	}
	
	/**
	 * Shared mutable defaults: empty IDs, no selected contact, same network assumed and smart mode
	 * off until some caller assigns otherwise.
	 */
	public static class smartEntityData
	{
		//设备ID
		public static String ActivitySmartID = "";
		//全局变量的联系人
		public static Contact selectedcontact = null;
		//本地所有的联系人，用于定制模式
		public static ArrayList<String> LocalcontactIDs = new ArrayList<String>();
		//是否在同一网络下
		public static Boolean isInOneNet  = true;
		//当前网段
		public static int nowIP = 0;
		//是否进入智能模式
		public static Boolean isSmartMode = false;
		public static String NETID = "";
	}
	
	public static class MAINMODE
	{
		/**中控模式*/
		public static String MODE_PRO = "MODE_PRO";
		/**中控开关模式*/
		public static String Mode_PRO_SWITCH = "MODE_SWITCH";
		/**情景模式*/
		public static String MODE_SITE_PRO = "MODE_SITE_PRO";
		/**情景开关模式*/
		public static String MODE_SITE_PRO_SWITCH = "MODE_SITE_PRO_SWITCH";
		/**播放语音模式*/
		public static String MODE_RF = "MODE_RF";
		/**射频开关模式不带编号*/
		public static String Mode_RF_PRO= "MODE_RF_PRO";
		/**射频配置器*/
		public static String Mode_RF_PRO_CONTROL= "Mode_RF_PRO_CONTROL";
	}
	
	/**
	 * Each table is described by a name, a comma-separated column list and a type list matched by
	 * position, plus a count equal to the number of columns; for example, x7SmartSitesStatusCols
	 * has 5 names and x7SmartSitesStatusNum is 5. ModifyOrDelete passes x7SmartProduct with its
	 * Cols and ColsType to PafX7DB.createTable.
	 */
	public static class SQLDBS
	{
		/**场景被选中状态表*/
		public static String TB_passedIDs = "PassedIDs";
		public static String  TB_passedIDsColumns = "id,IPCID,IPCIDStatus";
		/**
		 * The first column is an SQLite auto-increment integer key, so rows get an id without one
		 * being supplied.
		 */
		public static String  TB_passedIDsColumnsType = "integer PRIMARY KEY AUTOINCREMENT,String,String";
		public static int passedIDsNum = 3;
		
		//中控表单
		public static String x7SmartProduct = "x7SmartProduct";
		public static int x7SmartProductNum = 4;
		//情景表单
		public static String x7SmartSites = "x7SmartSites";
		public static int x7SmartSitesNum = 3;
		//情景状态表
		public static String x7SmartSitesStatus = "x7SmartSitesStatus";
		public static int x7SmartSitesStatusNum = 5;
		//遥控器名称表
		public static String x7SmartRFGroupNames = "x7SmartRFGroupNames";
		public static int x7SmartRFGroupNamesNum = 4;
		//中控名称表
		public static String x7SmartProductCols = "SmartID,SmartName,ProState,ContID";
		public static String x7SmartProductColsType = "vachra(30),varchar(30),varchar(5),varchar(30)";
		//情景按键名称表
		public static String x7SmartSitesCols = "SiteID,Name,ContID";
		public static String x7SmartSitesColsType = "varchar(50),varchar(30),varchar(30)";
		//情景状态表
		public static String x7SmartSitesStatusCols = "SmartID,Status,SiteNum,GroupCode,ContID";
		public static String x7SmartSitesStatusColsType = "varchar(100),varchar(100),varchar(100),varchar(30),varchar(30)";
		//遥控器名称表
		public static String x7SmartRFGroupNamesCols = "SmartID,RFGroup,Name,ContID";
		public static String x7SmartRFGroupNamesColsType = "varchar(50),int,varchar(30),varchar(30)";
	}
	
	/**
	 * Names of remote operations, each string identical to its field name.
	 */
	public static class NETSQLDBS
	{
		/**设备地址表  */
		public static String x7SmartProduct_getByContID = "x7SmartProduct_getByContID";
		/**考入设备地址  */
		public static String x7SmartProduct_Add = "x7SmartProduct_Add";
		/**更新设备验证  */
		public static String x7SmartProduct_updState = "x7SmartProduct_updState";
		/**删除模块号  */
		public static String x7SmartProduct_delByContID = "x7SmartProduct_delByContID";
		/**根据模块号，删除一类型的模块  */
		public static String x7SmartProduct_DelBySmartID = "x7SmartProduct_DelBySmartID";
	}
	
	public static class NET
	{
		/**
		 * Returns true only when an active network exists and reports itself connected;
		 * getActiveNetworkInfo returns null when there is no default network, which this treats as
		 * offline rather than throwing.
		 */
		public static final boolean checkNetWork(Context context) 
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.isConnected())
				return true;
			return false;
		}
	}
}
