/*
 * Robolectric tests of the X7Smart main screen for one signed-in account. backedUp puts hosts into
 * the CloudServer tables and gives each Hub its password. open signs ACCOUNT in, starts the screen
 * and waits until the title names the expected host. Views are reached mostly by integer tags
 * through tag and tagged. Tests click those tags and check the title, the panels, started intents,
 * toasts, remaining receivers and stopped services. State is reset before each test, and services
 * are stopped after each test.
 */
package com.x7.smartActivity;

import static com.prilevio.SmartFixture.find;
import static com.prilevio.SmartFixture.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.caldevia.PafX7DB;
import com.landalia.data.Contact;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.prilevio.AppTestRunner;
import com.prilevio.Idle;
import com.prilevio.Phone;
import com.prilevio.R;
import com.x7.X7Model.HostService;
import com.x7.data.PafActions;
import com.x7.service.MainService;
import com.p2p.core.P2PView;
import com.x7.functions.Smartfunction;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import standin.Camera;
import standin.CloudServer;
import standin.Hub;

@RunWith(AppTestRunner.class)
public class MainScreenTest {
	/**
	 * This value is both the active account's three_number and the UserID of every backup row,
	 * which ties the rows to the signed-in account.
	 */
	static final String ACCOUNT = "01000001";
	android.app.Application app = RuntimeEnvironment.getApplication();

	/**
	 * CloudServer is started and then cleared, so no table rows survive from an earlier test.
	 */
	@Before
	public void cloud() throws Exception {
		CloudServer.start();
		CloudServer.clear();
		Hub.reset();
		Camera.reset();
		FList.getInstance().list().clear();
		PafX7DB.ShareToos.initializeDB(app);
		// the learner kept from an earlier test's screen is dropped
		Smartfunction.DoStopStudyFoce();
	}

	/**
	 * Runs after every test, pass or fail, and stops the services the screens started.
	 */
	@After
	public void stop() {
		Phone.stopServices();
	}

	/**
	 * Returns the named CloudServer table, creating it empty if absent. The list returned is the
	 * one stored in CloudServer.tables, so rows added to it are seen by the cloud.
	 */
	static List<Map<String, String>> table(String name) {
		if (!CloudServer.tables.containsKey(name))
			CloudServer.tables.put(name, new ArrayList<Map<String, String>>());
		return CloudServer.tables.get(name);
	}

	/**
	 * Reads its arguments as key, value, key, value, kept in insertion order. For example,
	 * row("ID", "1", "URL", "u") gives {ID=1, URL=u}. An odd count throws on the last key.
	 */
	static Map<String, String> row(String... pairs) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2)
			row.put(pairs[i], pairs[i + 1]);
		return row;
	}

	/** A host that the account's other phone backed up to the cloud, with its kind (passPointType). */
	static void backedUp(String id, String name, String password, String kind) {
		// The host ID goes into both ID and ContactIDs.
		table("X7BackUpPoint").add(row("ID", id, "ContactIDs", id, "ContactNames", name, "ContactPassWords", password, "UserID", ACCOUNT));
		// kind becomes the row's ProType, which the screen reads as the host's passPointType.
		table("passPoint").add(row("passPointID", id, "ProType", kind, "passDevNum", "10"));
		// The Hub gets the same password the backup holds.
		Hub.get(id).password = password;
	}

	/** The main screen of the signed-in account, once the cloud's hosts have come. */
	X7Smart open(String firstTitle) {
		Account a = new Account();
		a.three_number = ACCOUNT;
		AccountPersist.getInstance().setActiveAccount(app, a);
		X7Smart main = Phone.open(X7Smart.class, new Intent(app, X7Smart.class));
		// Titles take the form "Name ID:id", or the plain app title when no host is chosen.
		Idle.until(() -> title(main).equals(firstTitle));
		return main;
	}

	/** The text view with this tag (the bottom bar and its first button share 500). */
	static TextView tag(X7Smart main, int tag) {
		return tagged(main.getWindow().getDecorView(), tag);
	}

	/**
	 * A depth-first, pre-order search that returns the first TextView whose tag equals the
	 * Integer, or null. Views with the tag that are not TextViews are passed over, but their
	 * children are still searched. A tag stored as a String or a Long does not match.
	 */
	static TextView tagged(View v, int tag) {
		if (v instanceof TextView && Integer.valueOf(tag).equals(v.getTag()))
			return (TextView) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				TextView t = tagged(((android.view.ViewGroup) v).getChildAt(i), tag);
				if (t != null)
					return t;
			}
		return null;
	}

	static String title(X7Smart main) {
		// Tag 120 holds the title text. The call throws if no such view exists.
		return tag(main, 120).getText().toString();
	}

	static String started(X7Smart main) {
		Intent i = shadowOf(main).getNextStartedActivity();
		// Takes the next started intent. It returns the class name for an explicit intent, the
		// action for an implicit one (such as ACTION_MAIN), or null if nothing was started.
		return i == null ? null : i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
	}

	/** The service the app stopped last, as the phone finds it. */
	String stopped() {
		// The next stopped-service intent is taken from the shadow and resolved through the
		// package manager, so the service's class name is returned even when the intent is
		// implicit.
		return app.getPackageManager().resolveService(shadowOf(app).getNextStoppedService(), 0).serviceInfo.name;
	}

	@Test
	public void firstRunTakesADefaultHostAndChoosingAnotherChangesTitleAndPanels() {
		backedUp("5551001", "Hall", "123", "2");
		backedUp("5551002", "Gate", "456", "0");
		X7Smart main = open("Hall ID:5551001");
		// the default host reaches the main screen: its panels are made
		assertNotNull(main._House);
		assertNotNull(main._Alarm);

		tag(main, 500).performClick();
		// Each row of the host list is tagged with its host ID as an Integer, and tags 221 and 222
		// inside it hold the status and feature text.
		View gate = main.getWindow().getDecorView().findViewWithTag(5551002);
		assertEquals("Verified", ((TextView) gate.findViewWithTag(221)).getText().toString());
		assertEquals("Supports:video", ((TextView) gate.findViewWithTag(222)).getText().toString());
		gate.performClick();
		assertEquals("Gate ID:5551002", title(main));
		assertNull(main._House);
		tag(main, 530).performClick();
		assertEquals("This host does not support smart devices", ShadowToast.getTextOfLatestToast());

		// A long click opens the host's configuration with the Contact as an extra.
		gate.performLongClick();
		Intent config = shadowOf(main).getNextStartedActivity();
		assertEquals(ConfigHostActivity.class.getName(), config.getComponent().getClassName());
		assertEquals("5551002", ((Contact) config.getSerializableExtra("Contact")).contactId);
	}

	@Test
	public void closedMainScreenReleasesTheAlarmPanelOfEachHostShown() {
		backedUp("5551012", "Hall", "123", "2");
		backedUp("5551013", "Gate", "456", "2");
		X7Smart main = open("Hall ID:5551012");
		tag(main, 500).performClick();
		main.getWindow().getDecorView().findViewWithTag(5551013).performClick();
		assertEquals("Gate ID:5551013", title(main));
		// Both hosts' alarm panels were shown. Once the screen is destroyed, no receiver for the
		// remote-defence reply may remain.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent("com.prilevio.RET_GET_REMOTE_DEFENCE")).isEmpty());
	}

	@Test
	public void bottomPanelsOpenAndCloseAndTheTopBarActs() {
		backedUp("5551003", "Hall", "123", "2");
		X7Smart main = open("Hall ID:5551003");
		View panels = main.MainFace.rl_smartControl;
		// Tags 510, 520 and 530 fill the same rl_smartControl area with the camera, scene and
		// device panels in turn.
		tag(main, 510).performClick();
		assertNotNull(withText(panels, "Screenshots"));
		// the camera answers that it is armed
		Idle.until(() -> withText(panels, "Armed") != null);
		tag(main, 520).performClick();
		assertNotNull(withText(panels, "Home"));
		tag(main, 530).performClick();
		Idle.until(() -> withText(panels, "Living room") != null);
		// a second tap closes the panel
		tag(main, 530).performClick();
		assertEquals(0, main.MainFace.rl_smartControl.getChildCount());

		// Tag 110 toggles the side menu: its Add a host row appears on the first tap and is gone
		// after the second.
		tag(main, 110).performClick();
		assertNotNull(withText(main.getWindow().getDecorView(), "\u3000Add a host"));
		tag(main, 110).performClick();
		assertNull(withText(main.getWindow().getDecorView(), "\u3000Add a host"));
		tag(main, 140).performClick();
		assertEquals(com.welriLio.ui.activity.JdDeviceListActivity.class.getName(), started(main));
		tag(main, 130).performClick();
		assertEquals(Intent.ACTION_MAIN, started(main));
	}

	@Test
	public void videoAreaShowsTheCameraAndTheMessageStripOpensItsLink() throws Exception {
		backedUp("5551004", "Hall", "123", "2");
		table("CompanyMessage").add(row("ID", "1", "CompanyID", "X7", "Message", "New door sensors", "Picture",
				"http://127.0.0.1:9/none.png", "URL", "http://x7.example/sensors"));
		// the second message's picture is fetched; the first one's, which can't be, keeps its place
		table("CompanyMessage").add(row("ID", "2", "CompanyID", "X7", "Message", "Sirens", "Picture",
				java.io.File.createTempFile("siren", ".png").toURI().toString(), "URL", "http://x7.example/sirens"));
		X7Smart main = open("Hall ID:5551004");
		// The list has one slot per message. The first slot stays null because its picture cannot
		// be fetched.
		Idle.until(() -> main.MessagePic.size() == 2);
		assertNull(main.MessagePic.get(0));
		// Tag 212 starts the host's video. The test waits until a P2PView in rl_vedio has a
		// drawable, that is, until a frame has been drawn.
		tag(main, 212).performClick();
		Idle.until(() -> {
			P2PView video = find(main.MainFace.rl_vedio, P2PView.class);
			return video != null && video.getDrawable() != null;
		});
		assertEquals("5551004", Smartfunction.isPlayingID);

		// The message strip, tag 320, shows the first message. Tapping it opens the message's URL
		// through an ACTION_VIEW intent.
		Idle.until(() -> tag(main, 320).getText().toString().equals("New door sensors"));
		tag(main, 320).performClick();
		Intent link = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://x7.example/sensors", link.getDataString());
	}

	@Test
	public void hostsAddedChangedAndDeletedReachTheListAndTheTitle() {
		backedUp("5551005", "Hall", "123", "2");
		X7Smart main = open("Hall ID:5551005");
		tag(main, 500).performClick();
		// The new host's passPoint row is added before the add screen opens, so the add can look
		// up its kind.
		table("passPoint").add(row("passPointID", "5551006", "ProType", "0", "passDevNum", "0"));
		AddHostActivity add = Phone.open(AddHostActivity.class, new Intent(app, AddHostActivity.class));
		((TextView) add.findViewById(R.id.input_device_id)).setText("5551006");
		((TextView) add.findViewById(R.id.input_contact_name)).setText("Gate");
		((TextView) add.findViewById(R.id.input_contact_pwd)).setText("456");
		add.findViewById(R.id.bt_ensure).performClick();
		// A host added from another screen must reach the already open main screen's list.
		Idle.until(() -> main.getWindow().getDecorView().findViewWithTag(5551006) != null);

		Contact hall = FList.isContact("5551005");
		hall.contactName = "Porch";
		HostService.UpdAHostInfoLocal(main, hall);
		Idle.until(() -> title(main).equals("Porch ID:5551005"));

		// Deleting the host on show moves the title to the remaining host. Deleting the last one
		// returns the app title and leaves no chosen contact.
		HostService.DelAHost(main, "5551005");
		Idle.until(() -> title(main).equals("Gate ID:5551006"));
		assertNull(main.getWindow().getDecorView().findViewWithTag(5551005));
		// the last host deleted, the main screen has none
		HostService.DelAHost(main, "5551006");
		Idle.until(() -> title(main).equals("X7 Smart"));
		assertNull(main._serChoose.contact);
	}

	@Test
	public void deviceStatusLearnedDeviceRenamedSceneAndNetworkChangeAreShown() throws Exception {
		backedUp("5551007", "Hall", "123", "2");
		table("x7SmartProduct").add(row("SmartID", "720000007", "SmartName", "Lamp", "ProState", "0", "ContID", "5551007", "GroupID", "0"));
		X7Smart main = open("Hall ID:5551007");
		View panels = main.MainFace.rl_smartControl;
		// The test waits until the product row has been copied into the local database before it
		// opens the device panel.
		Idle.until(() -> PafX7DB.SmartDB.SmartProducts.getAllSmartPro("5551007").length() == 1);
		tag(main, 530).performClick();
		Idle.until(() -> withText(panels, "Lamp") != null);
		((View) withText(panels, "Lamp").getParent()).performClick();
		// Each gang button is tagged "deviceID,gangIndex" as a String. The text read here is the
		// off state to compare against.
		TextView gang1 = (TextView) panels.findViewWithTag("720000007,0");
		String off = gang1.getText().toString();
		// gang 1 switched on at the wall: the switch keeps it (so the panel's own status query,
		// answered on another thread, says so too) and reports it
		Hub.get("5551007").device("720000007").put("gangs", "1");
		Hub.get("5551007").report("720000007", "s1#0");
		Idle.until(() -> !gang1.getText().toString().equals(off));

		// a device learned by the hub
		Hub.get("5551007").inRange("820000008", "00001");
		// Learning starts from the side menu. The test waits for a toast that names the learned
		// device.
		tag(main, 110).performClick();
		withText(main.getWindow().getDecorView(), "\u3000\u3000Learn a device").performClick();
		Idle.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Learned a device: "));

		tag(main, 520).performClick();
		// The scene-rename broadcast carries the new name and the scene number; the scene panel
		// must show the new name.
		app.sendBroadcast(new Intent(SiteSetting.ACTION_SITENAMEUPDED).putExtra("SiteName", "Movie").putExtra("selectedSiteNum", 2));
		Idle.until(() -> withText(panels, "Movie") != null);

		ShadowConnectivityManager net = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		// A connected Wi-Fi network is set as active before the connectivity broadcast. The screen
		// is expected to toast it and set NpcCommon.mNetWorkType to Wi-Fi.
		net.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Idle.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Network connected: "));
		assertEquals(NpcCommon.NETWORK_TYPE.NETWORK_WIFI, NpcCommon.mNetWorkType);

		// a hub's message handed on to the main screen
		app.sendBroadcast(new Intent(PafActions.ACTION_ISSMARTMSG).putExtra("data", "=720000007,a1#0".getBytes()));
		// The main looper is run so the broadcast is delivered, and the screen must still be open
		// afterwards.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!main.isFinishing());
	}

	@Test
	public void closingTheMenuEndsPairingAndReleasesTheLearner() {
		backedUp("5551011", "Hall", "123", "2");
		X7Smart main = open("Hall ID:5551011");
		tag(main, 110).performClick();
		withText(main.getWindow().getDecorView(), "\u3000\u3000Learn a device").performClick();
		// the hub is in pairing mode (so no command of it is still on its way to a later test)
		Idle.until(() -> Hub.get("5551011").studying);
		tag(main, 110).performClick();
		Idle.until(() -> "Pairing ended".equals(ShadowToast.getTextOfLatestToast()) && !Hub.get("5551011").studying);
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent(PafActions.PafSmartActions.ACTION_ISSMARTSTUDYSTOP)).isEmpty());
	}

	@Test
	public void eachSideMenuRowOpensItsScreenOrActs() {
		backedUp("5551009", "Hall", "123", "2");
		table("CompanyMessage").add(row("ID", "1", "CompanyID", "X7", "Message", "", "Picture", "", "URL", "", "HelpURL", "http://x7.example/help"));
		X7Smart main = open("Hall ID:5551009");
		tag(main, 110).performClick();
		// Pairs of side-menu tag and expected screen. The MainMenuControlActivity rows must also
		// carry their tag as ControlID.
		Object[][] rows = { { 601, ConfigWifiActivity.class }, { 602, ShakeActivity.class }, { 603, AddHostActivity.class },
				{ 606, MainMenuControlActivity.class }, { 608, MainMenuControlActivity.class }, { 609, MainMenuControlActivity.class },
				{ 610, MainMenuControlActivity.class }, { 611, PlayBackActivity.class }, { 612, MainMenuControlActivity.class },
				{ 613, MainMenuControlActivity.class }, { 617, AccountInfoActivity.class } };
		for (Object[] r : rows) {
			tag(main, (Integer) r[0]).performClick();
			Intent i = shadowOf(main).getNextStartedActivity();
			assertEquals("row " + r[0], ((Class<?>) r[1]).getName(), i.getComponent().getClassName());
			if (r[1] == MainMenuControlActivity.class)
				assertEquals(r[0], i.getIntExtra("ControlID", 0));
		}
		tag(main, 614).performClick();
		// Tag 614 starts no screen check; instead the camera of the chosen host must have been
		// rebooted exactly once.
		assertEquals(1, Camera.get("5551009").reboots);
		// Drains any intents still queued, so the next one read is the help page.
		while (shadowOf(main).getNextStartedActivity() != null)
			;
		tag(main, 616).performClick();
		// The help row uses the HelpURL from the CompanyMessage row, which arrives later, so the
		// test waits for the start.
		Idle.until(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent help = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutActivityweb.class.getName(), help.getComponent().getClassName());
		assertEquals("http://x7.example/help", help.getStringExtra("URL"));

		// Exiting needs a confirm. It finishes the screen and stops MainService.
		tag(main, 619).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		assertEquals(MainService.class.getName(), stopped());
	}

	@Test
	public void switchUserReturnsToTheSignIn() {
		backedUp("5551010", "Hall", "123", "2");
		X7Smart main = open("Hall ID:5551010");
		tag(main, 110).performClick();
		// Switching user clears the active account and the contact list, stops MainService and
		// opens sign-in.
		tag(main, 618).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), started(main));
		assertTrue(main.isFinishing());
		assertNull(AccountPersist.getInstance().getActiveAccountInfo(app));
		assertTrue(FList.getInstance().list().isEmpty());
		assertEquals(MainService.class.getName(), stopped());

		// the same when the account's session has ended elsewhere
		X7Smart again = open("Hall ID:5551010");
		// A session error broadcast must have the same effect, plus a toast.
		app.sendBroadcast(new Intent("com.prilevio.SESSION_ID_ERROR"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), started(again));
		assertEquals("Your session has ended, please sign in again", ShadowToast.getTextOfLatestToast());
	}
}
