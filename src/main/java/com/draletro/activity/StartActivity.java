/*
 * Start page. It asks for Bluetooth to be turned on each time it comes to the front, and its add
 * handler moves to ScanListActivity. Both the exit button and the back key set WnHooAPP.isExitAPP
 * before finishing.
 */
package com.draletro.activity;

import com.draletro.R;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.draletro.applight.WnHooAPP;

/**
 *  开始  起始页
 *
 */
public class StartActivity extends Activity
{
	// 退出按钮
	ImageButton imb_light_back;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_start);
		imb_light_back = (ImageButton)findViewById(R.id.imb_light_back);
		imb_light_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				WnHooAPP.isExitAPP = true;
				finish();		
			}
		});
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)  
	public void openBLE() {
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothManager.getAdapter().enable();

	}
	
	
	

	public void AddSmartPlugOnclick(View view)
	{
		// finish removes this page from the back stack; ScanListActivity's back key starts a fresh
		// one.
		startActivity(new Intent(this, ScanListActivity.class));
		finish();
	}
	
	/* 拦截 按键*/
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event){
		boolean succe = false;
		if(keyCode==KeyEvent.KEYCODE_BACK){
			WnHooAPP.isExitAPP = true;
			finish();
			succe = true;
		}else{
			succe = super.onKeyUp(keyCode, event);
		}
		return succe;
	}

	/*恢复界面 <重回前台后>*/
	@Override
	public void onResume()
	{
		// openBLE runs on every resume, asking for the adapter to be on again even if the user
		// switched Bluetooth off while away.
		super.onResume();
		//打开 蓝牙
		openBLE();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();

	}

}
