/*
 * Before each test, opens PlugMainActivity connected to a BleDevice plug at one MAC. The tests
 * then check the switch frame on fff1, the status text after a notification, and the two timer
 * frames on fff5.
 */
package com.draletro;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.draletro.activity.PlugMainActivity;
import com.draletro.applight.WnHooAPP;
import com.draletro.bean.DataBLE;
import com.draletro.bean.DataTimer;
import com.prilevio.AppTestRunner;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class PlugScreenTest {
	private static final String MAC = "AA:BB:CC:DD:EE:11";
	private BleDevice plug;
	private PlugMainActivity activity;

	@Before
	public void connect() {
		WnHooAPP.reLoadPlugList();
		DataBLE data = new DataBLE();
		data.setId(MAC);
		data.setName("Heater");
		WnHooAPP.addPlug(data);
		// In these tests, fff1 carries the switch and fff5 the timers.
		plug = new BleDevice(MAC, "AddLight_PLUG", "fff1", "fff2", "fff3", "ffb7", "fff5", "fff6");
		BleDevice.bindLeService();
		Intent intent = new Intent().putExtra("BLUETOOTH_ADDRESS", MAC);
		activity = Robolectric.buildActivity(PlugMainActivity.class, intent).setup().get();
		// Lets the posted connection finish before each test.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void switchReachesThePlugAndItsNotificationShows() {
		TextView status = activity.findViewById(R.id.plug_text_status);
		activity.findViewById(R.id.plug_switch_button).performClick();
		// Switching on writes 11 to fff1, and the status text changes straight away, before any
		// notification arrives.
		assertEquals(Arrays.asList("11"), plug.written("fff1"));
		assertEquals("已开启", status.getText().toString());

		// A notification of 0x10 must change the status text back once idling lets the update run.
		plug.notify("fff1", (byte) 0x10);
		ShadowLooper.idleMainLooper(200, MILLISECONDS);
		assertEquals("已关闭", status.getText().toString());
	}

	@Test
	public void offHalfOfATimerCarriesItsOwnEnableFlag() {
		DataTimer timer = new DataTimer();
		timer.setId(2);
		timer.setEnable_open(true);
		timer.setEnable_close(false);
		timer.setTime(new int[] { 7, 30, 22, 0 });
		timer.setDay(new int[] { 1, 0, 0, 0, 0, 0, 1 });
		// Stores timer 2, then gives its writes 200 ms of looper time.
		PlugMainActivity.addTimers(timer, true);
		ShadowLooper.idleMainLooper(200, MILLISECONDS);
		// The on half 02 01 01 41 07 1E 01 is 07:30 with enable 01. The off half 03 01 00 41 16 00
		// 00 is 22:00 with enable 00, from the timer's own false.
		assertEquals(Arrays.asList("020101410" + "71E01", "03010041160000"), plug.written("fff5"));
	}
}
