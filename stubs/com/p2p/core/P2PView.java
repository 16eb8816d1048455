// PROVISIONAL (issue 3 writes the real one).
package com.p2p.core;

import android.content.Context;
import android.view.View;

public class P2PView extends View {
	public static int type, scale;

	public P2PView(Context context) {
		super(context);
	}
}
