/*
 * Shows a message menu whose five buttons each send a broadcast naming the screen to switch to,
 * for any receiver registered for those actions. Exit and back send the same main-screen action.
 * While the fragment is in the foreground it sets MainThread's open flag, turning it on in
 * onResume and off in onPause.
 */
package com.landalia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.landalia.global.MyApp;
import com.landalia.thread.MainThread;
import com.landalia.widget.NormalDialog;
import com.prilevio.R;

/**
 * 消息入口页面，按钮点击后发送切换页面的广播
 */
public class MainMessageFrag extends BaseFragment
		implements View.OnClickListener {

	private Context mContext;
	private ImageButton imb_message_back;
	private ImageButton imb_msgalarm;
	private ImageButton imb_msgnet;
	private ImageButton imb_cutpic;
	private ImageButton imb_exit;
	Handler handler;
	NormalDialog dialog;

	Animation animation_in;
	Animation animation_out;
    RelativeLayout layout_no_device;
    
	public static final int CHANGE_REFRESHING_LABLE = 18;
	boolean refreshEnd = false;
	boolean isFirstRefresh = true;
	boolean isOpenThread = false;
	public static boolean isHideAdd = true;
    boolean isCancelLoading;
	
	int count1 = 0;
	int count2 = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater
				.inflate(R.layout.fragment_mainmessage, container, false);
		// Broadcasts are sent through the context stored in MyApp.app rather than the host
		// activity. It is read only here, so onClick depends on onCreateView having run first.
		mContext = MyApp.app;
		Log.e("my", "createContactFrag");
		initComponent(view);

		return view;
	}
	/**
	 * isActive is true only between onResume and onPause.
	 */
	boolean isActive;
	public void initComponent(View view) {

		
		imb_msgalarm = (ImageButton) view.findViewById(R.id.imb_msgalarm);
		imb_msgnet = (ImageButton)  view.findViewById(R.id.imb_msgnet);
		// The field imb_cutpic is bound to the view id imb_onKey, and onClick matches that id to
		// send the CUTPICS action.
		imb_cutpic = (ImageButton)  view.findViewById(R.id.imb_onKey);
		imb_exit = (ImageButton)  view.findViewById(R.id.imb_exit);
		imb_message_back = (ImageButton)  view.findViewById(R.id.imb_message_back);
		
		imb_msgalarm.setOnClickListener(this);
		imb_msgnet.setOnClickListener(this);
		imb_cutpic.setOnClickListener(this);
		imb_exit.setOnClickListener(this);
		imb_message_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		// Exit and back send the identical switch-to-main action, so a receiver cannot tell the
		// two apart.
		case R.id.imb_exit:
			Intent exi_call = new Intent();
			exi_call.setAction("com.x7.ACTION_SWITCH_MAIN");
			mContext.sendBroadcast(exi_call);
			break;
		case R.id.imb_message_back:
			Intent message_back = new Intent();
			message_back.setAction("com.x7.ACTION_SWITCH_MAIN");
			mContext.sendBroadcast(message_back);
			break;
		case R.id.imb_msgalarm:
			Intent msgalarm = new Intent();
			msgalarm.setAction("com.x7.ACTION_SWITCH_MessageAlarm");
			mContext.sendBroadcast(msgalarm);
			break;
		case R.id.imb_msgnet:
			Intent msgnet = new Intent();
			msgnet.setAction("com.x7.ACTION_SWITCH_MessageNet");
			mContext.sendBroadcast(msgnet);
			break;
		case R.id.imb_onKey:
			Intent cutpic = new Intent();
			cutpic.setAction("com.x7.ACTION_SWITCH_CUTPICS");
			mContext.sendBroadcast(cutpic);
			break;

		default:
			break;
		}
	}

	@Override
	public void onPause() {
		// The flag is cleared before super.onPause and set after super.onResume, so it is on only
		// while the fragment is resumed.
		MainThread.setOpenThread(false);
		super.onPause();
		isActive = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MainThread.setOpenThread(true);
		isActive = true;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		Log.e("my", "onDestroy");
	}
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}
}
