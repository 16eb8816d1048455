/*
 * Checks the alert screen SmartDialog that a device report opens. alertFor has hub 30001 send a
 * report, waits for the app to start an activity, checks that it is SmartDialog, and builds it
 * from that intent. The tests then look for the alert text and press its button, checking that the
 * host's camera plays or receives an unlock.
 */
package com.x7.smartActivity;

import static com.prilevio.SmartFixture.find;
import static com.prilevio.SmartFixture.waitFor;
import static com.prilevio.SmartFixture.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prilevio.AppTestRunner;
import com.prilevio.SmartFixture;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Camera;
import standin.Hub;

@RunWith(AppTestRunner.class)
public class SmartDialogTest {
	@Before
	public void host() {
		// The password "123" given here is the one the door test types into the password dialog.
		SmartFixture.host("30001", "123");
	}

	/** The alert screen a device's report opens. */
	View alertFor(String deviceId, String code) throws Exception {
		Hub.get("30001").report(deviceId, code);
		// A one-element array lets the anonymous Callable hand the intent back out.
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so it is kept the first
				// time it is not null.
				started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertEquals(SmartDialog.class.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(SmartDialog.class, started[0]).setup().get().findViewById(android.R.id.content);
	}

	@Test
	public void lockAlarmFromTheHubOpensTheAlertWithItsTextAndCamera() throws Exception {
		View root = alertFor("411111111", "q17#");
		assertNotNull(withText(root, "Host:[Home]\nThe lock is being forced"));

		// its view button shows the host's camera
		withText(root, "View").performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Camera.get("30001").playing;
			}
		});
	}

	@Test
	public void doorBellAlarmIsReadCommaSeparatedAndItsOpenButtonUnlocksTheDoor() throws Exception {
		// type 1 on input 0: someone at the door
		View root = alertFor("paf-110", "1,1,0,0#0");
		assertNotNull(withText(root, "Host:[Home]\nSomeone is at the door"));

		// "Open" first asks for the host password; only after OK does the unlock reach the camera.
		withText(root, "Open").performClick();
		Dialog password = ShadowDialog.getLatestDialog();
		EditText field = find(password.getWindow().getDecorView(), EditText.class);
		field.setText("123");
		withText(password.getWindow().getDecorView(), "OK").performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Camera.get("30001").gpioPulses == 1;
			}
		});
		// Besides the single GPIO pulse, the camera must have received the unlock command.
		assertTrue(Camera.get("30001").commands.contains("IPC1anerfa:unlock"));
	}
}
