/*
 * Runs the sleep screen. The sleep button sends the sleep or cancel command through
 * LightMainActivity, shows or clears the three Z animations, and starts or stops a one-second
 * Timer. SleepTimerTask counts brightness down on the Timer's thread; at 80 it stops itself and
 * restores the button and images on the UI thread. isSleeping is set only by startTimer and
 * cleared only by cancelTimer, and onClick uses it to choose its branch.
 */
package com.draletro.activity;

import com.draletro.R;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draletro.color.SceneColor;

import java.util.Timer;
import java.util.TimerTask;

/**
 *   睡眠模式 页面
 *
 */

public class SleepActivity extends BaseActivity implements View.OnClickListener,BaseActivity.InitHeaderListener{
	private final String TAG = "SleepActivity"; 
	/**
	 * Loaded from SceneColor.sleep() at creation, and loaded again when sleep is cancelled with
	 * the button.
	 */
	private byte[] color_sleep;
	
	private Timer timer;
	private SleepTimerTask task;
	private boolean isSleeping = false;
	/**
	 * Counts down once per second while sleeping. At 80 it is reset to 100, the timer stops and
	 * the screen goes back to its not-sleeping look, which takes about 20 ticks.
	 */
	private int brightness = 100;
	
	// Z特效-时1
	private ImageView img_z_max;
	// Z特效-时2
	private ImageView img_z_mini;
	// Z特效-时3
	private ImageView img_z_middle;
	private Button btn_sleep;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sleep);
		setOnInitListener(this);
		initView(false);

		initColor();
	}
	

	public void initColor() {
		color_sleep = SceneColor.sleep();
	}

	@Override
	public void initView(boolean isSetDefaultBG) {
		super.initView(isSetDefaultBG);
		LinearLayout header_root = (LinearLayout)findViewById(R.id.header_root);
		if (header_root != null) {
			header_root.setBackground(getResources().getDrawable(R.drawable.bg_night_v2));
		}else {
			Log.e(TAG, "header_root is null");
		}

		img_z_max = (ImageView) findViewById(R.id.img_z_max);
		img_z_mini = (ImageView) findViewById(R.id.img_z_mini);
		img_z_middle = (ImageView) findViewById(R.id.img_z_middle);
		// The Z images stay hidden until startSleepAnim runs.
		img_z_max.setVisibility(View.INVISIBLE);
		img_z_mini.setVisibility(View.INVISIBLE);
		img_z_middle.setVisibility(View.INVISIBLE);

		btn_sleep = (Button)findViewById(R.id.btn_sleep);
		btn_sleep.setOnClickListener(this);


	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// The base class handles the click first, and only the sleep button continues here.
		if (view.getId() != R.id.btn_sleep) {
			return;
		}
		if (isSleeping) {
			LightMainActivity.cancelSleepToLightBlueTooth();
			initColor();//重置亮度
			stopSleepAnim();
			cancelTimer();
			btn_sleep.setText(getStringXml(R.string.sleep_on));
			
		}else {
			LightMainActivity.sendSleepToLightBlueTooth();
			startSleepAnim();
			startTimer();
			btn_sleep.setText(getStringXml(R.string.sleep_cancel));
		}
		
	}
	
	public void stopSleepAnim() {
		img_z_max.setVisibility(View.INVISIBLE);
		img_z_mini.setVisibility(View.INVISIBLE);
		img_z_middle.setVisibility(View.INVISIBLE);
		img_z_max.clearAnimation();
		img_z_mini.clearAnimation();
		img_z_middle.clearAnimation();
	}
	
	public void startSleepAnim() {
		img_z_max.setVisibility(View.VISIBLE);
		img_z_mini.setVisibility(View.VISIBLE);
		img_z_middle.setVisibility(View.VISIBLE);
		
		// The animation is not restarted while one is still attached, so a second start does not
		// reset the running motion.
		if (img_z_max.getAnimation() == null && img_z_mini.getAnimation() == null && img_z_middle.getAnimation() == null) {
			
			Animation anim_night = AnimationUtils.loadAnimation(this, R.anim.sleep);
			// One Animation object with a 3000 ms duration drives all three images, so they move
			// in step.
			anim_night.setDuration(3000);
			img_z_max.startAnimation(anim_night);
			img_z_middle.startAnimation(anim_night);
			img_z_mini.startAnimation(anim_night);
		}
	}

	@Override
	public void OnSetTitle(TextView t) {
		t.setText(getStringXml(R.string.sleep));
	}

	@Override
	public void OnSetRightView(Button btn) {
		btn.setVisibility(View.INVISIBLE);
	}

	@Override
	public void OnSetRightOnclick(View view) {
		
	}

	@Override
	public void OnSetLeftOnclick(View view) {
		
	}
	
	
	public void startTimer()
	{
		if (isSleeping == false)
		{
			Log.i(TAG,"startSleep");
			// Clears any leftover timer before a new one is made, because a cancelled Timer cannot
			// schedule again.
			cancelTimer();
			task = new SleepTimerTask();
			timer = new Timer();
			// The first tick comes after 1000 ms, then one every 1000 ms.
			timer.schedule(task, 1000, 1000);
			isSleeping = true;
		}
		else
		{
			Log.w(TAG,"sleep task is runing.");
		}
	}
	
	/**
	 * Does nothing when no timer exists. brightness is not reset here, so a sleep cancelled by the
	 * button continues its count on the next start.
	 */
	public void cancelTimer()
	{
		if(timer!=null)
		{
			Log.i(TAG,"cancelSleep");
			if(task!=null)
			{
				task.cancel();
			}
			timer.cancel();
			timer = null;
			isSleeping = false;
		}
	}

	//线程
	class SleepTimerTask extends TimerTask
	{
		/**
		 * Runs on the Timer's own thread, not the UI thread.
		 */
		public void run()
		{
			brightness--;
			Log.i(TAG,"brightness=."+brightness);
			if(brightness<=80)
			{
				Log.i(TAG,"熄灯了.");
				brightness = 100;
				// Cancelling from inside the task ends the Timer after this run. isSleeping
				// becomes false, but no cancel command goes to the light from here.
				cancelTimer();
				// View changes go to the UI thread because this code runs on the Timer thread.
				runOnUiThread(new Runnable() {
					public void run() {
						stopSleepAnim();
						btn_sleep.setText(getStringXml(R.string.sleep_on));
					}
				});
			}

		}
		
	}


}
