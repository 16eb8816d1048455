/*
 * Drives the light screens through Robolectric against a BleDevice light at one MAC, with
 * characteristics ffb5 to ffba, and checks the frames each action writes. connect saves the light
 * with WnHooAPP, binds BluetoothLeMyService, opens LightMainActivity for that address and idles
 * the main looper so the posted connection runs. Tests with spinners or animations pause
 * ShadowChoreographer, so their frames do not advance the clock that idleMainLooper moves in fixed
 * steps. Timer tests compare ffb9 frames built from a slot, a day mask, hour, minute and an enable
 * flag.
 */
package com.draletro;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draletro.activity.BreathingLightActivity;
import com.draletro.activity.LightDeviceListActivityV2;
import com.draletro.activity.LightMainActivity;
import com.draletro.activity.ScanListActivity;
import com.draletro.activity.SleepActivity;
import com.draletro.activity.TimerEditActivity;
import com.draletro.applight.WnHooAPP;
import com.draletro.bean.DataBLE;
import com.draletro.bean.DataTimer;
import com.google.gson.Gson;
import com.prilevio.AppTestRunner;
import com.prilevio.Idle;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class LightScreensTest {
	private static final String MAC = "AA:BB:CC:DD:EE:01";

	/**
	 * Runs before each test. Each test then adds the plugs it needs with addPlug.
	 */
	@Before
	public void emptyStore() {
		WnHooAPP.reLoadPlugList();
	}

	private static BleDevice light() {
		// In the tests below, ffb5 receives colour, ffb6 brightness, ffb7 sleep, ffb9 timers and
		// ffba a clock frame.
		return new BleDevice(MAC, "WN_LIGHT_01", "ffb5", "ffb6", "ffb7", "ffb8", "ffb9", "ffba");
	}

	/** The light saved, its screen open and connected. */
	private static ActivityController<LightMainActivity> connect() {
		DataBLE data = new DataBLE();
		data.setId(MAC);
		data.setName("Desk");
		WnHooAPP.addPlug(data);
		BleDevice.bindLeService();
		Intent intent = new Intent().putExtra("BLUETOOTH_ADDRESS", MAC);
		// setup takes the activity through create, start and resume.
		ActivityController<LightMainActivity> activity = Robolectric.buildActivity(LightMainActivity.class, intent).setup();
		// Runs the posted connection callback and the work that follows it, so the screen is
		// connected when it is returned.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	@Test
	public void scanFindsAndAddsALight() {
		BleDevice light = light();
		// A device whose name is not a light name; the scan list must leave it out.
		BleDevice headset = new BleDevice("AA:BB:CC:DD:EE:02", "Headset");
		ShadowChoreographer.setPaused(true); // the search rings' frames must not move the clock on
		ScanListActivity scan = Robolectric.buildActivity(ScanListActivity.class).setup().get();
		// Lets two seconds pass before anything advertises.
		ShadowLooper.idleMainLooper(2, SECONDS);
		light.advertise();
		// A second advertisement from the same device must not add a second row.
		light.advertise();
		headset.advertise();
		// Lets the screen's timed work run for six more seconds before the list is checked.
		ShadowLooper.idleMainLooper(6, SECONDS);

		ListView list = scan.findViewById(R.id.scan_listview);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Intent next = shadowOf(scan).getNextStartedActivity();
		assertEquals(LightMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(MAC, next.getStringExtra("BLUETOOTH_ADDRESS"));
		// Choosing the light saves it under a name built from the last two MAC bytes, EE and 01.
		assertEquals("AddLight-EE01", WnHooAPP.searchPlug(MAC).getName());
	}

	@Test
	public void keptListSurvivesARestart() {
		BleDevice light = light();
		DataBLE data = new DataBLE();
		data.setId(MAC);
		data.setName("Desk");
		WnHooAPP.addPlug(data);
		// Only the in-memory list is cleared, so the screen must load the saved plug again.
		WnHooAPP.data_plug_list.clear(); // a new process starts with nothing in memory
		ShadowChoreographer.setPaused(true); // the refresh spinner's frames must not move the clock on

		LightDeviceListActivityV2 lights = Robolectric.buildActivity(LightDeviceListActivityV2.class).setup().get();
		ShadowLooper.idleMainLooper(2, SECONDS);
		light.advertise();
		ShadowLooper.idleMainLooper(6, SECONDS);
		ListView list = lights.findViewById(R.id.device_listview);
		assertEquals(2, list.getAdapter().getCount()); // the header and the light
		// Row 0 is the header, so the saved name Desk is at row 1.
		assertEquals("Desk", ((DataBLE) list.getAdapter().getItem(1)).getName());
		list.performItemClick(null, 1, 0);
		assertEquals(MAC, shadowOf(lights).getNextStartedActivity().getStringExtra("BLUETOOTH_ADDRESS"));
	}

	@Test
	public void colourAndBrightnessReachTheLight() {
		BleDevice light = light();
		connect().pause().stop().destroy(); // a light screen opened before, left for the list
		LightMainActivity activity = connect().get();
		assertEquals(2, light.written("ffba").size()); // the clock, right after each discovery

		((SeekBar) activity.findViewById(R.id.seek_bar_brightness)).setProgress(40);
		assertEquals(Arrays.asList("28"), light.written("ffb6"));

		// The colour tab is a fragment, and idling lets it show before its red button is clicked.
		activity.findViewById(R.id.footbar_radio_color1).performClick();
		ShadowLooper.idleMainLooper();
		activity.findViewById(R.id.fragment_color_red).performClick();
		// Red is expected as FF0000 followed by FF.
		assertEquals(Arrays.asList("FF0000FF"), light.written("ffb5"));

		ShadowLooper.idleMainLooper(15, SECONDS); // connected: the controls stay
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomList).getVisibility());
	}

	@Test
	public void closingAnOlderLightScreenLeavesTheNewerOneSending() {
		BleDevice light = light();
		ActivityController<LightMainActivity> older = connect().pause().stop(); // left under the list by the back arrow
		LightMainActivity activity = connect().get();
		// Destroying the older screen after the newer one has connected must not stop the newer
		// one's writes.
		older.destroy();
		// Drops the frames from both connections, so only the brightness write is checked.
		light.writes.clear();

		((SeekBar) activity.findViewById(R.id.seek_bar_brightness)).setProgress(40);
		assertEquals(Arrays.asList("28"), light.written("ffb6"));
	}

	@Test
	public void offlineScreenStillSetsTheBrightness() {
		BleDevice light = light();
		LightMainActivity activity = connect().get();
		activity.setDisConnected(); // what a dropped link runs; here the link itself stays
		ShadowLooper.idleMainLooper(15, SECONDS);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.bottomList).getVisibility()); // the offline view
		light.writes.clear();

		((SeekBar) activity.findViewById(R.id.seek_bar_brightness)).setProgress(40);
		activity.findViewById(R.id.btn_switch_light).performClick();
		// Both writes still reach ffb6: 0x28 for brightness, then 00 from the switch button.
		assertEquals(Arrays.asList("28", "00"), light.written("ffb6"));
	}

	@Test
	public void scanEndsAfterAQuickReturnToTheList() {
		// Getting the adapter also turns on the LE feature flag before the screen starts.
		BluetoothAdapter adapter = BleDevice.adapter();
		ShadowChoreographer.setPaused(true); // the refresh spinner's frames must not move the clock on
		ActivityController<LightDeviceListActivityV2> lights = Robolectric.buildActivity(LightDeviceListActivityV2.class).setup();
		ShadowLooper.idleMainLooper(7, SECONDS);
		lights.pause().resume(); // back within the first scan's window
		ShadowLooper.idleMainLooper(20, SECONDS);
		// With no scan callback left registered, the scans have been stopped.
		assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
	}

	@Test
	public void sleepReachesTheLightAndTheBackArrowDoesNot() {
		BleDevice light = light();
		connect();
		// A SleepActivity opened while the light is connected. Leaving it by its back arrow must
		// write nothing to ffb7.
		SleepActivity back = Robolectric.buildActivity(SleepActivity.class).setup().get();
		back.findViewById(R.id.header_btn_left).performClick();
		assertEquals(0, light.written("ffb7").size());

		SleepActivity sleep = Robolectric.buildActivity(SleepActivity.class).setup().get();
		Button button = sleep.findViewById(R.id.btn_sleep);
		button.performClick();
		// The two clicks are expected to write 000100 and then 000000.
		button.performClick();
		assertEquals(Arrays.asList("000100", "000000"), light.written("ffb7"));
	}

	@Test
	public void sleepButtonOffersSleepAgainWhenTheCountdownEnds() throws InterruptedException {
		ShadowChoreographer.setPaused(true); // the Z animation's frames must not move the clock on
		SleepActivity sleep = Robolectric.buildActivity(SleepActivity.class).setup().get();
		Button button = sleep.findViewById(R.id.btn_sleep);
		button.performClick();
		Thread.sleep(19000); // the countdown's Timer runs on real time: 20 ticks of 1 s
		// Keeps idling the looper in 100 ms steps until the button shows the sleep_on string
		// again.
		Idle.until(() -> {
			ShadowLooper.idleMainLooper(100, MILLISECONDS); // posted work waits for the next frame
			return sleep.getString(R.string.sleep_on).equals(button.getText().toString());
		});
	}

	@Test
	public void breathingScreenShowsItsTitleAndTakesTheStartTap() {
		ActivityController<BreathingLightActivity> controller = Robolectric.buildActivity(BreathingLightActivity.class).setup();
		BreathingLightActivity breathing = controller.get();
		assertEquals(breathing.getString(R.string.navi_title_about),
				((TextView) breathing.findViewById(R.id.header_title)).getText().toString());
		assertTrue(breathing.findViewById(R.id.btn_breathing_start).performClick());
		controller.destroy(); // ends the breathing loop
	}

	@Test
	public void timerReachesTheLightAsTwoRecords() {
		BleDevice light = light();
		connect();
		// -1 opens the editor for a new timer. The value 0 in the next test opens the stored timer
		// added there.
		Intent intent = new Intent().putExtra("TIMER_EDIT", -1);
		TimerEditActivity edit = Robolectric.buildActivity(TimerEditActivity.class, intent).setup().get();
		// The default on and off times are read from the buttons as HH:MM, so the expected frames
		// follow whatever the editor shows.
		String[] on = ((Button) edit.findViewById(R.id.btn_time_open)).getText().toString().split(":");
		String[] off = ((Button) edit.findViewById(R.id.btn_time_close)).getText().toString().split(":");
		edit.findViewById(R.id.header_btn_right).performClick();
		ShadowLooper.idleMainLooper(200, MILLISECONDS);

		// One bit per weekday, with Sunday as bit 0. On a Wednesday, DAY_OF_WEEK is 4, which gives
		// 1 << 3 = 08.
		String day = String.format("%02X", 1 << (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1));
		// The on half starts with 00 and ends with 01. The off half starts with 01 and ends with
		// 00. Both carry the same day byte.
		assertEquals(Arrays.asList("000101" + day + hex(on) + "01", "010101" + day + hex(off) + "00"),
				light.written("ffb9"));
	}

	@Test
	public void editingATimerKeepsItsDays() {
		BleDevice light = light();
		connect();
		DataTimer weekend = new DataTimer();
		weekend.setTime(new int[] { 7, 0, 8, 0 });
		weekend.setDay(new int[] { 1, 0, 0, 0, 0, 0, 1 });
		weekend.setDay_label("周末");
		// Stores the weekend timer, so that TIMER_EDIT 0 opens it.
		LightMainActivity.addTimers(weekend, false);
		Intent intent = new Intent().putExtra("TIMER_EDIT", 0);
		TimerEditActivity edit = Robolectric.buildActivity(TimerEditActivity.class, intent).setup().get();
		assertEquals("周末", ((TextView) edit.findViewById(R.id.label_time_repeat)).getText().toString());
		edit.findViewById(R.id.header_btn_right).performClick();
		// The first ffb9 frame keeps the days. 41 is Sunday 0x01 plus Saturday 0x40, followed by
		// 07 00 for 07:00 and a final 01.
		assertEquals("00010041070001", light.written("ffb9").get(0));
	}

	private static String hex(String[] time) {
		// For example, {"07", "30"} gives 071E.
		return String.format("%02X%02X", Integer.parseInt(time[0]), Integer.parseInt(time[1]));
	}

	@Test
	public void everyCachedTimerIsResentAfterConnecting() {
		BleDevice light = light();
		DataTimer[] timers = new DataTimer[3];
		for (int i = 0; i < 3; i++) {
			timers[i] = new DataTimer();
			// IDs 0, 2 and 4. Each timer takes two slots: its own ID and the next one.
			timers[i].setId(2 * i);
			timers[i].setTime(new int[] { 7, 0, 8, 0 });
			timers[i].setDay(new int[7]);
		}
		// Caches the timers as JSON under the MAC followed by plug_timer_json, before the screen
		// connects.
		RuntimeEnvironment.getApplication().getSharedPreferences("Wnhoo_Bluetooth_Plug_V1", Context.MODE_PRIVATE).edit()
				.putString(MAC + "plug_timer_json", new Gson().toJson(timers)).commit();
		connect();
		ShadowLooper.idleMainLooper(200, MILLISECONDS);

		// A sorted set of first bytes, so order and repeats do not matter.
		TreeSet<String> slots = new TreeSet<String>();
		for (String frame : light.written("ffb9")) {
			slots.add(frame.substring(0, 2));
		}
		// Slots 00 to 05 are both halves of all three timers.
		assertEquals("[00, 01, 02, 03, 04, 05]", slots.toString());
	}

	@Test
	public void timerRecordHalvesMergeIntoOneTimer() {
		light();
		LightMainActivity activity = connect().get();
		// The record for slot 4 has days 0x3E, which is bits 1 to 5, Monday to Friday with Sunday
		// as bit 0, and the on time 07:30.
		DataTimer on = activity.bytesToDataTimer(4, 1, new byte[] { 4, 1, 1, 0x3E, 7, 30, 1 });
		LightMainActivity.addTimers(on, false);
		// The off half for the same slot 4 returns the same object. It now also holds 22:00 and an
		// off flag of 0.
		DataTimer both = activity.bytesToDataTimer(4, 0, new byte[] { 5, 1, 0, 0x3E, 22, 0, 0 });
		assertSame(on, both);
		assertEquals("07:30", both.getTime_open());
		assertEquals("22:00", both.getTime_close());
		assertTrue(both.isEnable_open() && !both.isEnable_close());
		assertEquals("工作日", both.getDay_label());
		// Days 0x41, Sunday and Saturday, get the label 周末.
		assertEquals("周末", activity.bytesToDataTimer(6, 1, new byte[] { 6, 1, 1, 0x41, 7, 0, 1 }).getDay_label());
		assertNull(activity.bytesToDataTimer(8, 1, new byte[] { 8, 0, 0, 0, 0, 0, 1 }));
	}
}
