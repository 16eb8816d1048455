package com.prilevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** What the phone does for the app under Robolectric: it opens the screens and runs the services the app starts. */
public class Phone {
	// the services running in this test's app, by class: a second start reaches the running one
	public static final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	static Object app;

	/** Opens a screen; one that finishes while it is made does not show. */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).create();
		if (!c.get().isFinishing())
			c.start().postCreate(null).resume().visible();
		runServices();
		return c.get();
	}

	/** Opens the screen that from started last. */
	public static Activity follow(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs each service the app has started since. */
	public static void runServices() {
		if (app != RuntimeEnvironment.getApplication())
			stopServices();
		app = RuntimeEnvironment.getApplication();
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			try {
				String name = i.getComponent().getClassName();
				if (!services.containsKey(name))
					services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create());
				services.get(name).withIntent(i).startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Stops the services running, as the phone does when the app's process ends. */
	public static void stopServices() {
		for (ServiceController<? extends Service> s : services.values())
			s.destroy();
		services.clear();
	}
}
