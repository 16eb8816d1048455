// Stand-in for the iFlytek speech SDK (MSC): the SDK's start. The real one checks the app id
// with the vendor's cloud; the stand-in checks nothing.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
	public static SpeechUtility createUtility(Context context, String params) {
		return new SpeechUtility();
	}
}
