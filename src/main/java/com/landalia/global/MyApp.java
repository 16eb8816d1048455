package com.landalia.global;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.prilevio.R;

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

	// the link of the newest message of the news banner
	public static String GOURL = "";
	static final int NOTIFICATION_MONITOR = 1;

	/** Says that the video monitor goes on while the app is in the background. */
	public void showNotification() {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(getString(R.string.app_name)).setContentText(getString(R.string.monitor_running));
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel("monitor", getString(R.string.ui_commom_video_monitor),
					NotificationManager.IMPORTANCE_LOW));
			builder.setChannelId("monitor");
		}
		manager.notify(NOTIFICATION_MONITOR, builder.build());
	}

	public void hideNotification() {
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_MONITOR);
	}
}
