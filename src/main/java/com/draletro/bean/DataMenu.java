/*
 * Wraps a single public View field with no accessors.
 */
package com.draletro.bean;

import android.view.View;

public class DataMenu {
	public View viewlayout;
}
