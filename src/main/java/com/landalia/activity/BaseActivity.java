package com.landalia.activity;

import android.support.v4.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * PROVISIONAL copy for parallel work; issue 3 writes the real one and it replaces this at merge.
 * Base of the app's screens; each says which screen it is by getActivityInfo_2() (1: main screen).
 */
public abstract class BaseActivity extends FragmentActivity {
	public static Map<Integer, BaseActivity> activity_stack = new HashMap<Integer, BaseActivity>();

	public abstract int getActivityInfo_2();

	public void onHomePressed() {
	}

	public void isGoExit(boolean isGoExit) {
	}
}
