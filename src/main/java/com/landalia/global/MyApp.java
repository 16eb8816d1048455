package com.landalia.global;

import android.app.Application;

public class MyApp extends Application {
	public static MyApp app;
	public static String IMEI = "";

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
	}
}
