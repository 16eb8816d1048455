/*
 * Hosts MainFrag and MainMessageFrag inside an X7Smart activity and drives their buttons. Before
 * each test, CloudServer is emptied and SmartFixture.host adds a host. An account is then made
 * active and the main screen is built. After each test, downloadDone waits until the screen's
 * background download threads are gone. Buttons either send broadcasts, checked with
 * CallSmartTest.lastBroadcast, or start screens, which started() picks out of the started intents.
 */
package com.landalia.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.caldevia.CallSmartTest;
import com.landalia.activity.ChooseActivityTest;
import com.landalia.activity.RebootHelpActivity;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.MyApp;
import com.prilevio.AppTestRunner;
import com.prilevio.Idle;
import com.prilevio.R;
import com.prilevio.SmartFixture;
import com.x7.smartActivity.AboutActivityweb;
import com.x7.smartActivity.X7Smart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;

/** The home and message pages, inside the program's main screen. */
@RunWith(AppTestRunner.class)
public class MainFragTest {
	/**
	 * A field initialiser runs for each test instance, so each test takes the application of its
	 * own run.
	 */
	Context app = RuntimeEnvironment.getApplication();
	X7Smart main;

	@Before
	public void mainScreen() throws Exception {
		CloudServer.start();
		CloudServer.clear();
		SmartFixture.host("30001", "123");
		Account account = new Account();
		account.three_number = "01000001";
		// The active account is set before X7Smart is built.
		AccountPersist.getInstance().setActiveAccount(app, account);
		main = Robolectric.buildActivity(X7Smart.class).setup().get();
	}

	/** The main screen's cloud download ends, and its answers come, before the next test's app starts. */
	@After
	public void downloadDone() {
		// Scans the stack of every live thread for frames of X7SmartModel's inner classes. When
		// none is found the download has ended; Idle.until fails after about 10 s otherwise.
		Idle.until(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> java.util.Arrays.toString(t.getStackTrace()).contains("X7Model.X7SmartModel$")));
	}

	View show(Fragment page) {
		// commitNow attaches the fragment at once, so its view exists on return. The fragment is
		// added on top of the main screen's content.
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		return page.getView();
	}

	Intent started(Class<?> screen) {
		// Drains the started intents in order and discards those for other screens or with no
		// component. A later call therefore sees only intents not yet read, and gets null when
		// none match.
		for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null;)
			if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()))
				return i;
		return null;
	}

	@Test
	public void homePageMenuNewsHelpAndStores() {
		ChooseActivityTest.message("Spring sale", "http://shop.example/sale", "http://shop.example");
		// Stored with an underscore. The radar text shows it without one, as "GuangdongShenzhen"
		// between leida_tishi1 and leida_tishi2.
		MyApp.MyCity = "Guangdong_Shenzhen";
		View page = show(new MainFrag());
		Idle.until(() -> page.findViewById(R.id.ly_newMessage).getVisibility() == View.VISIBLE);
		assertEquals("Spring sale", ((TextView) page.findViewById(R.id.tx_title)).getText().toString());

		page.findViewById(R.id.imb_contact).performClick();
		assertTrue(CallSmartTest.lastBroadcast("com.prilevio.ACTION_SWITCH_CONTACT") != null);
		page.findViewById(R.id.imb_main_help).performClick();
		// The help button opens AboutActivityweb with the HelpURL of the message row as its URL
		// extra.
		assertEquals("http://help.example/x7", started(AboutActivityweb.class).getStringExtra("URL"));
		page.findViewById(R.id.imb_main_smile).performClick();
		assertTrue(started(RebootHelpActivity.class) != null);

		page.findViewById(R.id.imb_store).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_leida).getVisibility());
		assertEquals(main.getString(R.string.leida_tishi1) + "GuangdongShenzhen" + main.getString(R.string.leida_tishi2),
				((TextView) page.findViewById(R.id.tx_leida1)).getText().toString());
	}

	@Test
	public void helpBeforeTheNewsCameSaysSo() {
		View page = show(new MainFrag());
		page.findViewById(R.id.imb_main_help).performClick();
		// With no message loaded, help has no URL and shows the no_help toast.
		assertEquals(main.getString(R.string.no_help), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messagePageSwitchesByBroadcast() {
		View page = show(new MainMessageFrag());
		page.findViewById(R.id.imb_msgalarm).performClick();
		assertTrue(CallSmartTest.lastBroadcast("com.x7.ACTION_SWITCH_MessageAlarm") != null);
		page.findViewById(R.id.imb_message_back).performClick();
		assertTrue(CallSmartTest.lastBroadcast("com.x7.ACTION_SWITCH_MAIN") != null);
	}
}
