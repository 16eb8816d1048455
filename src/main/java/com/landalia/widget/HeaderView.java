package com.landalia.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.prilevio.R;

/**
 * The picture of a host in call screens; grey while the host is off line.
 */
public class HeaderView extends ImageView {
	public HeaderView(Context context) {
		super(context);
	}

	public void updateImage(String contactId, boolean isGray) {
		setImageResource(R.drawable.add);
		setContentDescription(contactId);
		if (isGray)
			setColorFilter(Color.GRAY);
		else
			clearColorFilter();
	}
}
