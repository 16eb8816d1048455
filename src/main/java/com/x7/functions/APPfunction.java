/*
 * Static entry points for menu actions: most start an activity or send a broadcast with the
 * caller's Context. ViewHelp first fetches a help URL on a worker thread. ViewHelp and getUpdate
 * both open AboutActivityweb with URL and Title extras.
 */
package com.x7.functions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.caldevia.PafX7DB;
import com.prilevio.R;
import com.x7.data.PafEntity;
import com.x7.smartActivity.AboutActivityweb;
import com.x7.smartActivity.AccountInfoActivity;
import com.x7.smartActivity.AddHostActivity;
import com.x7.smartActivity.ConfigWifiActivity;
import com.x7.smartActivity.ShakeActivity;

import java.util.ArrayList;

public class APPfunction {
 

	/**
	 * 首次配网
	 */
	public static void FirstWifiSetting(Context context) {
		Intent radar_add = new Intent(context, ConfigWifiActivity.class);
		context.startActivity(radar_add);
	}
	
	
	/**
	 * 雷达搜索
	 */
	public static void SearchLocalDevice(Context context) {
		Intent go_sh = new Intent(context, ShakeActivity.class);
		context.startActivity(go_sh);
	}
	
	
	/**
	 * 设备手动添加
	 */
	public static void NormalAdd(Context context) {
		Intent add_contact = new Intent(context, AddHostActivity.class); // 调到添加设备界面
		context.startActivity(add_contact);
	}
	
	/***
	 * 获取帮助信息
	 */
	public static void ViewHelp(final Context context)
	{
		// The lookup runs on a new thread so it does not block the caller. The error toast is
		// posted back to the main looper so that it is shown from the main thread.
		Thread T=new Thread(new Runnable() {
			
			@Override
			public void run() {
				ArrayList<ArrayList<String>> list=PafX7DB.SmartDB_NET.SmartMessage.CompanyMessage_getByCompanyID();
				try {
					// The help URL is the sixth field of the first row. A null or empty result, or
					// a shorter row, throws and ends in the catch below, showing nothing to the
					// user.
					String HelpURL=list.get(0).get(5);
					// Rejects empty text and any text without "http". Every string containing
					// "https" also contains "http", so the first contains test alone decides.
					if(HelpURL.length()<=0||(!HelpURL.contains("http")&&!HelpURL.contains("https"))){
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(context, R.string.error_gethelp, Toast.LENGTH_SHORT).show();
							}
						});
						return;
					}
					Intent help = new Intent();
					help.putExtra("URL", HelpURL);
					help.putExtra("Title",context.getString(R.string.smartMain_4_5));
					help.setClass(context,com.x7.smartActivity.AboutActivityweb.class);
					context.startActivity(help);
				} catch (Exception e) {
					e.printStackTrace();
					
				}
				
			}
		});T.start();
		
	}
	
	/**
	 * 查看当前版本信息
	 */
	public static void ViewAppVersion(Context context)
	{
		Intent i_info = new Intent();
		i_info.setClass(context, AccountInfoActivity.class);
		context.startActivity(i_info);
	}
	
	
	
	/***
	 * 打开下载页面获取更新
	 */
	public static void getUpdate(Context context)
	{
		Intent update = new Intent();
		// Opens the fixed download page from smartEntityData.DownURL in the app's own web screen,
		// titled with the update string.
		String updURL=PafEntity.smartEntityData.DownURL;
		update.putExtra("URL", updURL);
		update.putExtra("Title",context.getString(R.string.smartMain_4_2));
		update.setClass(context,com.x7.smartActivity.AboutActivityweb.class);
		context.startActivity(update);
	}
	
	/**
	 * 退出用户
	 */
	public static void SwitchUser(Context context)
	{
		Intent canel = new Intent(); // 建立一个广播
		// The broadcast carries only this action and no extras, so only receivers registered for
		// this action react.
		canel.setAction("com.prilevio.ACTION_SWITCH_USER");
		context.sendBroadcast(canel); // 发送广播
	}
	
	/**
	 * 退出应用
	 */
	public static void ExitApp(Context context)
	{
		Intent exit = new Intent(); // 建立一个广播
		exit.setAction("com.prilevio.ACTION_EXIT");
		context.sendBroadcast(exit);
	}
	
	public static void DoMinApp(Context context)
	{
	}
	
	
	
	/**
	 * 打开网页
	 */
	public static void OpenAWeb(Context context,String argUrl)
	{
		// Uri.parse accepts any text. If no installed app handles the resulting ACTION_VIEW
		// intent, startActivity throws ActivityNotFoundException.
		Uri url = Uri.parse(argUrl);
		Intent intent=new Intent(Intent.ACTION_VIEW,url);
		context.startActivity(intent);	
	}
	
}
