/*
 * Checks the product-choice screen against CloudServer's tables. message() seeds the
 * CompanyMessage row the screen shows. bannerStoreAndExit follows the banner, store, product and
 * exit buttons; storeBeforeTheMessageCameSaysSo taps the store before any message is loaded.
 * cloud() starts and empties CloudServer before each test, so one test's rows do not reach the
 * next. Cloud replies come on other threads, so Idle.until drives the main looper until their
 * effect shows.
 */
package com.landalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.draletro.activity.StartActivity;
import com.landalia.global.MyApp;
import com.prilevio.AppTestRunner;
import com.prilevio.Idle;
import com.prilevio.R;
import com.x7.smartActivity.X7Smart;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;

@RunWith(AppTestRunner.class)
public class ChooseActivityTest {

	@Before
	public void cloud() throws Exception {
		CloudServer.start();
		CloudServer.clear();
		// Set in @Before, so each test starts with the same MyApp.IMEI whatever an earlier test
		// left there.
		MyApp.IMEI = "860000000000001";
	}

	/**
	 * Replaces the whole CompanyMessage table with one row, so a second call keeps only the last
	 * message. Public and static so MainFragTest can seed the same row. title goes to
	 * MessageContant, link to GOURL and store to StoreURL. HelpURL is fixed, and MainFragTest
	 * reads it back through the help button.
	 */
	public static void message(String title, String link, String store) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("CompanyID", "X7");
		row.put("MessageContant", title);
		row.put("ImgURL", "");
		row.put("GOURL", link);
		row.put("StoreURL", store);
		row.put("HelpURL", "http://help.example/x7");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		rows.add(row);
		// put replaces any list already kept under this key, which is why only one row is ever
		// present.
		CloudServer.tables.put("CompanyMessage", rows);
	}

	@Test
	public void bannerStoreAndExit() {
		message("New lamps are in", "http://shop.example/lamps", "http://shop.example");
		ChooseActivity activity = Robolectric.setupActivity(ChooseActivity.class);
		View banner = activity.findViewById(R.id.l_linea1);
		// The banner turns visible only once the message has arrived from another thread, so the
		// looper is idled until then.
		Idle.until(() -> banner.getVisibility() == View.VISIBLE);
		assertEquals("New lamps are in", ((TextView) activity.findViewById(R.id.txt_product_message_title)).getText().toString());
		// Showing the message counts one push: the first MessagesPushCount row has PushNum "1".
		assertEquals("1", CloudServer.tables.get("MessagesPushCount").get(0).get("PushNum"));

		activity.findViewById(R.id.imb_product_store).performClick();
		assertEquals("http://shop.example", shadowOf(activity).getNextStartedActivity().getDataString());
		banner.performClick();
		assertEquals("http://shop.example/lamps", shadowOf(activity).getNextStartedActivity().getDataString());
		// The touch count is sent in the background, so the test waits for touchNum "1" instead of
		// asserting it at once.
		Idle.until(() -> "1".equals(CloudServer.tables.get("MessagesPushCount").get(0).get("touchNum")));

		activity.findViewById(R.id.imb_product_x7).performClick();
		assertEquals(X7Smart.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.imb_product_blue).performClick();
		assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.imb_product_exit).performClick();
		// Confirming the exit dialog finishes the screen and stops a service. The stopped intent
		// is read from the application's shadow, not the activity's, and is matched by action and
		// package.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Idle.until(() -> activity.isFinishing());
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals("com.prilevio.service.MAINSERVICE", stopped.getAction());
		assertEquals(activity.getPackageName(), stopped.getPackage());
	}

	@Test
	public void storeBeforeTheMessageCameSaysSo() {
		ChooseActivity activity = Robolectric.setupActivity(ChooseActivity.class);
		activity.findViewById(R.id.imb_product_store).performClick();
		// With no message loaded the store button has no link, so it shows this toast and starts
		// nothing; getNextStartedActivity then returns null.
		assertEquals("未能获取网址，未联网或网络过慢", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
