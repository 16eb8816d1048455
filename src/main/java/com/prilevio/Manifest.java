/*
 * Holds the camera permission name as a string constant inside a nested class.
 */
package com.prilevio;

public final class Manifest {
	public static final class permission {
		public static final String CAMERA 
				= "android.permission.CAMERA";
	}
}
