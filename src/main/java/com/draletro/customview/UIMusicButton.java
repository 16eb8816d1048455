package com.draletro.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** Music (checked) or microphone (unchecked) mode of the light's music tab. */
public class UIMusicButton extends CheckBox {

	public UIMusicButton(Context context) {
		super(context);
	}

	public UIMusicButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
