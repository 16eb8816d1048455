/*
 * Checks the scene screen SiteSetting for hub 30001. Devices are added to the SmartProducts table,
 * the hub is given their scene parts, and the screen is opened on scene 2, "Away", through intent
 * extras. The first test reads the part buttons, changes one and saves it, then renames the scene
 * through a long-click dialog. The second checks that a hub report for an unlisted device does not
 * stop later reports being shown. Results are read from the hub's received commands and the
 * PafX7DB tables.
 */
package com.x7.smartActivity;

import static com.prilevio.SmartFixture.find;
import static com.prilevio.SmartFixture.waitFor;
import static com.prilevio.SmartFixture.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldevia.PafX7DB;
import com.landalia.data.Contact;
import com.prilevio.AppTestRunner;
import com.prilevio.SmartFixture;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.Hub;

@RunWith(AppTestRunner.class)
public class SiteSettingTest {
	@Test
	public void deviceGetsItsPartInTheSceneAndTheSceneIsRenamed() throws Exception {
		Contact host = SmartFixture.host("30001", "123");
		PafX7DB.SmartDB.SmartProducts.addSmartID("810000001", "Lamp", "0", "30001", "0");
		PafX7DB.SmartDB.SmartProducts.addSmartID("720000001", "Hall", "0", "30001", "0");
		// parts that only the hub holds (set from another phone): socket off, switch gang 1 on and gang 2 off
		Hub.get("30001").apply("IPC1=810000001,&2!3#");
		Hub.get("30001").apply("IPC1=720000001,&2!14#");
		// The extras name the scene by number, name and an id made of contact id, "_Site_" and
		// number.
		Intent open = new Intent().putExtra("contact", host).putExtra("selectedSiteNum", 2)
				.putExtra("selectedSiteName", "Away").putExtra("selectedSiteID", "30001_Site_2");
		SiteSetting screen = Robolectric.buildActivity(SiteSetting.class, open).setup().get();
		final View root = screen.findViewById(android.R.id.content);

		// Part buttons are tagged with device id, "_SITE_SWITCH_" and a gang index from 0: the
		// socket has 0, the two-gang switch has 0 and 1.
		final TextView part = (TextView) root.findViewWithTag("810000001_SITE_SWITCH_0");
		final TextView gang1 = (TextView) root.findViewWithTag("720000001_SITE_SWITCH_0");
		final TextView gang2 = (TextView) root.findViewWithTag("720000001_SITE_SWITCH_1");
		// The parts are filled in from the hub after the screen opens, so the test waits rather
		// than reading them at once.
		waitFor(() -> part.getText().toString().equals("Off") && gang1.getText().toString().equals("On"));
		assertEquals("Off", gang2.getText().toString());

		// Two clicks starting from "Off" end on "On", the change that OK must then send.
		part.performClick();
		part.performClick();
		assertEquals("On", part.getText().toString());
		// OK must both send the changed part to the hub and store it in SmartSite under scene "2".
		withText(root, "OK").performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Hub.get("30001").received.contains("IPC1=810000001,&2!2#");
			}
		});
		assertEquals("&2!2#", PafX7DB.SmartDB.SmartSite.getSmartSiteStatusByID("810000001", "2").getJSONObject(0).getString("Status"));

		// A long click on the scene name opens a dialog whose EditText takes the new name.
		withText(root, "Away").performLongClick();
		Dialog rename = ShadowDialog.getLatestDialog();
		find(rename.getWindow().getDecorView(), EditText.class).setText("Yard");
		withText(rename.getWindow().getDecorView(), "OK").performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return withText(root, "Yard") != null;
			}
		});
		// The new name is read back from the first SmartSite row for the host.
		assertEquals("Yard", PafX7DB.SmartDB.SmartSite.getAllSmartSite("30001").getJSONObject(0).getString("Name"));
	}

	@Test
	public void hubAnswerForADeviceNotInTheSceneListIsPassedOver() throws Exception {
		Contact host = SmartFixture.host("30001", "123");
		PafX7DB.SmartDB.SmartProducts.addSmartID("810000001", "Lamp", "0", "30001", "0");
		Hub.get("30001").apply("IPC1=810000001,&2!3#");
		Intent open = new Intent().putExtra("contact", host).putExtra("selectedSiteNum", 2)
				.putExtra("selectedSiteName", "Away").putExtra("selectedSiteID", "30001_Site_2");
		SiteSetting screen = Robolectric.buildActivity(SiteSetting.class, open).setup().get();
		final TextView part = (TextView) screen.findViewById(android.R.id.content).findViewWithTag("810000001_SITE_SWITCH_0");
		waitFor(() -> part.getText().toString().equals("Off"));
		// a part of this scene held by the hub for a device this phone does not list
		Hub.get("30001").report("820000009", "&2!3#");
		// A later report for the listed socket must still turn its button on.
		Hub.get("30001").report("810000001", "&2!2#");
		waitFor(() -> part.getText().toString().equals("On"));
	}
}
