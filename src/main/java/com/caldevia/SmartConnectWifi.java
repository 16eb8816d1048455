/*
 * Holds a constructor taking a Context and a showConnect method, both with empty bodies.
 */
package com.caldevia;

import android.content.Context;

public class SmartConnectWifi {
	public SmartConnectWifi(Context context)
	{
	}
	public void showConnect()
	{
	}
}
