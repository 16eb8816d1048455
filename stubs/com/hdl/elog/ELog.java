// Stand-in for the com.hdl.elog logging library: writes to Android's log.
package com.hdl.elog;

public class ELog {
	public static void e(String message) {
		android.util.Log.e("ELog", message);
	}
}
