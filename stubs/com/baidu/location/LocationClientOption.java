// Stand-in for the Baidu location SDK's client options: it keeps what the app sets.
package com.baidu.location;

public class LocationClientOption {
	/**
	 * This stub defines only Hight_Accuracy, while the Baidu SDK's LocationMode also has
	 * Battery_Saving and Device_Sensors.
	 */
	public enum LocationMode {
		Hight_Accuracy
	}

	public LocationMode locationMode;
	public String coorType;
	public int scanSpan;
	public boolean isNeedAddress, openGps, locationNotify, ignoreKillProcess, ignoreCacheException, enableSimulateGps;

	public void setLocationMode(LocationMode mode) {
		locationMode = mode;
	}

	public void setCoorType(String type) {
		coorType = type;
	}

	public void setScanSpan(int span) {
		scanSpan = span;
	}

	public void setIsNeedAddress(boolean need) {
		isNeedAddress = need;
	}

	public void setOpenGps(boolean open) {
		openGps = open;
	}

	public void setLocationNotify(boolean notify) {
		locationNotify = notify;
	}

	public void setIgnoreKillProcess(boolean ignore) {
		ignoreKillProcess = ignore;
	}

	public void SetIgnoreCacheException(boolean ignore) {
		ignoreCacheException = ignore;
	}

	public void setEnableSimulateGps(boolean enable) {
		enableSimulateGps = enable;
	}
}
