package com.prilevio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldevia.PafX7DB;
import com.landalia.P2PListener;
import com.landalia.SettingListener;
import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.p2p.core.P2PHandler;
import com.x7.data.PafEntity;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import standin.Camera;
import standin.Hub;

/** A signed-in host with its stand-in hub and camera, as the main screen sets them up. */
public class SmartFixture {
	public static Contact host(String contactId, String password) {
		PafX7DB.ShareToos.initializeDB(RuntimeEnvironment.getApplication());
		PafEntity.ViewCon.init(RuntimeEnvironment.getApplication());
		P2PHandler.getInstance().p2pInit(RuntimeEnvironment.getApplication(), new P2PListener(), new SettingListener());
		P2PHandler.getInstance().reject();
		Hub.reset();
		Camera.reset();
		Contact c = new Contact();
		c.contactId = contactId;
		c.contactName = "Home";
		c.userPassword = password;
		c.contactPassword = P2PHandler.getInstance().EntryPassword(password);
		c.contactType = 2;
		c.passPointType = 2;
		FList.getInstance().insert(c);
		Hub.get(contactId).password = password;
		return c;
	}

	/** Runs the main looper until the condition holds; replies come on other threads. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(25);
		}
		throw new AssertionError("timed out");
	}

	/** The first TextView under root showing text, or null. */
	public static TextView withText(View root, String text) {
		return first(root, TextView.class, text);
	}

	/** The first view under root of this class, or null. */
	public static <T extends View> T find(View root, Class<T> type) {
		return first(root, type, null);
	}

	static <T extends View> T first(View root, Class<T> type, String text) {
		if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString())))
			return type.cast(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = first(((ViewGroup) root).getChildAt(i), type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
