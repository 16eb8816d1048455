/*
 * Checks that pressing a scene button in the Site view drawn for hub 30001 runs that scene. The
 * socket's part in scene 3 is first set on the hub through PAF1001WS4Phone. The test then clicks
 * the button tagged 3 and waits for the socket's power to become "1" and for the hub to have
 * received the scene command.
 */
package com.x7.smartbutton;

import static com.prilevio.SmartFixture.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.caldevia.PAF1001WS4Phone;
import com.caldevia.PafX7DB;
import com.caldevia.x7SmartProtocol;
import com.landalia.data.Contact;
import com.prilevio.AppTestRunner;
import com.prilevio.SmartFixture;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.Hub;

@RunWith(AppTestRunner.class)
public class SiteTest {
	@Test
	public void runningASceneSendsTheSceneCommand() throws Exception {
		Contact host = SmartFixture.host("30001", "123");
		PafX7DB.SmartDB.SmartProducts.addSmartID("810000001", "Lamp", "0", "30001", "0");
		// the socket's part in scene 3 is "on" (10)
		new PAF1001WS4Phone().sendCusData("30001", host.contactPassword, x7SmartProtocol.site.addSite("810000001", "&3!2#"));
		Activity activity = Robolectric.setupActivity(Activity.class);
		RelativeLayout root = new RelativeLayout(activity);
		activity.setContentView(root);
		new Site(activity, host).ChangeSiteView(root);

		// Scene buttons are tagged with their Integer scene number, so 3 is the button for scene
		// 3.
		root.findViewWithTag(3).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(Hub.get("30001").device("810000001").get("power"));
			}
		});
		assertTrue(Hub.get("30001").received.contains("IPC1=111111111,&3#"));
	}
}
