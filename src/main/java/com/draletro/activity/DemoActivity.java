/*
 * A sample screen that uses the shared header: it sets a fixed title and shows the right button.
 * Header taps add nothing to the base class handling, where the left button still closes the
 * screen.
 */
package com.draletro.activity;

import com.draletro.R;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DemoActivity extends BaseActivity implements BaseActivity.InitHeaderListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_demo);
		setOnInitListener(this);
		initView();
	}

	@Override
	public void OnSetLeftOnclick(View view) {
	}

	@Override
	public void OnSetRightOnclick(View view) {		
	}

	@Override
	public void OnSetTitle(TextView t) {
		t.setText("我的设备");
	}

	@Override
	public void OnSetRightView(Button btn) {
		btn.setVisibility(View.VISIBLE);
	}

}
