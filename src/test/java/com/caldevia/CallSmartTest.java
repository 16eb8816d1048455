/*
 * Robolectric tests that show Call_smart video in a plain Activity for host 30001, as set up by
 * SmartFixture. They then check what reached the Camera and Hub objects, the broadcasts the app
 * sent and the activities it started. Each test waits with waitFor or Idle.until for asynchronous
 * results instead of sleeping. startVideo is the shared first step: it shows the video in the
 * container and waits until a P2PView with a picture appears.
 */
package com.caldevia;

import static com.prilevio.SmartFixture.find;
import static com.prilevio.SmartFixture.waitFor;
import static com.prilevio.SmartFixture.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.landalia.CallActivity;
import com.landalia.P2PConnect;
import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.widget.MyInputPassDialog;
import com.prilevio.AppTestRunner;
import com.prilevio.Idle;
import com.prilevio.SmartFixture;
import com.p2p.core.P2PView;
import com.x7.data.PafActions;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.Camera;
import standin.Hub;

@RunWith(AppTestRunner.class)
public class CallSmartTest {
	/**
	 * The container Call_smart shows itself in; a child count of 0 means the video was removed.
	 */
	RelativeLayout video;
	/**
	 * A one-element array, so the anonymous Callable can store the view it finds, since a captured
	 * local must be final.
	 */
	P2PView[] view = new P2PView[1];

	@Before
	public void host() {
		// Registers host 30001 with password 123 before each test.
		SmartFixture.host("30001", "123");
		Activity activity = Robolectric.setupActivity(Activity.class);
		video = new RelativeLayout(activity);
		activity.setContentView(video);
	}

	void startVideo() throws Exception {
		new Call_smart(video.getContext(), "30001").show(video);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				view[0] = find(video, P2PView.class);
				// Waits for a drawn frame, not just the view, so later steps can read its pixels
				// and the call is already playing.
				return view[0] != null && view[0].getDrawable() != null;
			}
		});
	}

	@Test
	public void hostVideoReachesTheCameraAndShowsItsPicture() throws Exception {
		startVideo();
		Camera camera = Camera.get("30001");
		assertTrue(camera.inCall && camera.playing);
		// The current state must be 2 during the call, and the frame's pixel at 10,10 must equal
		// the camera's colour.
		assertEquals(2, P2PConnect.getCurrent_state());
		assertEquals(camera.colour, ((BitmapDrawable) view[0].getDrawable()).getBitmap().getPixel(10, 10));
	}

	@Test
	public void wrongPasswordEndsTheCall() throws Exception {
		// The hub now wants a password other than the 123 the call sends, so the call fails and
		// the view leaves the container.
		Hub.get("30001").password = "999";
		new Call_smart(video.getContext(), "30001").show(video);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return video.getChildCount() == 0;
			}
		});
		assertFalse(Camera.get("30001").inCall);
	}

	@Test
	public void videoControlsReachTheCamera() throws Exception {
		startVideo();
		Camera camera = Camera.get("30001");
		// a swipe to the right turns the lens right
		long t = SystemClock.uptimeMillis();
		// Down at x 10 and up at x 300 is a move of 290 pixels right and 10 down; the check is pan
		// 1.
		view[0].dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0));
		view[0].dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 60, 0));
		assertEquals(1, camera.pan);

		View talk = withText(video, "Talk");
		// Talk works while pressed: down sets talking, and up clears it.
		talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(camera.talking);
		talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 1, 1, 0));
		assertFalse(camera.talking);

		// Full switches the button to Half and broadcasts a turn-direction action with DIR 1.
		withText(video, "Full").performClick();
		assertNotNull(withText(video, "Half"));
		assertEquals(1, lastBroadcast(PafActions.PafSmartActions.ACTION_SMARTVEDIONTURNDIR).getIntExtra("DIR", -1));

		// Hang up ends the camera call and broadcasts the video exit action.
		withText(video, "Hang up").performClick();
		assertFalse(camera.inCall);
		assertNotNull(lastBroadcast(PafActions.PafSmartActions.ACTION_VEDIO_EXIT));
	}

	@Test
	public void learnCodeTappedBeforeTheDefenceAreasArriveKeepsTheVideo() throws Exception {
		startVideo();
		withText(video, "Full").performClick();
		withText(video, "Presets").performClick();
		withText(video, "Preset 1").performClick();
		// Learn code is tapped from the preset menu right after the video starts, before the
		// defence areas have arrived, and the call must stay up.
		withText(video, "Learn code").performClick();
		assertTrue(Camera.get("30001").inCall);
	}

	// an alarm of another camera comes in during the video; "check" opens that camera's video
	void checkAlarmOf(String id) throws Exception {
		startVideo();
		// Raises an alarm on the camera with these three numbers, then presses the positive button
		// of the dialog it brings up.
		Camera.get(id).alarm(1, 2, 3);
		Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	Intent started() {
		// Waits for an activity start, then takes it off the queue, so a later check sees the next
		// one.
		Idle.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void checkingTheAlarmOfAnotherHostOpensItsVideo() throws Exception {
		Contact other = new Contact();
		other.contactId = "30002";
		other.contactPassword = "456";
		// A type 5 host stored in FList, so the call intent must carry its stored password and the
		// open-door flag.
		other.contactType = 5;
		FList.getInstance().insert(other);
		checkAlarmOf("30002");
		Intent call = started();
		assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("30002", call.getStringExtra("callId"));
		assertEquals("456", call.getStringExtra("password"));
		assertTrue(call.getBooleanExtra("isSurpportOpenDoor", false));
	}

	@Test
	public void checkingTheAlarmOfAnUnknownCameraOpensItsVideoWithTheGivenPassword() throws Exception {
		// 30003 is not in FList, so a password dialog is shown. The typed 789 must reach the call
		// intent, with contactType 7.
		checkAlarmOf("30003");
		Idle.until(() -> ShadowDialog.getLatestDialog() instanceof MyInputPassDialog);
		View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		find(ask, EditText.class).setText("789");
		find(ask, Button.class).performClick();
		Intent call = started();
		assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("30003", call.getStringExtra("callId"));
		assertEquals("789", call.getStringExtra("password"));
		assertEquals(7, call.getIntExtra("contactType", -1));
	}

	public static Intent lastBroadcast(String action) {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Searches from the newest broadcast, so the latest one with the action wins; returns null
		// if none has it.
		for (int i = sent.size() - 1; i >= 0; i--)
			if (action.equals(sent.get(i).getAction()))
				return sent.get(i);
		return null;
	}
}
