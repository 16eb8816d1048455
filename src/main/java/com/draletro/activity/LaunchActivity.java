/*
 * A splash screen: full-screen with no title bar. After 2 s it picks the next screen:
 * StartActivity when WnHooAPP's plug list is empty, otherwise it reloads the list and opens
 * LightMainActivity with the first saved device's name, address and signal strength. It then
 * finishes itself, so back does not return to it.
 */
package com.draletro.activity;

import com.draletro.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.draletro.applight.WnHooAPP;

public class LaunchActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to run before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		setContentView(R.layout.activity_launch);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN ,       
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		showVersion();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				if (WnHooAPP.getPlugList().isEmpty()) {// 进入引导安装设备界面
					intent.setClass(LaunchActivity.this, StartActivity.class);
				} else { 
					// 进入智能灯主界面
					WnHooAPP.loadPlugList();
					intent.setClass(LaunchActivity.this, LightMainActivity.class);
					// If data_plug_list is still null after loading, LightMainActivity is started
					// without the device extras.
					if(WnHooAPP.data_plug_list != null){
						intent.putExtra("BLUETOOTH_NAME", WnHooAPP.data_plug_list.get(0).getName());
						intent.putExtra("BLUETOOTH_ADDRESS", WnHooAPP.data_plug_list.get(0).getId());
						intent.putExtra("BLUETOOTH_RSSI", WnHooAPP.data_plug_list.get(0).getRssi());
					}
				}
				startActivity(intent);
				LaunchActivity.this.finish();
			}
		}, 2000);
	}
	
	public void showVersion() {
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
