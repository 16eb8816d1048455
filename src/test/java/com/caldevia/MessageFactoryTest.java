/*
 * Feeds reply texts into MessageFactory.HandleMessage as GB2312 bytes from host 30001. It checks
 * which PafSmartActions broadcast or started activity each text leads to. Before every test,
 * SmartFixture.host sets up host 30001 with password 123. Hub 30001 plays the device side for
 * alarms and pairing.
 */
package com.caldevia;

import static com.prilevio.SmartFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.landalia.data.Contact;
import com.prilevio.AppTestRunner;
import com.prilevio.SmartFixture;
import com.x7.data.PafActions.PafSmartActions;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.Hub;

@RunWith(AppTestRunner.class)
public class MessageFactoryTest {
	Contact host;

	@Before
	public void host() {
		host = SmartFixture.host("30001", "123");
	}

	/**
	 * All broadcasts the application has sent so far, in order. routed uses the size of this list
	 * to look only at new ones.
	 */
	static List<Intent> sent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
	}

	/** The action the reply text is broadcast under, besides ACTION_TEST; null for none. */
	static String routed(String text) throws Exception {
		// The count is taken before the call, so earlier broadcasts are skipped.
		final int before = sent().size();
		MessageFactory.HandleMessage(30001, text.getBytes("GB2312"));
		// Polls up to 40 times with a 25 ms sleep after each pass, about one second in all,
		// because the broadcast need not be sent before HandleMessage returns. The sub-list is
		// taken afresh on each pass.
		for (int wait = 0; wait < 40; wait++, Thread.sleep(25))
			for (Intent i : sent().subList(before, sent().size()))
				if (!i.getAction().equals(PafSmartActions.ACTION_TEST)) {
					// The broadcast must carry the reply text unchanged in its data extra.
					assertEquals(text, i.getStringExtra("data"));
					return i.getAction();
				}
		return null;
	}

	@Test
	public void replyTextsAreRoutedByWhatTheyHold() throws Exception {
		assertEquals(PafSmartActions.ACTION_ISSMARTGETDEVSTATUS, routed("=720000001,s3#0"));
		assertEquals(PafSmartActions.ACTION_ISSMARTGETDEVSTATUS, routed("=411111111,k2#0"));
		assertEquals(PafSmartActions.ACTION_ISSMARTGETDEVVERSIONG, routed("=810000005,v12#0"));
		assertEquals(PafSmartActions.ACTION_ISSMARTSTUDYSTOP, routed("=30001,e1#"));
		assertEquals(PafSmartActions.ACTION_SMARTWRITEIDSUCESS, routed("=30001,id#"));
		assertEquals(PafSmartActions.ACTION_SMARTGETSITESTATUS, routed("=720000001,&3!35#0"));
		assertEquals(PafSmartActions.ACTION_SMARTGETLIST, routed("=720000001=810000005,gl#0"));
		// No route is expected for this ID, so routed waits the full second and returns null.
		assertEquals(null, routed("=999999999,s3#0"));
	}

	@Test
	public void lockAlarmStartingWithEqualsZeroOpensTheAlert() throws Exception {
		Hub.get("30001").report("011111940", "pp19070803,1");
		final Intent[] started = new Intent[1];
		// The one-element array lets the lambda keep the started Intent it finds while waitFor
		// polls.
		waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		// The hub's report is expected to arrive as its device ID and text, joined after an equals
		// sign.
		assertEquals("=011111940,pp19070803,1", started[0].getStringExtra("Message"));
	}

	@Test
	public void pairingAddsTheDeviceTheHubReports() throws Exception {
		Hub.get("30001").inRange("810000005", "12");
		// A plain Activity holding an empty RelativeLayout serves as the host for PafLeaner.
		Activity activity = Robolectric.setupActivity(Activity.class);
		RelativeLayout root = new RelativeLayout(activity);
		activity.setContentView(root);
		// DoStudy is expected to send the command the hub records below and to store the reported
		// device under host 30001.
		new PafLeaner(activity, host, root).DoStudy();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return PafX7DB.SmartDB.SmartProducts.getAllSmartPro("30001").length() == 1;
			}
		});
		assertEquals("810000005", PafX7DB.SmartDB.SmartProducts.getAllSmartPro("30001").getJSONObject(0).getString("SmartID"));
		assertTrue(Hub.get("30001").received.contains("IPC1=999999999,R1#"));
		Intent added = null;
		// If several broadcasts match, the last one is kept.
		for (Intent i : sent())
			if (i.getAction().equals(PafSmartActions.ACTION_ISSMARTSTUDYSUC))
				added = i;
		assertEquals("810000005", added.getStringExtra("ID"));
	}
}
