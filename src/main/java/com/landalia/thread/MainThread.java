package com.landalia.thread;

import android.content.Context;

import com.landalia.global.FList;

/**
 * The background work of a signed-in account while its P2P connection is up: it searches the
 * local network for the account's hosts once a minute, so that each host on it is reached there.
 */
public class MainThread {
	static final long SEARCH_PERIOD = 60000;
	private static MainThread manager;
	Context context;
	volatile boolean isRun;

	public MainThread(Context context) {
		this.context = context;
		manager = this;
	}

	/** The latest one made; one that never ran when none was. */
	public static synchronized MainThread getInstance() {
		if (manager == null)
			manager = new MainThread(null);
		return manager;
	}

	public void go() {
		isRun = true;
		new Thread(new Runnable() {
			public void run() {
				while (isRun) {
					if (isOpenThread)
						FList.getInstance().searchLocalDevice();
					try {
						Thread.sleep(SEARCH_PERIOD);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		}).start();
	}

	public void kill() {
		isRun = false;
	}

	// the home and message pages let the search run only while they are shown
	static volatile boolean isOpenThread = true;

	public static void setOpenThread(boolean open) {
		isOpenThread = open;
	}
}
