/*
 * Shows the taste screen with a header titled from R.string.taste and no right-hand button; the
 * header's button callbacks do nothing.
 */
package com.draletro.activity;

import com.draletro.R;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 *   体验颜色和音乐同步模式
 *
 */
public class TasteActivity extends BaseActivity implements BaseActivity.InitHeaderListener {

	private int brightness = 20;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taste);
		setOnInitListener(this);
		initView(false);
	}

	@Override
	public void OnSetTitle(TextView t) {
		t.setText(getStringXml(R.string.taste));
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

}
