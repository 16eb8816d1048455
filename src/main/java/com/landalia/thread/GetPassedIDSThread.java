/*
 * Thread subclass that keeps the Handler and Context passed to its constructor, plus an
 * isNeedUpdate flag that starts false.
 */
package com.landalia.thread;

import android.content.Context;
import android.os.Handler;

public class GetPassedIDSThread extends Thread {
	Handler handler;
	Context context;
	boolean isNeedUpdate = false;

	public GetPassedIDSThread(Handler handler, Context mContext) {
		super();
		this.handler = handler;
		this.context = mContext;

	}

	@Override
	public void run() {

	}

}
