/*
 * Shows a logo screen for two seconds, then opens MainActivity and finishes itself, so Back does
 * not return to the logo.
 */
package com.landalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.prilevio.R;

public class LogoActivity extends BaseActivity {
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logo);
		
		// 延时两秒后跳到主界面
		handler = new Handler(){
			@Override
			public void handleMessage(Message mesg) {
				super.handleMessage(mesg);
				Intent i = new Intent(LogoActivity.this, MainActivity.class);
				startActivity(i);
				finish();
			}
		};
		
		Message msg = new Message();
		msg.what = 0x11;
		// The delay is in milliseconds; handleMessage ignores what, so 0x11 only labels the
		// message.
		handler.sendMessageDelayed(msg, 2000);

	}

	@Override
	public int getActivityInfo_2() {

		return 0;
	}

}
