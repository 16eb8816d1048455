/*
 * Holds app-wide static state and constants shared across screens, plus a few Android helpers.
 * smartEntityData keeps the open smart device, selected contact, gateway address and network ID as
 * mutable statics that any caller can read or overwrite; its init fills the alarm code list. NET
 * checks reachability with the system ping command, checks the active connection and formats the
 * Wi-Fi IPv4 address. SQLDBS and NETSQLDBS name the local tables, their column schemas and the
 * remote database methods, and ViewCon reads and caches the screen size.
 */
package yg.wisdom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.WindowManager;

import com.landalia.data.Contact;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 这里存放基本的实体对象
 */
public class PafEntity {

  /**
   * Static fields only, so one copy lives for the whole process and every reader sees the last
   * value written; nothing here synchronizes access.
   */
  public static class smartEntityData {
    public static String ActivitySmartID = "";// 这里为当前Activity打开的智能设备。
    public static Contact selectedcontact = null; // 这里为当前选择的联系人。
    public static ArrayList<String> LocalcontactIDs = new ArrayList<String>(); // 这里为本地联系人ID列表

    public static Boolean isInOneNet = true; // 当前的访问ip是否一致。
    public static int nowIP = 0; // 这里为网关所在的IP。
    public static Boolean isSmartMode = false;// 这里是当前选中的是否为智能设备控制模式。
    public static String NETID = "";

    public static ArrayList<String> SmartAlarmList = new ArrayList<String>();
    
    /**
     * Appends the seven alarm codes without clearing the list first, so each further call adds
     * another copy of all seven.
     */
    public static void init(){
    	SmartAlarmList.add("q0#");
    	SmartAlarmList.add("q1#");
    	SmartAlarmList.add("q15#");
    	SmartAlarmList.add("q16#");
    	SmartAlarmList.add("q17#");
    	SmartAlarmList.add("q18#");
    	SmartAlarmList.add("q20#");
    }
  }

  public static class NET {
    /**
     * Runs the shell ping with three echo requests and a deadline option, then reads its standard
     * output line by line until the stream ends. It returns true only when the process exit status
     * is 0. Reading the output before waitFor keeps a full pipe from stalling the child. An exec
     * failure or an interrupted wait returns false. The finally block closes all three process
     * streams and destroys the process in every case. The caller is blocked until ping exits.
     */
    public static final boolean ping(String IP) {

      Process p = null;

      try {

        String ip = IP;// ping 的地址

        // IP is concatenated unchanged into the command line.
        p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + ip);// ping网址3次

        InputStream input = p.getInputStream();

        BufferedReader in = new BufferedReader(new InputStreamReader(input));

        StringBuffer stringBuffer = new StringBuffer();

        String content = "";

        while ((content = in.readLine()) != null) {

          stringBuffer.append(content);

        }

        int status = p.waitFor();

        if (status == 0) {
          return true;
        } else {
          return false;
        }

      } catch (IOException e) {

        return false;

      } catch (InterruptedException e) {

        return false;

      } finally {

        if (p != null) {
          try {
            p.getInputStream().close();
            p.getErrorStream().close();
            p.getOutputStream().close();
          } catch (IOException e) {
          }
          p.destroy();
        }

      }
    }

    /**
     * With no active network getActiveNetworkInfo gives null, so this returns false rather than
     * throwing.
     */
    public static final boolean checkNetWork(Context ctx) {

      ConnectivityManager man = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

      NetworkInfo info = man.getActiveNetworkInfo();

      return info != null && info.isConnected();

    }

    /**
     * Side effect: switches Wi-Fi on if it is off before reading the connection info.
     */
    public static String getIP(Context ctx) {
      WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);

      if (!wifiManager.isWifiEnabled()) {
        wifiManager.setWifiEnabled(true);
      }

      // 获取当前wifi的连接信息
      WifiInfo wi = wifiManager.getConnectionInfo();
      // 获取当前网络连接的IP地址
      int ipAddress = wi.getIpAddress();
      String ip = intToIp(ipAddress);

      return ip;
    }

    private static String intToIp(int i) {

      return (i & 0xFF) + "." +

      ((i >> 8) & 0xFF) + "." +

      ((i >> 16) & 0xFF) + "." +

      (i >> 24 & 0xFF);

    }

  }

  /**
   * Callers compare the string values, not the field names, and some differ, for example
   * Mode_PRO_SWITCH holds MODE_SWITCH.
   */
  public static class MAINMODE {
    public static String MODE_PRO = "MODE_PRO";
    public static String Mode_PRO_SWITCH = "MODE_SWITCH";
    public static String MODE_SITE_PRO = "MODE_SITE_PRO";
    public static String MODE_SITE_PRO_SWITCH = "MODE_SITE_PRO_SWITCH";
    public static String MODE_RF = "MODE_RF";
    public static String Mode_RF_PRO = "MODE_RF_PRO";
    public static String Mode_RF_PRO_CONTROL = "Mode_RF_PRO_CONTROL";
  }

  public static class SQLDBS {
    public final static String DBName = "pafx7db";

    /** 产品表 */
    public static String x7SmartProduct = "x7SmartProduct";
    /** 场景表 */
    public static String x7SmartSites = "x7SmartSites";
    /** 场景对应产品状态表 */
    public static String x7SmartSitesStatus = "x7SmartSitesStatus";
    /** RF对应名称表 */
    public static String x7SmartRFGroupNames = "x7SmartRFGroupNames";
    /** 通过ID表 */
    public static String TB_passedIDs = "PassedIDs";
    /** 加入表 */
    public static String x7SmartJoin = "x7SmartJoin";
    /** 被控表 */
    public static String x7SmartRelay = "x7SmartRelay";
    /** 分组表 */
    public static String x7SmartGroups = "x7SmartGroups";
    /** 绑定的网络表 */
    public static String BindedNetIDS = "BindedNetIDS";
    /** 绑定的网关对应的智能设备 */
    public static String BindedSmartID = "BindedSmartID";

    /**
     * Each ...Num is the column count of its table; x7SmartProductCols, for instance, lists four
     * names and x7SmartProductNum is 4.
     */
    public static int passedIDsNum = 3;
    public static int x7SmartProductNum = 4;
    public static int x7SmartSitesNum = 3;
    public static int x7SmartSitesStatusNum = 5;
    public static int x7SmartRFGroupNamesNum = 4;
    public static int x7SmartJoinNum = 3;
    public static int x7SmartRelayNum = 2;
    public static int x7SmartGroupsNum = 2;
    public static int BindedNetIDSNum = 4;
    public static int BindedSmartIDNum = 3;

    /** 建表语句 */
    public static String x7SmartProductCols = "SmartID,SmartName,ProState,ContID";
    /**
     * Each ...Cols string pairs with its ...ColsType string position by position, both comma
     * separated; for x7SmartSites, SiteID takes varchar(50), Name varchar(30) and ContID
     * varchar(30).
     */
    public static String x7SmartProductColsType = "vachra(30),varchar(30),varchar(5),varchar(30)";

    public static String TB_passedIDsColumns = "id,IPCID,IPCIDStatus";
    /**
     * id is declared integer PRIMARY KEY AUTOINCREMENT, so the database assigns it and inserts
     * need only IPCID and IPCIDStatus.
     */
    public static String TB_passedIDsColumnsType = "integer PRIMARY KEY AUTOINCREMENT,String,String";

    public static String x7SmartSitesCols = "SiteID,Name,ContID";
    public static String x7SmartSitesColsType = "varchar(50),varchar(30),varchar(30)";

    public static String x7SmartSitesStatusCols = "SmartID,Status,SiteNum,GroupCode,ContID";
    public static String x7SmartSitesStatusColsType = "varchar(100),varchar(100),varchar(100),varchar(30),varchar(30)";

    public static String x7SmartRFGroupNamesCols = "SmartID,RFGroup,Name,ContID";
    public static String x7SmartRFGroupNamesColsType = "varchar(50),int,varchar(30),varchar(30)";

    public static String x7SmartJoinCols = "SmartID,Operate,Code";// SmartID,被控Code
    public static String x7SmartJoinColsType = "varchar(50),int,varchar(50),varchar(50)";

    public static String x7SmartRelayCols = "RelayID,BeRelayID";
    public static String x7SmartRelayColsType = "varchar(50),varchar(50)";
    
    public static String x7SmartGroupsCols = "GroupID,GroupName";
    public static String x7SmartGroupsColsType = "int,varchar(50)";
    
    public static String BindedNetIDSCols = "ContID,NetID,RemainDate,Status";
    public static String BindedNetIDSColsType = "varchar(50),varchar(50),int,int";
    
    
  }

  /**
   * 这里是网络数据库方法
   */
  public static class NETSQLDBS {
    /**
     * Each value is the same text as its field name.
     */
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
  }

  /**
   * 这里是针对界面元素的基本长宽高获取数值
   */
  public static class ViewCon {
    /**
     * Cached screen size in pixels; each stays 0 until its getter has run, and every getter call
     * refreshes it from the default display.
     */
    public static int ScreenWidth = 0;
    public static int ScreenHeight = 0;

    public static int getScreenWidth(Context Ctx) {
      WindowManager wm = (WindowManager) Ctx.getSystemService(Context.WINDOW_SERVICE);
      ScreenWidth = wm.getDefaultDisplay().getWidth();
      return ScreenWidth;
    }

    public static int getScreenHeight(Context Ctx) {
      WindowManager wm = (WindowManager) Ctx.getSystemService(Context.WINDOW_SERVICE);
      ScreenHeight = wm.getDefaultDisplay().getHeight();
      return ScreenHeight;
    }

  }
}
