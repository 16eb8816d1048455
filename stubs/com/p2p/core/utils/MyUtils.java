// Stand-in for the camera P2P SDK's helpers: dp to pixels and the zoom codes of controlCamera.
package com.p2p.core.utils;

import android.content.Context;

public class MyUtils {
	public static int focus_big = 1, focus_small = 2;

	public static int dip2px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
