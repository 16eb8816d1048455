package com.x7.smartActivity;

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
		SmartFixture.host("30001", "123");
	}

	Intent startedAlert() throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertEquals(SmartDialog.class.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	@Test
	public void lockAlarmFromTheHubOpensTheAlertWithItsText() throws Exception {
		Hub.get("30001").report("411111111", "q17#");
		SmartDialog alert = Robolectric.buildActivity(SmartDialog.class, startedAlert()).setup().get();
		View root = alert.findViewById(android.R.id.content);
		assertNotNull(withText(root, "Host:[Home]\nThe lock is being forced"));
		assertNotNull(withText(root, "View"));
	}

	@Test
	public void doorBellAlarmIsReadCommaSeparatedAndItsOpenButtonUnlocksTheDoor() throws Exception {
		// type 1 on input 0: someone at the door
		Hub.get("30001").report("paf-110", "1,1,0,0#0");
		SmartDialog alert = Robolectric.buildActivity(SmartDialog.class, startedAlert()).setup().get();
		View root = alert.findViewById(android.R.id.content);
		assertNotNull(withText(root, "Host:[Home]\nSomeone is at the door"));

		withText(root, "Open").performClick();
		Dialog password = ShadowDialog.getLatestDialog();
		EditText field = (EditText) find(password.getWindow().getDecorView(), EditText.class);
		field.setText("123");
		withText(password.getWindow().getDecorView(), "OK").performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return Camera.get("30001").gpioPulses == 1;
			}
		});
		assertTrue(Camera.get("30001").commands.contains("IPC1anerfa:unlock"));
	}

	static View find(View v, Class<?> type) {
		if (type.isInstance(v))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}
}
