/*
 * Shows the about screen. It registers itself as the header listener before calling initView,
 * titles the header from a string resource and hides the right button.
 */
package com.draletro.activity;

import com.draletro.R;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AboutActivity extends BaseActivity implements BaseActivity.InitHeaderListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// Has to come before initView, because the base initView sets the title and header click
		// handlers only when a listener is already registered.
		setOnInitListener(this);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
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

}
