/*
 * A CheckBox under its own type so layouts can name it; both constructors just pass through.
 */
package com.draletro.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** On/off switch of a timer half. */
public class UISwitchButton extends CheckBox {

	public UISwitchButton(Context context) {
		super(context);
	}

	public UISwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
