/*
 * Shows a screen with a start button that launches a background thread. The thread counts down
 * from 200 and back up, sleeping 8 ms per step, and repeats until the activity is destroyed.
 * isDestory is volatile so that the thread sees the flag set in onDestroy. Only one thread runs at
 * a time, because a click is ignored while the previous thread is still alive.
 */
package com.draletro.activity;

import com.draletro.R;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class BreathingLightActivity extends BaseActivity implements
		View.OnClickListener, BaseActivity.InitHeaderListener {

	private final int COLOR = 5;

	private Button btn_breathing_start;
	private volatile boolean isDestory = false;
	private Thread breathThread;
	private int brightness = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_breathing_light);
		setOnInitListener(this);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		btn_breathing_start = (Button) findViewById(R.id.btn_breathing_start);
		btn_breathing_start.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Header clicks are routed by the base class, but every click here, header ones included,
		// also starts the breathing thread if none is running.
		super.onClick(view);
		// Keeps repeated taps from starting a second loop while one is still running.
		if (breathThread != null && breathThread.isAlive()) {
			return;
		}
		breathThread = new Thread() {
			@Override
			public void run() {
				super.run();
				// The stop flag is checked only between full cycles, so after onDestroy the thread
				// can keep running for up to about one more cycle.
				while (!isDestory) {
					int brightness = 200;
					// Counts 200 down to 4 (196 steps), then back up to 200 (196 steps). At 8 ms a
					// step that is about 1.6 s each way, or about 3.1 s per cycle.
					while (brightness >= 5) {
						brightness--;
						try {
							Thread.sleep(8);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					while (brightness < 200) {
						brightness++;
						try {
							Thread.sleep(8);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				interrupt();
			}
		};
		breathThread.start();
	}

	@Override
	public void OnSetLeftOnclick(View view) {
	}

	@Override
	public void OnSetRightOnclick(View view) {
	}

	@Override
	public void OnSetTitle(TextView t) {
		t.setText(getStringXml(R.string.navi_title_about));
	}

	@Override
	public void OnSetRightView(Button btn) {
		btn.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestory = true;
	}


}
