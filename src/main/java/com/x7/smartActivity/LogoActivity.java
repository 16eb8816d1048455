/*
 * Splash screen: shows a language-dependent logo background, starts database initialization on a
 * worker thread, and after a delay opens X7Smart and finishes. The delay is a Handler message that
 * onPause cancels and onResume re-posts, so the timer restarts each time the screen returns to the
 * foreground.
 */
package com.x7.smartActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.landalia.activity.BaseActivity;
import com.landalia.global.MyApp;
import com.caldevia.PafDownloadTool;
import com.caldevia.PafX7DB;
import com.prilevio.R;
import com.x7.data.PafEntity;

import java.util.Locale;

public class LogoActivity extends BaseActivity
{
	Handler handler;
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		PafEntity.ViewCon.init(this);
		setContentView(R.layout.activity_logo);
		showLanguageBG();
		initializeSmartDB();
		context = this;
		// Any message reaching this handler opens X7Smart; the what value 17 is never checked.
		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				Intent i = new Intent();
				i.setClass(LogoActivity.this, X7Smart.class);
				startActivity(i);
				finish();
			}
		};
		// onResume runs right after onCreate and replaces this 5-second message by its own
		// 4-second one, so the main screen opens once.
		Message msg = new Message();
		msg.what = 17;
		handler.sendMessageDelayed(msg, 5000);
	}
	@Override
	protected void onResume()
	{
		try
		{
			handler.removeCallbacksAndMessages(null);
			handler = new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					super.handleMessage(msg);
					Intent i = new Intent();
					i.setClass(LogoActivity.this, X7Smart.class);
					startActivity(i);
					finish();
				}
			};
			Message msg = new Message();
			msg.what = 17;
			handler.sendMessageDelayed(msg, 4000);
		}catch(Exception e)
		{
			
		}
		super.onResume();
	}
	@Override
	protected void onPause()
	{
		// Cancels the pending navigation so the main screen does not open while this one is in the
		// background.
		handler.removeCallbacksAndMessages(null);
		super.onPause();
	}
	private void initializeSmartDB()
	{
		Thread T = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				PafX7DB.ShareToos.initializeDB(MyApp.app);
			}
		});
		T.start();
	}
	/**
	 * Picks the bundled Chinese logo only for language "zh" and the English one otherwise, then
	 * passes a handler, the image URL from PafEntity and a file name chosen by the same test to
	 * PafDownloadTool; a reply with a non-null obj replaces the background with that Drawable.
	 */
	private void showLanguageBG()
	{
		String lg = Locale.getDefault().getLanguage();
		int RID = R.drawable.bk_logo;
		if(!lg.equals("zh"))
			RID = R.drawable.bk_logo_en;
		
		findViewById(R.id.RL_logo).setBackgroundResource(RID);
		
		Handler handler = new Handler(new Handler.Callback()
		{
			
			@Override
			public boolean handleMessage(Message msg)
			{
				if(msg.obj != null)
				{
					findViewById(R.id.RL_logo).setBackground((Drawable)msg.obj);
				}
				return false;
			}
		});
		
		String Url = PafEntity.smartEntityData.imageUrl;
		String ImName = "bk_logo.png";
		if(!lg.equals("zh"))
			ImName = "bk_logo_en.png";
		PafDownloadTool.loadImageFromNetwork(handler, Url, ImName);
	}
	@Override
	public int getActivityInfo_2()
	{
		return 0;
	}
	
}
