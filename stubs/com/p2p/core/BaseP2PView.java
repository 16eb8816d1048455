// Stand-in for the camera P2P SDK's base video view: the host and password of the video shown.
package com.p2p.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BaseP2PView extends ImageView {
	public static String contactId, password;

	public BaseP2PView(Context context) {
		super(context);
	}

	public BaseP2PView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
