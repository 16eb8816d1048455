// Stand-in for the Baidu speech SDK: makes an engine, "wp" (wake word) or "asr" (recognition).
package com.baidu.speech;

import android.content.Context;

public class EventManagerFactory {
	public static EventManager create(Context context, String kind) {
		return new EventManager(kind);
	}
}
