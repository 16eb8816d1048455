/*
 * Drives the sign-in flow under Robolectric. Accounts are created through NetManager against
 * CloudServer, which is started before each test. The tests then build the splash screen, X7Smart
 * and LoginActivity, and check the intents each one starts. The helpers find the code-built
 * sign-in widgets by tag and type into them. Results are read from the button caption, the latest
 * toast, the stored active account, and the app's database and preferences, with Idle.until used
 * to wait for replies that arrive later.
 */
package com.x7.smartActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landalia.activity.AltogetherRegisterActivity;
import com.landalia.activity.SearchListActivity;
import com.landalia.global.AccountPersist;
import com.p2p.core.network.NetManager;
import com.prilevio.AppTestRunner;
import com.prilevio.Idle;
import com.prilevio.R;

import java.time.Duration;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;

@RunWith(AppTestRunner.class)
public class SignInTest {
	/**
	 * JUnit makes a new instance for each test, so these two fields are read again for every test;
	 * net is the client each test uses to register accounts.
	 */
	Context app = RuntimeEnvironment.getApplication();
	NetManager net = NetManager.getInstance(app);

	/**
	 * Runs before each test, so the cloud is up before any register call or sign-in.
	 */
	@Before
	public void cloud() throws Exception {
		CloudServer.start();
		// shared storage is there, yet the remembered sign-in stays in the app's own files
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Searches the whole window by tag with equals, so the tag must be an Integer: a view tagged
	 * with the String "13" would not match tag(a, 13).
	 */
	static View tag(Activity a, int tag) {
		return a.getWindow().getDecorView().findViewWithTag(tag);
	}

	// the sign-in screen is built in code: account (tag 13), password, country code (11), button (30)
	static EditText password(Activity login) {
		// The password field has no tag of its own. It is taken as child 0 of the parent of the
		// view tagged 23, so reordering that layout breaks this lookup.
		return (EditText) ((android.view.ViewGroup) tag(login, 23).getParent()).getChildAt(0);
	}

	static void signIn(Activity login, String user, String pwd) {
		((EditText) tag(login, 13)).setText(user);
		password(login).setText(pwd);
		// The click starts sign-in with whatever the fields hold. Empty fields are answered at
		// once with a toast, while real attempts finish later.
		tag(login, 30).performClick();
	}

	/**
	 * The caption is how the tests tell a sign-in in progress ("Signing in…") from an idle screen
	 * ("Sign in").
	 */
	static String button(Activity login) {
		return ((TextView) tag(login, 30)).getText().toString();
	}

	// the tables of the local database
	static int tables(Context app) {
		try {
			// Flag 0 opens read-write without creating the file, so a database that does not exist
			// yet throws instead of being made empty.
			android.database.Cursor c = android.database.sqlite.SQLiteDatabase.openDatabase(app.getDatabasePath("pafx7db").getPath(), null, 0)
					.rawQuery("select count(*) from sqlite_master where type = 'table'", null);
			c.moveToFirst();
			return c.getInt(0);
		} catch (Exception e) {
			// Any failure, such as a missing database, counts as 0 tables, so Idle.until keeps
			// waiting instead of the test erroring.
			return 0;
		}
	}

	@Test
	public void splashLeadsToTheSignInAndTheSignInToTheMainScreen() {
		// The US locale makes the app choose its English resources, which the logo drawable and
		// the English strings below expect.
		Locale.setDefault(Locale.US);
		// register answers JSON; its contactId is kept to compare with the signed-in account at
		// the end.
		String id = net.register("sam@example.com", "", "", "pw1", "pw1", "").optString("contactId");
		assertEquals(LogoActivity.class.getName(), app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
		LogoActivity splash = Robolectric.setupActivity(LogoActivity.class);
		assertEquals(R.drawable.bk_logo_en, shadowOf(splash.findViewById(R.id.RL_logo).getBackground()).getCreatedFromResId());
		// Advances the main looper's clock by six seconds, so the splash's delayed start of the
		// main screen has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		Intent main = shadowOf(splash).getNextStartedActivity();
		assertEquals(X7Smart.class.getName(), main.getComponent().getClassName());
		// the main screen opens once
		assertNull(shadowOf(splash).getNextStartedActivity());
		// Waits until the app has created more than ten tables before X7Smart is opened.
		Idle.until(() -> tables(app) > 10);

		X7Smart none = Robolectric.buildActivity(X7Smart.class, main).create().get();
		// With no remembered account, X7Smart finishes during create and starts LoginActivity
		// instead.
		assertTrue(none.isFinishing());
		Intent signIn = shadowOf(none).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());

		// setup() runs create, start and resume, so the code-built fields exist before they are
		// typed into.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signIn).setup().get();
		signIn(login, "sam@example.com", "pw1");
		// The caption changes as soon as the button is clicked, before any reply from the cloud.
		assertEquals("Signing in…", button(login));
		Idle.until(login::isFinishing);
		assertEquals(X7Smart.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// The active account's three_number must equal the contactId from registration.
		assertEquals(id, AccountPersist.getInstance().getActiveAccountInfo(app).three_number);
	}

	@Test
	public void wrongPasswordUnknownAccountEmptyFieldAndShortIdAreAnswered() {
		net.register("kim@example.com", "", "", "pw2", "pw2", "");
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		signIn(login, "kim@example.com", "bad");
		// The caption going back to "Sign in" marks the reply as handled, so the toast can be read
		// after it.
		Idle.until(() -> button(login).equals("Sign in"));
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());

		signIn(login, "nobody@example.com", "pw2");
		Idle.until(() -> button(login).equals("Sign in"));
		assertEquals("No such account", ShadowToast.getTextOfLatestToast());

		// Empty fields are checked on the spot, so no wait is needed before reading these toasts.
		signIn(login, "kim@example.com", "");
		assertEquals("Enter the password", ShadowToast.getTextOfLatestToast());
		signIn(login, "", "pw2");
		assertEquals("Enter your account", ShadowToast.getTextOfLatestToast());

		// a numeric ID of seven digits or fewer is no account
		signIn(login, "1234567", "pw2");
		// The wait also requires the button to be enabled again, not just its caption restored.
		Idle.until(() -> button(login).equals("Sign in") && tag(login, 30).isEnabled());
		assertEquals("No such account", ShadowToast.getTextOfLatestToast());
		assertTrue(!login.isFinishing());
	}

	@Test
	public void credentialsAreFilledInNextTime() {
		// Phone registration needs the code the server sent; getPhoneCode leaves it in
		// NetManager.sentCodes under "country-number".
		net.getPhoneCode("86", "13700000001");
		net.register("", "86", "13700000001", "pw3", "pw3", NetManager.sentCodes.get("86-13700000001"));
		LoginActivity first = Robolectric.setupActivity(LoginActivity.class);
		((TextView) tag(first, 11)).setText("+86");
		signIn(first, "13700000001", "pw3");
		Idle.until(first::isFinishing);
		// Even with shared storage mounted (set in cloud()), no key file is written there.
		assertFalse(new java.io.File(Environment.getExternalStorageDirectory(), "X7Data/myKey.key").exists());
		// A fresh sign-in screen must come up with the country code, number and password already
		// filled in.
		LoginActivity next = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("+86", ((TextView) tag(next, 11)).getText().toString());
		assertEquals("13700000001", ((TextView) tag(next, 13)).getText().toString());
		assertEquals("pw3", password(next).getText().toString());

		// an e-mail account, remembered in the key file only (the settings were cleared)
		net.register("lee@example.com", "", "", "pw4", "pw4", "");
		LoginActivity mail = Robolectric.setupActivity(LoginActivity.class);
		signIn(mail, "lee@example.com", "pw4");
		Idle.until(mail::isFinishing);
		app.getSharedPreferences("gwell", Context.MODE_PRIVATE).edit().clear().commit();
		// A new screen must still fill in the e-mail account and password.
		LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
		assertEquals("lee@example.com", ((TextView) tag(again, 13)).getText().toString());
		assertEquals("pw4", password(again).getText().toString());
	}

	@Test
	public void countryCodeForgottenPasswordAndRegisterOpenTheirScreens() {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// Tapping the country code opens SearchListActivity. The chosen country comes back as the
		// ACTION_COUNTRY_CHOOSE broadcast, whose "info" holds name then code.
		tag(login, 11).performClick();
		assertEquals(SearchListActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		app.sendBroadcast(new Intent("com.prilevio.ACTION_COUNTRY_CHOOSE").putExtra("info", new String[] { "Japan", "81" }));
		// The receiver runs on the main looper, so it must be idled before the field shows "+81".
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("+81", ((TextView) tag(login, 11)).getText().toString());

		// Tags 41 and 42 open the forgotten-password and register screens.
		tag(login, 41).performClick();
		assertEquals(ForgetPasswordActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		tag(login, 42).performClick();
		assertEquals(AltogetherRegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
