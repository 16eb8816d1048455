/*
 * Exercises the room panel Houses inside a bare Activity. openHouses builds it for hub 30001 with
 * switch 720000001, named "Hall", and registers a receiver that passes each device-status
 * broadcast to UpdDevData. The tests press the switch's gangs and check both the hub and the
 * panel, move the device to another room through the long-click dialogs, and delete rooms until
 * one is left.
 */
package com.x7.smartbutton;

import static com.prilevio.SmartFixture.waitFor;
import static com.prilevio.SmartFixture.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldevia.PafX7DB;
import com.landalia.data.Contact;
import com.prilevio.AppTestRunner;
import com.prilevio.SmartFixture;
import com.x7.data.PafActions;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.Hub;

@RunWith(AppTestRunner.class)
public class HousesTest {
	/**
	 * Set by openHouses before each test and shared by all three tests.
	 */
	Contact host;
	Activity activity;
	RelativeLayout root;
	Houses houses;

	@Before
	public void openHouses() throws Exception {
		host = SmartFixture.host("30001", "123");
		PafX7DB.SmartDB.SmartProducts.addSmartID("720000001", "Hall", "0", "30001", "0");
		activity = Robolectric.setupActivity(Activity.class);
		root = new RelativeLayout(activity);
		activity.setContentView(root);
		houses = new Houses(activity, host);
		// Draws the rooms and devices into root; the wait below needs the "Hall" label to appear
		// there.
		houses.ChangeHouseView(root);
		// the main screen hands each device status the hub sends to the room panel
		activity.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The data is split at commas: the first field without its leading character is
				// the device id, and the second is the status.
				String[] reply = intent.getStringExtra("data").split(",");
				houses.UpdDevData(reply[0].substring(1), reply[1]);
			}
		}, new IntentFilter(PafActions.PafSmartActions.ACTION_ISSMARTGETDEVSTATUS));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return withText(root, "Hall") != null;
			}
		});
	}

	@Test
	public void switchButtonReachesTheHubAndItsReplyRepaintsThePanel() throws Exception {
		// gang 2 was switched on at the wall
		Hub.get("30001").device("720000001").put("gangs", "2");
		((android.view.View) withText(root, "Hall").getParent()).performClick();
		// Gang buttons are tagged with the device id, a comma and the gang index from 0.
		final TextView gang1 = (TextView) root.findViewWithTag("720000001,0");
		final TextView gang2 = (TextView) root.findViewWithTag("720000001,1");
		// Gang 2's caption is read before the hub's answer arrives and is taken as the "off" text.
		final String off = gang2.getText().toString();
		// the panel asks the switch its state when it opens; the answer shows gang 2 on
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !gang2.getText().toString().equals(off);
			}
		});

		// Pressing gang 1 must send N1 to the hub, after which both gangs show the same caption,
		// different from the "off" text.
		gang1.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !gang1.getText().toString().equals(off);
			}
		});
		assertTrue(Hub.get("30001").received.contains("IPC1=720000001,N1#"));
		assertEquals("3", Hub.get("30001").device("720000001").get("gangs"));
		assertEquals(gang1.getText(), gang2.getText());
		assertNotEquals(off, gang1.getText().toString());
	}

	@Test
	public void deviceMovedToARoomShowsOnlyInThatRoom() throws Exception {
		((android.view.View) withText(root, "Hall").getParent()).performLongClick();
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Room").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Bedroom").performClick();
		// The product's GroupID must now equal the tag of the Bedroom room view.
		String bedroom = PafX7DB.SmartDB.SmartProducts.getAllSmartPro("30001").getJSONObject(0).getString("GroupID");
		assertEquals(withText(root, "Bedroom").getTag(), bedroom);

		withText(root, "Living room").performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return withText(root, "Hall") == null;
			}
		});
		withText(root, "Bedroom").performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return withText(root, "Hall") != null;
			}
		});
	}

	@Test
	public void roomsDeletedDownToOneLeaveThatOneRoom() throws Exception {
		// Idling after each delete lets the deletion finish before the next long click. After
		// these three only Bedroom is left, on screen and in SmartHouse.
		for (String room : new String[] { "Living room", "Study", "Dining room" }) {
			withText(root, room).performLongClick();
			withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete").performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(withText(root, "Bedroom"));
		assertNull(withText(root, "Living room"));
		assertEquals(1, PafX7DB.SmartDB.SmartHouse.x7SmartGroups_GetByContID("30001").length());
	}
}
