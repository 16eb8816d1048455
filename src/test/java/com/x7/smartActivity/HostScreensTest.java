/*
 * Robolectric tests that drive the host screens: Wi-Fi setup, adding a host by ID or from a
 * local-network search, renaming and deleting it, changing its admin password, updating its
 * firmware, writing a net ID and opening a web page. Before each test the shared state is reset:
 * the Hub entries, the FList contact list, the P2P handler, the CloudServer tables and the local
 * database, and LAN broadcasts are sent to loopback. The helpers host, broadcast and joinWifi
 * register a host, look for a sent broadcast, and put the phone on one Wi-Fi network. Each test
 * clicks through a screen, waits through Idle.until for background work, and then checks the
 * views, the started intent, the toasts and the Hub or CloudServer state.
 */
package com.x7.smartActivity;

import static com.x7.smartActivity.AccountScreensTest.error;
import static com.x7.smartActivity.AccountScreensTest.text;
import static com.x7.smartActivity.AccountScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.widget.ListView;

import com.caldevia.PafX7DB;
import com.caldevia.UDPHelper;
import com.landalia.SettingListener;
import com.landalia.activity.ModifyNpcPasswordActivity;
import com.landalia.data.Contact;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.FList;
import com.p2p.core.P2PHandler;
import com.prilevio.AppTestRunner;
import com.prilevio.Idle;
import com.prilevio.R;
import com.x7.X7Model.ConfigWifiModel;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.CloudServer;
import standin.Hub;
import standin.Lan;

@RunWith(AppTestRunner.class)
public class HostScreensTest {
	/**
	 * The Robolectric application context, used for system services, broadcasts and intents.
	 */
	Context app = RuntimeEnvironment.getApplication();

	/**
	 * Runs before every test. The hubs and contacts are cleared first, so no host from an earlier
	 * test is still known. The loopback broadcast address keeps LAN discovery on this machine.
	 */
	@Before
	public void hostsOfThisMachine() throws Exception {
		Hub.reset();
		FList.getInstance().list().clear();
		P2PHandler.getInstance().p2pInit(app, null, new SettingListener());
		CloudServer.start();
		PafX7DB.ShareToos.initializeDB(app);
		UDPHelper.LanBroadcast = "127.0.0.1";
	}

	/**
	 * Registers one host on both sides. The Hub entry gets the plain password. The Contact keeps
	 * the plain password in userPassword and the EntryPassword form in contactPassword, and it is
	 * inserted into FList. The contact is returned so a test can pass it to a screen as an intent
	 * extra.
	 */
	static Contact host(String id, String password) {
		Hub.get(id).password = password;
		Contact c = new Contact();
		c.contactId = id;
		c.contactName = "X7";
		c.userPassword = password;
		// This is the same EntryPassword form that Hub.accepts is checked against in
		// adminPasswordIsChangedOnlyWithTheOldOne.
		c.contactPassword = P2PHandler.getInstance().EntryPassword(password);
		FList.getInstance().insert(c);
		return c;
	}

	/**
	 * Walks every intent sent through the application's shadow and returns true at the first one
	 * whose action matches. It returns false when none matches, including when nothing was sent.
	 * action must not be null, because equals is called on it.
	 */
	static boolean broadcast(String action) {
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if (action.equals(i.getAction()))
				return true;
		return false;
	}

	/** The phone is on the WPA2 Wi-Fi ssid at 2.4 GHz, the only one its scan finds. */
	static void joinWifi(String ssid, String bssid) {
		// The connection info and the scan results are both set, so code that reads the current
		// network and code that scans see the same SSID and BSSID.
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setBSSID(bssid);
		shadowOf(wifi).setConnectionInfo(info);
		ScanResult net = new ScanResult();
		net.SSID = ssid;
		net.BSSID = bssid;
		net.capabilities = "[WPA2-PSK-CCMP][ESS]";
		// 2437 MHz lies in the 2.4 GHz band, which is what the setup screen labels.
		net.frequency = 2437;
		// A one-element list makes this network the only scan result.
		shadowOf(wifi).setScanResults(Arrays.asList(net));
	}

	@Test
	public void newHostJoinsTheWifiAndGoesOnToBeAdded() {
		joinWifi("HomeNet", "00:11:22:33:44:55");
		// Hub 7654321 is marked as awaiting Wi-Fi, and that ID is the one the add-host intent is
		// expected to carry.
		Hub.get("7654321").awaitingWifi = true;

		ConfigWifiActivity a = Robolectric.setupActivity(ConfigWifiActivity.class);
		// Step 0 shows the SSID with the band suffix for the 2437 MHz network that joinWifi
		// reports.
		assertTrue(text(a, R.id.SmartWifiConfig_0_content).contains("HomeNet(2.4Ghz)"));
		a.findViewById(R.id.SmartWifiConfig_0_button).performClick();
		a.findViewById(R.id.SmartWifiConfig_1_button).performClick();
		a.findViewById(R.id.SmartWifiConfig_2_button).performClick();
		type(a, R.id.configwifi_step3_img, "secret1");
		a.findViewById(R.id.SmartWifiConfig_3_button).performClick();
		// kept for the next setup
		assertEquals("secret1", ConfigWifiModel.getLocalPassword("HomeNet"));

		// Step 4 hands off to background work. The test therefore peeks until an activity is
		// started before it takes the intent, because getNextStartedActivity removes it.
		a.findViewById(R.id.SmartWifiConfig_4_button).performClick();
		Idle.until(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent add = shadowOf(a).getNextStartedActivity();
		assertEquals(AddHostActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("7654321", add.getStringExtra("ContactID"));
		// The defaults passed to getIntExtra (0) and getBooleanExtra (true) differ from the
		// expected values, so a missing extra fails the assertions.
		assertEquals(3, add.getIntExtra("AddType", 0));
		assertFalse(add.getBooleanExtra("IsPassword", true));
		assertEquals("1", add.getStringExtra("ipflag"));
		// The hub received the password typed at step 3.
		assertEquals("secret1", Hub.get("7654321").wifiPassword);
	}

	@Test
	public void wifiPasswordIsStillOfferedAfterManyMoreAreSaved() {
		// with shared storage mounted, the passwords still stay in the app's own files
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		joinWifi("HomeNet", "00:11:22:33:44:55");
		ConfigWifiModel.savePassword2Local("HomeNet", "secret1");
		// later setups on sixty other Wi-Fis
		for (int i = 0; i < 60; i++)
			ConfigWifiModel.savePassword2Local("Office" + i, "password" + i);
		// The key file is looked for under shared storage, where it must be absent.
		assertFalse(new java.io.File(Environment.getExternalStorageDirectory(), "X7Data/myKey2.key").exists());

		ConfigWifiActivity a = Robolectric.setupActivity(ConfigWifiActivity.class);
		a.findViewById(R.id.SmartWifiConfig_0_button).performClick();
		a.findViewById(R.id.SmartWifiConfig_1_button).performClick();
		a.findViewById(R.id.SmartWifiConfig_2_button).performClick();
		// The password field is configwifi_step3_img; it is expected to be filled with HomeNet's
		// saved password.
		assertEquals("secret1", text(a, R.id.configwifi_step3_img));
	}

	@Test
	public void setupNeedsWifi() {
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		ConfigWifiActivity a = Robolectric.setupActivity(ConfigWifiActivity.class);
		a.findViewById(R.id.SmartWifiConfig_0_button).performClick();
		assertEquals("The phone is not on a Wi-Fi", error(a, R.id.SmartWifiConfig_0_content).toString());
		assertEquals(android.view.View.GONE, a.findViewById(R.id.ll_configwifi_step1).getVisibility());
	}

	@Test
	public void wifiLostDuringSetupIsToldAtTheNextStep() {
		// Only the SSID is set, with no BSSID or scan results, so step 0 and step 1 can pass
		// before the network is lost.
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("HomeNet");
		shadowOf(wifi).setConnectionInfo(info);
		ConfigWifiActivity a = Robolectric.setupActivity(ConfigWifiActivity.class);
		a.findViewById(R.id.SmartWifiConfig_0_button).performClick();
		a.findViewById(R.id.SmartWifiConfig_1_button).performClick();
		wifi.setWifiEnabled(false);
		// The connectivity broadcast lets the open screen notice the loss. The test waits for the
		// message before it clicks step 2.
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		Idle.until(() -> text(a, R.id.SmartWifiConfig_0_content).contains("The phone is not on a Wi-Fi"));
		a.findViewById(R.id.SmartWifiConfig_2_button).performClick();
		assertEquals("The phone is not on a Wi-Fi", error(a, R.id.SmartWifiConfig_0_content).toString());
	}

	@Test
	public void hostIsAddedByIdAndAnInvalidIdIsRefused() {
		Map<String, String> row = new LinkedHashMap<String, String>();
		row.put("passPointID", "5550002");
		row.put("ProType", "2");
		row.put("passDevNum", "10");
		// Clearing first leaves the single passPoint row for 5550002. Its ProType 2 should end up
		// in the contact's passPointType.
		CloudServer.clear();
		CloudServer.tables.put("passPoint", new java.util.ArrayList<Map<String, String>>(Arrays.asList(row)));
		Hub.get("5550002").password = "123";

		AddHostActivity a = Robolectric.setupActivity(AddHostActivity.class);
		// A four-digit ID that starts with 0 is refused with a toast, and the screen stays open.
		type(a, R.id.input_device_id, "0555");
		a.findViewById(R.id.bt_ensure).performClick();
		assertEquals("Invalid device ID", ShadowToast.getTextOfLatestToast());

		type(a, R.id.input_device_id, "5550002");
		type(a, R.id.input_contact_name, "Hall");
		type(a, R.id.input_contact_pwd, "123");
		a.findViewById(R.id.bt_ensure).performClick();
		// The add runs in the background; a finishing screen marks its end.
		Idle.until(a::isFinishing);
		assertEquals("Added", ShadowToast.getTextOfLatestToast());
		assertEquals(2, FList.isContact("5550002").passPointType);
		assertEquals("Hall", FList.isContact("5550002").contactName);
		assertTrue(broadcast("com.prilevioACTION_SMARTCONTADDSUC"));
	}

	@Test
	public void hostIsRenamedThenDeleted() {
		Account account = new Account();
		// An active account is set before the screen opens, for the rename and delete it performs.
		account.three_number = "01000001";
		AccountPersist.getInstance().setActiveAccount(app, account);
		Contact c = host("5550003", "123");
		ConfigHostActivity a = Robolectric.buildActivity(ConfigHostActivity.class, new Intent(app, ConfigHostActivity.class)
				.putExtra("Contact", c)).setup().get();
		// An empty name is refused with an error on the name field, and nothing is saved.
		type(a, R.id.et_Name, "");
		a.findViewById(R.id.tx_Save).performClick();
		assertEquals("Host name", error(a, R.id.et_Name).toString());

		type(a, R.id.et_Name, "Kitchen");
		a.findViewById(R.id.tx_Save).performClick();
		assertEquals("Kitchen", FList.isContact("5550003").contactName);
		assertEquals("Changed", text(a, R.id.tx_Save));

		a.findViewById(R.id.ll_DeleteContact).performClick();
		// The deletion happens only after the positive button of the confirm dialog is clicked.
		// The test then waits until FList no longer holds the host.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Idle.until(() -> FList.isContact("5550003") == null);
		assertTrue(broadcast("com.prilevio.DELETE_DEVICE_ALL"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void adminPasswordIsChangedOnlyWithTheOldOne() {
		Contact c = host("5550004", "123");
		ModifyNpcPasswordActivity a = Robolectric.buildActivity(ModifyNpcPasswordActivity.class,
				new Intent(app, ModifyNpcPasswordActivity.class).putExtra("contact", c)).setup().get();
		// A wrong old password (999 against 123) is refused. The check is not immediate, so the
		// test waits for the error to appear.
		type(a, R.id.et_old_pwd, "999");
		type(a, R.id.et_new_pwd, "456789");
		type(a, R.id.et_re_new_pwd, "456789");
		a.findViewById(R.id.tx_modify_ok).performClick();
		Idle.until(() -> error(a, R.id.et_old_pwd) != null);
		assertEquals("Wrong password", error(a, R.id.et_old_pwd).toString());

		type(a, R.id.et_old_pwd, "123");
		a.findViewById(R.id.tx_modify_ok).performClick();
		// The test waits until the contact's userPassword holds the new value. The hub must then
		// accept only the EntryPassword form of the new password.
		Idle.until(() -> "456789".equals(FList.isContact("5550004").userPassword));
		assertTrue(a.isFinishing());
		assertTrue(Hub.get("5550004").accepts(P2PHandler.getInstance().EntryPassword("456789")));
		assertFalse(Hub.get("5550004").accepts(P2PHandler.getInstance().EntryPassword("123")));
	}

	@Test
	public void hostsOnTheLocalNetworkAreFoundAndOneIsAdded() throws Exception {
		// Lan is started and hub 5550005 is given ipMark 1 before the screen opens, so the search
		// finds exactly that one host.
		Lan.start();
		Hub.get("5550005").ipMark = "1";
		ShakeActivity a = Robolectric.setupActivity(ShakeActivity.class);
		Idle.until(() -> text(a, R.id.tx_shake_state).startsWith("Search ended"));
		ListView list = (ListView) a.findViewById(R.id.lv_shake_devices);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Host 5550005", list.getAdapter().getItem(0));
		assertTrue(FList.localDevices.containsKey("5550005"));

		// Tapping the found row opens the add screen with AddType 1 (local network), unlike the 3
		// used after Wi-Fi setup.
		shadowOf(list).performItemClick(0);
		Intent add = shadowOf(a).getNextStartedActivity();
		assertEquals(AddHostActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("5550005", add.getStringExtra("ContactID"));
		assertEquals(1, add.getIntExtra("AddType", 0));
		assertFalse(add.getBooleanExtra("IsPassword", true));
	}

	@Test
	public void firmwareIsCheckedAndUpdated() {
		Hub.get("5550006").password = "123";
		// The hub offers version 13.0.2. A check shows that version at the end of tx_newVersion,
		// and an update copies it into curVersion.
		Hub.get("5550006").upgVersion = "13.0.2";
		UpdateActivity a = Robolectric.setupActivity(UpdateActivity.class);
		// As with adding a host, a four-digit ID that starts with 0 is refused.
		type(a, R.id.et_ID, "0123");
		a.findViewById(R.id.tx_check).performClick();
		assertEquals("Invalid device ID", ShadowToast.getTextOfLatestToast());

		type(a, R.id.et_ID, "5550006");
		type(a, R.id.et_password, "123");
		a.findViewById(R.id.tx_check).performClick();
		Idle.until(() -> text(a, R.id.tx_newVersion).endsWith("13.0.2"));
		a.findViewById(R.id.tx_update).performClick();
		// The test waits until the progress text equals the exact string the screen sets when the
		// update completes.
		Idle.until(() -> text(a, R.id.tx_progress).equals("更新成功"));
		assertEquals("13.0.2", Hub.get("5550006").curVersion);
		// once updated, the screen may be left
		a.findViewById(R.id.tx_exit).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void netIdIsWrittenToTheHub() {
		// BindedNetIDS starts empty here, so the NetID read below is the one this write produced.
		CloudServer.clear();
		host("5550007", "123");
		WriteNumberActivity a = Robolectric.setupActivity(WriteNumberActivity.class);
		type(a, R.id.et_ContactID, "5550007");
		type(a, R.id.et_ContactPSD, "123");
		type(a, R.id.et_Type, "2");
		type(a, R.id.et_Number, "10");
		a.findViewById(R.id.tx_Write).performClick();
		Idle.until(() -> ShadowToast.showedToast("写号成功"));
		// The NetID is read from the first row the cloud stored. It must appear in the screen's
		// toast and in the command the hub received.
		String netId = CloudServer.tables.get("BindedNetIDS").get(0).get("NetID");
		assertTrue(ShadowToast.showedToast("获取到ID号：" + netId));
		assertTrue(Hub.get("5550007").received.contains("IPC1=" + netId + ",ID#"));
	}

	@Test
	public void webPageIsOpenedOverHttp() {
		AboutActivityweb a = Robolectric.buildActivity(AboutActivityweb.class, new Intent(app, AboutActivityweb.class)
				.putExtra("URL", "example.com/help").putExtra("Title", "Help")).setup().get();
		assertEquals("Help", text(a, R.id.chat_name));
		assertEquals("http://example.com/help", shadowOf((android.webkit.WebView) a.findViewById(R.id.wv_about)).getLastLoadedUrl());
	}
}
