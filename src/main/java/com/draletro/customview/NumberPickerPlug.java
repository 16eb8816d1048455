package com.draletro.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/** The hour and minute wheels of the plug's delay. */
public class NumberPickerPlug extends NumberPicker {

	public NumberPickerPlug(Context context) {
		super(context);
	}

	public NumberPickerPlug(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
