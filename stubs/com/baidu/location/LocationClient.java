// Stand-in for the Baidu location SDK's client: it keeps the options it is given and whether it
// is started. The app registers no listener with it, so no position is ever reported.
package com.baidu.location;

import android.content.Context;

public class LocationClient {
	public LocationClientOption option;
	public boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}
}
