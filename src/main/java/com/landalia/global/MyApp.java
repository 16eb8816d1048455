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

	// "province_city" of the phone's location, for the weather; empty while unknown
	public static String MyCity = "";
}
