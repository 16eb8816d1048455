/*
 * Sends the phone's current Wi-Fi credentials to a nearby device and reports the outcome through
 * broadcasts. ConfigWifi stores ssid, pwd and type in static fields, takes a multicast lock and
 * starts a UDP listener on port 9988. It then starts a background thread that either repeatedly
 * sends an encoded packet to an AP-mode device, or alternates a smart-connection transmission with
 * a sound-wave transmission. The first success, from the listener or the sound-wave callback, sets
 * isConfigSucess and isSendWifiStop, stops sending and broadcasts success; a thread that runs out
 * of rounds broadcasts failure instead. getLocalWifiInfo fills most of the map that ConfigWifi
 * reads, but not wifiPwd.
 */
package com.x7.X7Model;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.hdl.elog.ELog;
import com.hdl.udpsenderlib.UDPResult;
import com.landalia.global.MyApp;
import com.landalia.soundwave.ResultCallback;
import com.landalia.soundwave.SoundWaveManager;
import com.landalia.soundwave.SoundWaveSender;
import com.landalia.soundwave.bean.NearbyDevice;
import com.landalia.utils.T;
import com.mediatek.elian.ElianNative;
import com.p2p.core.utils.MyUtils;
import com.caldevia.PafStringTool;
import com.caldevia.UDPHelper;
import com.prilevio.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ConfigWifiModel{
	static int VoiceSenderTime = 0;

	
	/**
	 * Set by whichever success path fires first, so the success broadcast is sent only once per
	 * run; ConfigWifi resets it.
	 */
	public static Boolean isConfigSucess = false;
	static String ssid;
	static String pwd;
	static String type;
	static ElianNative elain ;
	/**
	 * When true, the sending threads stop their rounds and skip the failure broadcast; it is set
	 * on success or by StopConfigWifi and cleared by ConfigWifi.
	 */
	static Boolean isSendWifiStop;
	static UDPHelper uhelper;
	static String mLocalIp ;
	static WifiManager.MulticastLock  lock; 
	
	public static void initData(Context context) {
		SoundWaveManager.init(context);
	};
	//检测WIFI名称是否包含中文
	public static int CheckWifiName(HashMap<String,String> WifiInfo)
	{
		// Returns -1 when the map has no SSID, 0 when the SSID contains Chinese characters, and 1
		// otherwise.
		if(WifiInfo.get("SSID") == null)
		{
			return -1;
		}
		if(PafStringTool.isContainChinese(WifiInfo.get("SSID").toString()))
		{
			return 0;
		}
		else
		{
			return 1;
		}
	}
	//获取当期WIFI信息
	public static HashMap<String,String> getLocalWifiInfo(Context context)
	{
		WifiManager wiFiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		HashMap<String,String> LocalWifiInfo = new HashMap<String,String>();
		// A disabled Wi-Fi radio gives null rather than an empty map.
		if (! wiFiManager.isWifiEnabled())
		{
			return null;
		}
		else
		{
			WifiInfo info = wiFiManager.getConnectionInfo();
			List<ScanResult> scanresult = wiFiManager.getScanResults();
			String LocalSSID = info.getSSID();
			// getSSID returns the name wrapped in quotes, so "\"Home\"" becomes "Home".
			LocalSSID = LocalSSID.substring(1, LocalSSID.length() - 1);
			String frequency = "";
			if (info != null && LocalSSID != null && LocalSSID.length() > 0)
			{
				if (scanresult != null)
				{
					for (ScanResult re : scanresult)
					{
						// 找到连接的wifi
						if (re.BSSID.equals(info.getBSSID()))
						{
							// Classifies the band of the connected BSSID, for example 2437 MHz
							// gives "2.4Ghz" and 5180 MHz gives "5Ghz"; any other value leaves
							// frequency empty.
							if (re.frequency > 2400 && re.frequency < 2500)
							{
								frequency = "2.4Ghz";
							}
							else if (re.frequency > 4900 && re.frequency < 5900)
							{
								frequency = "5Ghz";
							}
						}
					}
				
					LocalWifiInfo.put("SSID",LocalSSID);   
					// This is the integer form of the address written as a decimal string, not
					// dotted notation.
					LocalWifiInfo.put("LocalIp",info.getIpAddress()+"");  
					LocalWifiInfo.put("type","0");  
					LocalWifiInfo.put("frequency",frequency);  
					
					// startScan only requests a scan, so getScanResults returns the latest list
					// available, which may be the same as before.
					wiFiManager.startScan();
					final List<ScanResult> scanResults = wiFiManager.getScanResults();

					for(int i = 0;i<scanResults.size();i++)
					{
						ScanResult rst = scanResults.get(i);             	
						if(rst.SSID.equals(LocalSSID))
						{	
							// WPA is tested before WEP, so a network whose capabilities list both
							// is typed "2".
							if(rst.capabilities.indexOf("WPA")>0)
							{
								LocalWifiInfo.put("IsNeedPSD","1"); //需要密码
								LocalWifiInfo.put("type","2");  
							}
							else
							{
								if(rst.capabilities.indexOf("WEP")>0)
								{
									LocalWifiInfo.put("IsNeedPSD","1"); //需要密码
									LocalWifiInfo.put("type","1");  
								}
								else
								{
									LocalWifiInfo.put("IsNeedPSD","0"); //不需要密码
									LocalWifiInfo.put("type","0");  
								}
							}
						    Boolean bool1 = rst.capabilities.contains("WPA-PSK");
						    Boolean bool2 = rst.capabilities.contains("WPA2-PSK");
							
						    Boolean bool3 = rst.capabilities.contains("WPA-EAP");
						    Boolean bool4 = rst.capabilities.contains("WPA2-EAP");
						    
						    String AuthMode = "0";
							// Both PSK tokens give "9", then single PSK gives "4" or "7", then
							// both EAP tokens give "8", then single EAP gives "3" or "6". PSK wins
							// over EAP, and no match leaves "0".
							if (bool1 && bool2) 
							{
						    	AuthMode = "9";
						     } 
						    else if (bool1) 
						    {
						    	AuthMode = "4";
						     } 
						    else if (bool2) 
						    {
						    	AuthMode = "7";
						    } 
						    else if (bool3 && bool4) 
						    {
						    	 AuthMode = "8";
							} 
						    else if (bool3) 
							{
							    	 AuthMode = "3";
							} 
						    else if (bool4)
						    {
						    	 AuthMode = "6";
							} 
						    LocalWifiInfo.put("AuthMode",AuthMode);    
						    
							return LocalWifiInfo;
						}
					}
					// Reached when no scan entry carries the SSID: the map keeps type "0" and has
					// no IsNeedPSD or AuthMode.
					return LocalWifiInfo;
				}
			}
		}		
		return null;
	}
	//初始化WiFi信息
	public static void ConfigWifi(Context context,HashMap<String,String> WifiInfo,boolean isApMode,InetAddress IP){
		// The lock is taken before listening and sending begin; StopSendWifi releases it.
		AllowMulticast(context);
		ssid = WifiInfo.get("SSID").toString();
		pwd = WifiInfo.get("wifiPwd").toString();
		type = WifiInfo.get("type").toString();
		// Clearing both flags first keeps a previous run's stop or success from ending this run at
		// once.
		isSendWifiStop = false;
		isConfigSucess = false;
		// The listener starts before any sending, so a reply to the first round is not missed.
		RegistListener(context);
		if(isApMode){
			SendWifi_AP(context,WifiInfo.get("APDeviceID").toString(),IP);
		}else{
			startConfigWifi(context);
		}
	}
	//开启多播
	private static void AllowMulticast(Context context) {
		// Releases any lock held by an earlier run, so repeated runs don't stack locks.
		StopMulticast();
		WifiManager wifiManager   =   (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		lock  = wifiManager.createMulticastLock("localWifi"); 
		lock.acquire();
	}
	public static String getLocalPassword(String SSID)
	{
		// The file holds one JSON object mapping each SSID to its password.
		String KeyPath = MyApp.app.getFilesDir()+"/X7Data/myKey2.key";
		File file = new File(KeyPath);
		if(file.exists())
		{
			String s = "nu";
			try {
				FileInputStream is = new FileInputStream(file);
				byte[] data = new byte[(int) file.length()];
				is.read(data);
				is.close();
				JSONObject Jdata = new JSONObject(new String(data).trim());
				if(Jdata!=null)
				{
					// getString throws when the SSID is absent; the catch then returns "nu", as it
					// does for read or parse errors.
					return Jdata.getString(SSID);
				}
			} catch (Exception e) {
				return s;
			}
		}
		return "nu";
	}
	public static void savePassword2Local(String SSID,String SSIDPassword)
	{
		String KeyPath = MyApp.app.getFilesDir()+"/X7Data/myKey2.key";
		File file = new File(KeyPath);
		if(!file.exists())
		{
			try {
				file.getParentFile().mkdirs();
				file.createNewFile();
			} catch (Exception e) {
			}
		}
		try {
			if(file!=null)
			{
				FileInputStream is = new FileInputStream(file);
				byte[] data = new byte[(int) file.length()];
				is.read(data);
				is.close();
				JSONObject Jdata;
				try {
					// A freshly created empty file or unparsable content fails here, so saving
					// starts from a new object.
					Jdata = new JSONObject(new String(data).trim());
				} catch (Exception e) {
					Jdata = new JSONObject();
				}
				Jdata.put(SSID, SSIDPassword);
				// Rewrites the whole file with the merged object; every error in this method is
				// silently dropped.
				FileOutputStream os = new FileOutputStream(file);
				os.write(Jdata.toString().getBytes());
				os.close();
			}
		} catch (Exception e) {
		}
	}
	//  释放多播
	private static void StopMulticast() {
		try {
			if(lock!=null)
			{
				lock.release();
			}
		}  catch(Exception e)
		{			
		}
	}
	private static void RegistListener(final Context mContext) {
		//监听设备的配网结果
		uhelper = new UDPHelper(9988);
		// Message 1 reports a bind failure and message 2 a received reply, as the logs label them.
		uhelper.setCallBack(new Handler() {
			@Override
			public void handleMessage(Message msg) {		
						switch(msg.what){
						case 1:
							Log.e("my","HANDLER_MESSAGE_BIND_ERROR");
							// Reports failure immediately, because the port could not be bound.
							T.showShort(mContext, R.string.port_is_occupied);	
							if(!isSendWifiStop){
								StopSendWifi();
							}
							Intent it_f = new Intent();
							it_f.setAction("com.prilevio.RADAR_SET_WIFI_FAILED");
							mContext.sendBroadcast(it_f);
							break;
						 case 2:
							 Log.e("+++++my","HANDLER_MESSAGE_RECEIVE_MSG");
						 	 T.showShort(mContext, R.string.set_wifi_success);
						 	 uhelper.StopListen();
						 	 // Guards against both the UDP reply and the sound-wave callback
						 	 // broadcasting success.
						 	 if(!isConfigSucess){
						 		 Bundle bundle = msg.getData(); 
						 		 if(!isSendWifiStop){
						 			isSendWifiStop =true;	
						 			isConfigSucess = true;
						 			StopSendWifi();
						 		 }
						 		 Intent it = new Intent();
						 		 it.setAction("com.prilevio.RADAR_SET_WIFI_SUCCESS");	   		
						 		 // The bundle carried by the listener's message is forwarded
						 		 // unchanged as the success extras.
						 		 it.putExtras(bundle);
						 		 mContext.sendBroadcast(it);
						 	 }
							 break;
						}	   	
			}
		});
		uhelper.StartListen();
	}
	
	//发送WiFi信息
	private static void startConfigWifi(Context context){
		SendWifi_SmartLink(context);
	}
	
	//Smart信道方式发送WiFi信息
	private static void SendWifi_SmartLink(final Context context)
	{
		Handler hd = new Handler(new Handler.Callback(){
			public boolean handleMessage(Message msg)	
			{										
				return false;
			}
		});
		//定时器
		Thread	T = new Thread(new Runnable(){
			public void run(){
				// Runs up to 20 rounds of about 6 seconds plus the sound-wave call each, roughly
				// two minutes, before failing.
				int Time = 0;
				while(true)
				{
					try
					{
						if(Time++<20 && !isSendWifiStop)
						{
							if(elain == null)
							{
								elain = new ElianNative();
							}	
							if(ssid != null && !"".equals(ssid)) { 							
									// Re-initialises and restarts the smart connection every
									// round; type is parsed to a byte, for example "2" gives 2.
									elain.InitSmartConnection(null,1,1);	
									elain.StartSmartConnection(ssid,pwd, "", (byte)(Integer.parseInt(type)));  
									
									Log.e("wifi_mesg","ssidname="+ssid+"--type="+type);
							}
							Thread.sleep(1000);							
							// The sound-wave transmission is started in the same round, one second
							// after the smart connection.
							SendWifi_Voice(context);
							Thread.sleep(5000);
							continue;
						}
						else
						{
							// After the last round, or once stopped, waits 3 seconds and then
							// falls through to the failure check.
							Thread.sleep(3000);
						}
					}
					catch(Exception e)
					{
						// An exception also falls through to the failure check and ends the
						// thread.
						e.printStackTrace();
					}
					// Failure is broadcast only if neither success nor StopConfigWifi has set the
					// flag.
					if(!isSendWifiStop){
						StopSendWifi();
						Intent it_f = new Intent();
						it_f.setAction("com.prilevio.RADAR_SET_WIFI_FAILED");
						context.sendBroadcast(it_f);
					}
					break;
				}
			}
		});
		T.start();
		
	}	
	
	public static void StopConfigWifi()
	{
		// Setting the flag first lets the sending thread exit without broadcasting failure.
		isSendWifiStop =true;
		StopSendWifi();
		if(uhelper!=null)
		{
			uhelper.StopListen();
		}
	}

	//停止向SMART和AP方式发送WiFi信息
	private static void StopSendWifi() {
		if(elain!=null)
		{
			elain.StopSmartConnection();
		}
		StopMulticast();	
	}
	
	//AP信道方式发送WiFi信息
	private static void SendWifi_AP(final Context context,String APDeviceID,final InetAddress APDeviceIP){
		// The payload is built once, before the thread starts, from the ssid, pwd and type stored
		// by ConfigWifi.
		final byte[] data = MyUtils.getApSendWifi(APDeviceID, ssid, pwd, Integer.parseInt(type), "123");
		//定时器
		Thread	T = new Thread(new Runnable(){
			public void run(){
				int Time = 0;
				while(true){
					try{
						// 20 rounds 5 seconds apart give about 100 seconds of sending, then 5 more
						// seconds before the failure check.
						if(Time++<20 && !isSendWifiStop){
							
							if(ssid != null && !"".equals(ssid)) { 
								// Sends through the listener's UDP helper to port 8899 on the
								// device's address.
								uhelper.SendData(APDeviceIP, 8899, data);	
								Log.e("apwifi_mesg","ssidname="+ssid+"--type="+type);
							}
							Thread.sleep(5000);
							continue;
						}
						else{
							Thread.sleep(5000);
						}
					}
					catch(Exception e){
						e.printStackTrace();
					}
					if(!isSendWifiStop){	
						StopSendWifi();
						Intent it_f = new Intent();
						it_f.setAction("com.prilevio.RADAR_SET_WIFI_FAILED");
						context.sendBroadcast(it_f);
					}
					break;
				}
			}
		});
		T.start();
		

	}
	private static void SendWifi_Voice(final Context context){
		/* 创建SoundWaveSender对象 */
		SoundWaveSender.getInstance().with(context)
				.setWifiSet(ssid,pwd) /* 配置设置的wifi ssid密码 */
				.send(new ResultCallback() { /* 开始发送 */
					@Override
					public void onStopSend() { /* 发送结束时回调 */
						
					}
					@Override
					public void onNext(UDPResult udpResult) { /* 接收完成时回调 */
						// The shared flag makes this callback and the UDP listener broadcast
						// success at most once between them.
						if(!isConfigSucess){		

							isConfigSucess = true;
						    isSendWifiStop = true;
						    StopSendWifi();
						    NearbyDevice device = NearbyDevice.getDeviceInfoByByteArray(udpResult.getResultData());
						    device.setIp(udpResult.getIp());
						    /* 设置设备IP */
						    ELog.e(device.toString());
						    SoundWaveSender.getInstance().stopSend();
						    Bundle bundler = new Bundle();  
					        bundler.putString("contactId", device.getDeviceId()+"");   
					        bundler.putString("frag", device.getPwdFlag()+"");
					        String ip_address = device.getIp();
							bundler.putString("ipFlag", ip_address.substring(ip_address.lastIndexOf(".") + 1, ip_address.length()));
							Intent it = new Intent();
							it.setAction("com.prilevio.RADAR_SET_WIFI_SUCCESS");
							it.putExtras(bundler);
							context.sendBroadcast(it);
						}
					}
					@Override
					public void onError(Throwable throwable) { /* 出错时回调 */
						super.onError(throwable);
						ELog.e("" + throwable);
						SoundWaveSender.getInstance().stopSend(); /* 如果出错,则停止发送 */
					}
				});	
	}
}
