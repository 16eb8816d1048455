package com.x7.smartActivity;

import com.landalia.activity.BaseActivity;

// PROVISIONAL
public class PlayBackVedioActivity extends BaseActivity {
	@Override
	public int getActivityInfo_2() {
		return 33;
	}
}
