/*
 * Keeps at most one learner and one video call as static state shared by all callers. Repeated
 * DoStudy calls toggle study mode, and starting a new call replaces any running one.
 */
package com.x7.functions;

import android.content.Context;
import android.widget.RelativeLayout;

import com.landalia.data.Contact;
import com.caldevia.Call_smart;
import com.caldevia.PafLeaner;

import yg.VoiceAPI;

public class Smartfunction {

	static Call_smart call;
	static PafLeaner leaner;
	static Context mcontext;

	public static String isPlayingID = "";

	public static void DoStudy(Context context,Contact contact,RelativeLayout rl_main) {
		if (leaner == null)
			leaner = new PafLeaner(context, contact,rl_main);
		// A studystatus of 0 starts learning and any other value stops it. The learner built on
		// the first call keeps that call's context and contact for later calls.
		if (leaner.studystatus == 0) {
			leaner.DoStudy();
		} else {
			leaner.DoStopStudy();
		}

	}

	public static void DoStopStudyFoce() {
		if (leaner != null) {
			leaner.DoStopStudy();
			leaner.DoExit();
		}
		// Released and cleared so the next DoStudy builds a fresh learner for its own arguments.
		leaner = null;
	}

	public static void PlayVedio(Context context,Contact contact,RelativeLayout rl_main) {  
		mcontext = context;
		VoiceAPI.CancelListener();
		VoiceAPI.stopWeakup();

		isPlayingID = contact.contactId;

		// The previous call is closed before the new one replaces it, so only one call is shown at
		// a time.
		if (call != null)
			call.DoExit();
		call = new Call_smart(context, contact.contactId);
		call.show(rl_main);
	}

	public static void StopPlayVedio() {
		isPlayingID = "";
		if (call != null) {
			call.reject();
			call.DoExit();
			call = null;
		}
	}

	public static void setFullVedio() {
		if (call != null)
			call.setFullScreen();
	}

	public static void setHalfVedio() {
		if (call != null)
			call.setHalfScreen();
	}

}
