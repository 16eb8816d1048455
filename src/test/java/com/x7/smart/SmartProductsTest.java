/*
 * Tests ProductInfo's factory CreateAdevice and the control panels it returns, each built against
 * host "30001" with password "123". Panels are shown into a plain RelativeLayout inside a fresh
 * Activity. They are driven by clicking views found by tag or by text. Results are read from what
 * Hub "30001" received and stored, from PafX7DB rows, from the latest dialog, from shadow
 * Bluetooth objects and from registered receivers. Where a step finishes on the looper or another
 * thread, the assertion first waits with waitFor or Idle.until.
 */
package com.x7.smart;

import static com.prilevio.SmartFixture.find;
import static com.prilevio.SmartFixture.waitFor;
import static com.prilevio.SmartFixture.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldevia.ColorPickerTouchView;
import com.caldevia.PafX7DB;
import com.landalia.data.Contact;
import com.prilevio.AppTestRunner;
import com.prilevio.Idle;
import com.prilevio.SmartFixture;
import com.x7.data.PafActions;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;

import standin.Hub;

@RunWith(AppTestRunner.class)
public class SmartProductsTest {
	Contact host;
	Activity activity;
	ProductInfo products;

	@Before
	public void host() {
		host = SmartFixture.host("30001", "123");
		activity = Robolectric.setupActivity(Activity.class);
		// Each test gets a new ProductInfo bound to this host and activity.
		products = new ProductInfo(host, activity);
	}

	@Test
	public void panelIsChosenByTheFirstCharacterOfTheDeviceId() {
		// Each ID here starts with a different character, and all are created with the same second
		// argument "m0". The ID starting with "p" expects the base smartProducts class.
		Object[][] byId = { { "720000001", Switch.class }, { "810000001", Socket.class }, { "610000001", LineLight.class },
				{ "510000001", WindowsAndMotor.class }, { "110000001", RFControl.class }, { "410000001", Locker.class },
				{ "330000001", MRemote.class }, { "240000001", AlarmPro.class }, { "b10000001", BLControl.class },
				{ "p10000001", smartProducts.class } };
		for (Object[] device : byId)
			assertEquals(device[1], products.CreateAdevice((String) device[0], "m0").getClass());
		// substring(1) drops the first character of the type text, so only the rest of the
		// description is compared.
		assertEquals("-gang single-live wall switch", ProductInfo.getTypeByID("720000001").substring(1));
	}

	@Test
	public void socketKeepsTheHubsStatusWhileNoPanelIsOpen() {
		Socket socket = (Socket) products.CreateAdevice("810000001", "m0");
		// The status arrives before any panel is shown, and the socket still keeps "1" as its
		// first status.
		products.UpdateAdevice(socket, "810000001", "m1#0", "0");
		assertEquals("1", socket.Statuses.get(0));
	}

	@Test
	public void remoteSceneRowShowsThePartStoredForItsTab() throws Exception {
		// tab 3 of this remote is "off" (11) in scene 2; another remote's row must not leak in
		PafX7DB.SmartDB.SmartSite.updSmartSiteStatus("110000001", "&2!11#", "2", "3", "30001");
		PafX7DB.SmartDB.SmartSite.updSmartSiteStatus("110000002", "&2!10#", "2", "4", "30001");
		RFControl remote = (RFControl) products.CreateAdevice("110000001", "m0");
		// Tab n is read at index size - n - 1. With eight entries, tab 3 is index 4 and tab 4 is
		// index 3. Tab 4 reading "00" shows that the other remote's row was not used.
		remote.getSiteData("2");
		assertEquals("11", remote.Sites_Status.get(remote.Sites_Status.size() - 3 - 1));
		assertEquals("00", remote.Sites_Status.get(remote.Sites_Status.size() - 4 - 1));

		// the light tab's R key is 6*20+8 = 128, sent in group B with the number unchanged
		RelativeLayout panel = new RelativeLayout(activity);
		remote.showControlChildern(panel);
		remote.DOExit();
		// The "D6" tab is selected before its key "Button_6_8" is pressed.
		panel.findViewWithTag("D6").performClick();
		panel.findViewWithTag("Button_6_8").performClick();
		waitFor(() -> Hub.get("30001").received.contains("IPC1=110000001,B128#"));
		// The Hub stores the key number exactly as it was sent.
		assertEquals("128", Hub.get("30001").devices.get("110000001").get("key"));
	}

	@Test
	public void keyOnTheFirstOfTwoRemotePanelsSendsToItsOwnRemote() throws Exception {
		RFControl first = (RFControl) products.CreateAdevice("110000001", "m0");
		RFControl second = (RFControl) products.CreateAdevice("110000002", "m0");
		RelativeLayout firstPanel = new RelativeLayout(activity);
		first.showControlChildern(firstPanel);
		second.showControlChildern(new RelativeLayout(activity));
		first.DOExit();
		second.DOExit();
		// The second panel was shown last, yet a key on the first panel must still be sent for
		// 110000001.
		firstPanel.findViewWithTag("Button_0_0").performClick();
		waitFor(() -> Hub.get("30001").received.contains("IPC1=110000001,A0#"));
	}

	@Test
	public void lockOpenPasswordIsMasked() {
		RelativeLayout panel = new RelativeLayout(activity);
		((Locker) products.CreateAdevice("410000001", "m0")).showControlChildern(panel);
		// The open switch raises a dialog, and its EditText must hide the typed password.
		panel.findViewWithTag("Switch_open").performClick();
		EditText field = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
		assertTrue(field.getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	@Test
	public void ledStripStopsResendingWhenItsSceneDialogIsCancelled() {
		LineLight strip = (LineLight) products.CreateAdevice("610000001", "m0");
		LinearLayout row = new LinearLayout(activity);
		strip.showSiteChildrenLay(row, "1");
		row.findViewWithTag("SiteSet_610000001").performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View picker = find(dialog.getWindow().getDecorView(), ColorPickerTouchView.class);
		long t = SystemClock.uptimeMillis();
		// A touch on the picker sets isChangeColor. Cancelling the dialog and draining the looper
		// must clear it again.
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(strip.isChangeColor);
		dialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(strip.isChangeColor);
	}

	@Test
	public void bluetoothPanelListsThePairedDevices() throws Exception {
		BluetoothDevice speaker = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		shadowOf(speaker).setName("Kitchen speaker");
		// The bonded set is given to the adapter before the panel is shown.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(speaker));
		final RelativeLayout panel = new RelativeLayout(activity);
		// Here the panel is attached to the activity's window before it is filled.
		activity.setContentView(panel);
		((BLControl) products.CreateAdevice("b10000001", "m0")).showControlChildern(panel);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return withText(panel, "Kitchen speaker") != null;
			}
		});
		assertNotNull(withText(panel, "Bluetooth devices"));
	}

	@Test
	public void tappingASecondBluetoothDeviceConnectsThatDevice() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice first = adapter.getRemoteDevice("00:11:22:33:44:55");
		BluetoothDevice second = adapter.getRemoteDevice("00:11:22:33:44:66");
		shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(first, second)));
		RelativeLayout panel = new RelativeLayout(activity);
		((BLControl) products.CreateAdevice("b10000001", "m0")).showControlChildern(panel);
		// Device rows are tagged with their MAC address, and the test waits until the second row
		// exists.
		Idle.until(() -> panel.findViewWithTag(second.getAddress()) != null);
		panel.findViewWithTag(first.getAddress()).performClick();
		// A tap must open a GATT connection on that device. The second tap, on another row, must
		// open one on the second device as well.
		Idle.until(() -> !shadowOf(first).getBluetoothGatts().isEmpty());
		panel.findViewWithTag(second.getAddress()).performClick();
		Idle.until(() -> !shadowOf(second).getBluetoothGatts().isEmpty());
	}

	@Test
	public void bluetoothPanelOpensOnADeviceWithoutBluetooth() {
		// With Bluetooth reported as unsupported, the panel must still open with its heading.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		RelativeLayout panel = new RelativeLayout(activity);
		((BLControl) products.CreateAdevice("b10000001", "m0")).showControlChildern(panel);
		assertNotNull(withText(panel, "Bluetooth devices"));
	}

	@Test
	public void closedSocketPanelReleasesItsRelayReceiver() {
		RelativeLayout panel = new RelativeLayout(activity);
		activity.setContentView(panel);
		((Socket) products.CreateAdevice("810000001", "m0")).showControlChildern(panel);
		// Removing the panel's views must unregister the receiver for the relay start action.
		panel.removeAllViews();
		assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(new Intent(PafActions.PafSmartActions.ACTION_SMARTRELAYBEGINSTART)).isEmpty());
	}

	@Test
	public void relayLinkUndoneAtOnceLeavesNoLink() {
		// One switch named "Hall" is stored under host 30001, so the relay dialog has an entry to
		// list.
		PafX7DB.SmartDB.SmartProducts.addSmartID("720000001", "Hall", "0", "30001", "0");
		RelativeLayout panel = new RelativeLayout(activity);
		((Socket) products.CreateAdevice("810000001", "m0")).showControlChildern(panel);
		withText(panel, "Relay").performClick();
		View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		TextView link = withText(list, "Link");
		link.performClick();
		// The first Link tap sends to the socket. The second tap, made straight after, sends to
		// the switch.
		Idle.until(() -> Hub.get("30001").received.contains("IPC1=810000001,Z1#"));
		link.performClick();
		Idle.until(() -> Hub.get("30001").received.contains("IPC1=720000001,WM#"));
		Idle.until(() -> withText(list, "Hall") != null);
		// Afterwards no relay row remains for the socket, and the button reads "Link" again.
		assertEquals(0, PafX7DB.SmartDB.SmartRelay.x7SmartRelay_getByRelayID("810000001").length());
		assertEquals("Link", link.getText().toString());
	}
}
