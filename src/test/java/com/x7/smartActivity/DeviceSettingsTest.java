/*
 * Tests camera settings and screens against Camera, which keeps per-contact state such as
 * settings, defence areas, records, defence mode and a reboot count. Each test inserts a new
 * contact "Hall" with password "123" into FList and Hub. Most tests open MainMenuControlActivity
 * with a ControlID that chooses the menu: 612 for video, 606 for defence areas, 610 for the SD
 * card. Views are found by the start of their text with find(). Each action is followed by idle(),
 * or by settle() where replies come from other threads.
 */
package com.x7.smartActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.P2PListener;
import com.landalia.SettingListener;
import com.landalia.activity.ImageBrowser;
import com.landalia.activity.MessageActivity;
import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.p2p.core.P2PHandler;
import com.prilevio.AppTestRunner;
import com.prilevio.R;
import com.x7.functions.ServiceoldFunctions;
import com.x7.smartbutton.AlarmControl;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Camera;
import standin.Hub;

@RunWith(AppTestRunner.class)
public class DeviceSettingsTest {
	Contact contact;

	@Before
	public void setUp() {
		// P2PHandler is initialised with new listeners before every test, ahead of any screen
		// built from this contact.
		P2PHandler.getInstance().p2pInit(RuntimeEnvironment.getApplication(), new P2PListener(), new SettingListener());
		NpcCommon.mThreeNum = "0812345";
		contact = new Contact();
		// The ID is "4" plus nanoTime modulo 100000, with no zero padding. A remainder of 7 gives
		// "47", and 12345 gives "412345". Each test therefore usually works on a different contact
		// ID.
		contact.contactId = "4" + (System.nanoTime() % 100000);
		contact.contactName = "Hall";
		// Stored in EntryPassword's form, while the Hub for this ID is given the plain "123".
		contact.contactPassword = P2PHandler.getInstance().EntryPassword("123");
		FList.getInstance().insert(contact);
		Hub.get(contact.contactId).password = "123";
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	// lets the stand-in's answers, which come on their own threads, arrive
	static void settle() throws InterruptedException {
		// Ten rounds of a 30 ms sleep followed by a looper drain, about 300 ms in all.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			idle();
		}
	}

	/**
	 * Depth-first: the view itself is checked before its children, and children in index order.
	 * The first match is returned, or null when none matches.
	 */
	static TextView find(View v, String prefix) {
		if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(prefix))
			return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), prefix);
				if (t != null)
					return t;
			}
		return null;
	}

	Activity menu(int controlId) {
		Intent i = new Intent().putExtra("ControlID", controlId).putExtra("MenuName", "Settings").putExtra("ContID", contact.contactId);
		// The looper is drained after setup so the menu's first values are in place before the
		// caller reads them.
		Activity a = Robolectric.buildActivity(MainMenuControlActivity.class, i).setup().get();
		idle();
		return a;
	}

	@Test
	public void videoSettingShowsAndChanges() {
		View root = menu(612).getWindow().getDecorView();
		TextView format = find(root, "Video format");
		// The start value is PAL. One click switches it to NTSC, and the Camera records format 1.
		assertEquals("Video format: PAL", format.getText().toString());

		format.performClick();
		idle();
		assertEquals(1, (int) Camera.get(contact.contactId).settings.get("videoFormat"));
		assertEquals("Video format: NTSC", format.getText().toString());

		TextView volume = find(root, "Volume");
		assertEquals("Volume: 5", volume.getText().toString());
		volume.performClick();
		idle();
		// Two clicks raise the volume from 5 to 7, one step each.
		volume.performClick();
		idle();
		assertEquals(7, (int) Camera.get(contact.contactId).settings.get("videoVolume"));
		assertEquals("Volume: 7", volume.getText().toString());
	}

	@Test
	public void defenceAreaLearnsAndClears() {
		View root = menu(606).getWindow().getDecorView();
		find(root, "Hall").performClick();
		idle();
		// Two clicks leave the camera value at 3 for area index 1 and the row reading "2 learned".
		// A long click then resets the value to 0.
		find(root, "Hall").performClick();
		idle();
		assertEquals(3, Camera.get(contact.contactId).defenceAreas[1]);
		assertEquals("Hall: 2 learned", find(root, "Hall").getText().toString());

		find(root, "Hall").performLongClick();
		idle();
		assertEquals(0, Camera.get(contact.contactId).defenceAreas[1]);
	}

	@Test
	public void sdCardFormatEmptiesTheCard() {
		Camera.get(contact.contactId).records.add(new Date());
		// There is one record and 100 MB free before the format. Afterwards the list is empty and
		// 8192 MB are shown free.
		Camera.get(contact.contactId).settings.put("sdFree", 100);
		View root = menu(610).getWindow().getDecorView();
		find(root, "Format SD card").performClick();
		idle();
		assertTrue(Camera.get(contact.contactId).records.isEmpty());
		assertEquals("SD card free (MB): 8192", find(root, "SD card free").getText().toString());
	}

	@Test
	public void menuWithoutHostCloses() {
		Intent i = new Intent().putExtra("ControlID", 612).putExtra("MenuName", "Settings").putExtra("ContID", "");
		// An empty ContID finishes the menu at once.
		assertTrue(Robolectric.buildActivity(MainMenuControlActivity.class, i).setup().get().isFinishing());
	}

	PlayBackActivity playback() {
		PlayBackActivity a = Robolectric.buildActivity(PlayBackActivity.class, new Intent().putExtra("contact", contact)).setup().get();
		idle();
		return a;
	}

	@Test
	public void playbackListsTheDaysRecordsAndLoadsOlderAtTheEnd() {
		long now = System.currentTimeMillis();
		for (int i = 1; i <= 12; i++)
			Camera.get(contact.contactId).records.add(new Date(now - i * 60 * 60 * 1000L));
		// Twelve records from the last twelve hours are added, plus one from five days ago.
		Camera.get(contact.contactId).records.add(new Date(now - 5 * 24 * 60 * 60 * 1000L));
		PlayBackActivity a = playback();
		ListView list = (ListView) a.findViewById(R.id.lv_record_list);
		// Only 10 of them are shown on the first page.
		assertEquals(10, list.getAdapter().getCount());

		// Scrolling with all 10 rows visible and then going idle loads the next page, bringing the
		// count to 12.
		a.onScroll(list, 0, 10, 10);
		a.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idle();
		assertEquals(12, list.getAdapter().getCount());

		// Searching one month starts the list again from its first page of 10.
		a.findViewById(R.id.tx_search_one_month).performClick();
		idle();
		assertEquals(10, list.getAdapter().getCount());
	}

	@Test
	public void playbackRangeEndingBeforeItsStartIsMarked() {
		PlayBackActivity a = playback();
		a.findViewById(R.id.tx_search_detail).performClick();
		((EditText) a.findViewById(R.id.start_time)).setText("2026-12-10 10:00:00");
		((EditText) a.findViewById(R.id.end_time)).setText("2026-12-09 10:00:00");
		// An end time before the start time is marked as an error on the end field.
		a.findViewById(R.id.tx_Search).performClick();
		assertEquals(a.getString(R.string.time_error_endtime), ((EditText) a.findViewById(R.id.end_time)).getError().toString());
	}

	@Test
	public void closedPlaybackStopsListeningForRecords() {
		Robolectric.buildActivity(PlayBackActivity.class, new Intent().putExtra("contact", contact)).setup().destroy();
		idle();
		// After destroy, no receiver remains for the playback file result action.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.prilevio.RET_GET_PLAYBACK_FILES")).isEmpty());
	}

	@Test
	public void playbackWithAWrongPasswordCloses() {
		// The contact now holds a password different from the Hub's "123", so the screen closes
		// with the password error toast.
		contact.contactPassword = P2PHandler.getInstance().EntryPassword("999");
		PlayBackActivity a = playback();
		assertTrue(a.isFinishing());
		assertEquals(a.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alarmPanelArmsDisarmsAndOpensItsScreens() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout parent = new RelativeLayout(host);
		// Defence 1 shows the panel as "Armed". A click sets it to 0 and the text to "Disarmed".
		Camera.get(contact.contactId).defence = 1;
		AlarmControl panel = new AlarmControl(host, contact);
		panel.ChangeAlarmControlView(parent);
		idle();
		TextView state = find(parent, "Armed");
		assertNotNull(state);

		state.performClick();
		idle();
		assertEquals(0, Camera.get(contact.contactId).defence);
		assertEquals("Disarmed", state.getText().toString());

		find(parent, "Screenshots").performClick();
		// The screenshot and message entries each start their own activity from the host activity.
		assertEquals(ImageBrowser.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		find(parent, "Alarm messages").performClick();
		assertEquals(MessageActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rebootReachesTheHost() {
		ServiceoldFunctions.rebottdevice(RuntimeEnvironment.getApplication(), contact);
		// One call counts as exactly one reboot on the Camera.
		assertEquals(1, Camera.get(contact.contactId).reboots);
	}

	@Test
	public void playbackPlaysTheChosenRecord() throws Exception {
		for (int i = 1; i <= 3; i++)
			Camera.get(contact.contactId).records.add(new Date(System.currentTimeMillis() - i * 60 * 60 * 1000L));
		PlayBackActivity a = playback();
		ListView list = (ListView) a.findViewById(R.id.lv_record_list);
		// Row 1 is clicked by position and id, and settle() waits for the camera's reply before
		// the checks.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		settle();

		assertEquals(list.getAdapter().getItem(1), Camera.get(contact.contactId).playingFile);
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(PlayBackVedioActivity.class.getName(), started.getComponent().getClassName());
		// The playback screen is started with the index of the chosen record.
		assertEquals(1, started.getIntExtra("currentFile", -1));
	}

	@Test
	public void cameraAlarmsBecomeMessagesReadOneByOne() throws Exception {
		// The alarm arrives on another thread, so settle() runs before the message screen is
		// opened.
		Camera.get(contact.contactId).alarm(2, 1, 0);
		settle();
		Activity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
		TextView row = find(a.getWindow().getDecorView(), contact.contactId);
		assertTrue(row.getText().toString().endsWith("Motion detected: Hall 1"));
		// An unread message is bold. After a click, a newly built screen shows it in the normal
		// face.
		assertEquals(Typeface.DEFAULT_BOLD, row.getTypeface());

		row.performClick();
		row = find(Robolectric.buildActivity(MessageActivity.class).setup().get().getWindow().getDecorView(), contact.contactId);
		assertEquals(Typeface.DEFAULT, row.getTypeface());
	}

	@Test
	public void screenshotsOfTheVideoAreListed() throws Exception {
		// A PNG of the camera picture is written under SCREENSHOT_PATH, named by contact ID. The
		// check asks for at least one item because the folder is not emptied first.
		java.io.File dir = new java.io.File(com.landalia.adapter.ImageBrowserAdapter.SCREENSHOT_PATH);
		dir.mkdirs();
		java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, contact.contactId + ".png"));
		Camera.get(contact.contactId).picture().compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ImageBrowser a = Robolectric.buildActivity(ImageBrowser.class).setup().get();
		assertTrue(((android.widget.GridView) a.findViewById(R.id.list)).getAdapter().getCount() >= 1);
	}
}
