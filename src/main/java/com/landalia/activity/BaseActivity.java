package com.landalia.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's screens. Each says which screen it is by getActivityInfo_2() (1: the main
 * screen) and is kept in activity_stack under that number while it lives, so that leaving the app
 * can close every screen.
 */
public abstract class BaseActivity extends FragmentActivity {
	public static Map<Integer, BaseActivity> activity_stack = new HashMap<Integer, BaseActivity>();

	public abstract int getActivityInfo_2();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity_stack.put(getActivityInfo_2(), this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activity_stack.get(getActivityInfo_2()) == this)
			activity_stack.remove(getActivityInfo_2());
	}

	/** Called when the user leaves the app for the home screen; a screen stops what it shows. */
	public void onHomePressed() {
	}

	/** With true the app is being left: every other screen is closed. */
	public void isGoExit(boolean isGoExit) {
		if (!isGoExit)
			return;
		for (BaseActivity activity : new ArrayList<BaseActivity>(activity_stack.values())) {
			if (activity != this)
				activity.finish();
		}
	}
}
