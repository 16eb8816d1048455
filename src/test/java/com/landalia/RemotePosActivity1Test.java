/*
 * Drives the camera monitor screen from a call. CallActivity calls camera 30001, and on success
 * the activity it starts next is built as RemotePosActivity1 and kept in controller for later
 * lifecycle steps. Each test clicks the screen's controls or touches the camera, then checks the
 * Camera object, toasts, dialogs and notifications. Idle.until is used wherever a result is
 * expected only after queued work has run.
 */
package com.landalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landalia.widget.MyInputPassDialog;
import com.p2p.core.P2PView;
import com.prilevio.AppTestRunner;
import com.prilevio.Idle;
import com.prilevio.R;
import com.prilevio.SmartFixture;
import com.x7.smartActivity.X7Smart;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Camera;

@RunWith(AppTestRunner.class)
public class RemotePosActivity1Test {
	Camera camera;

	@Before
	public void host() {
		// Camera 30001 is hosted with password 123, the password the tests pass as correct, while
		// 999 is expected to be rejected.
		SmartFixture.host("30001", "123");
		camera = Camera.get("30001");
	}

	// the call screen calls the camera and hands its video to the monitor
	ActivityController<RemotePosActivity1> controller;

	/**
	 * Returns null when the call ends without starting another activity, as happens with a wrong
	 * password; otherwise it builds and sets up the monitor from the intent that was started.
	 */
	RemotePosActivity1 monitor(String password, boolean door) {
		Intent call = new Intent(RuntimeEnvironment.getApplication(), CallActivity.class).putExtra("callId", "30001")
				.putExtra("password", password).putExtra("isOutCall", true).putExtra("contactType", 2).putExtra("type", 1)
				.putExtra("isSurpportOpenDoor", door);
		CallActivity calling = Robolectric.buildActivity(CallActivity.class, call).setup().get();
		// The call screen finishes once the call is settled, after which its next started activity
		// can be read.
		Idle.until(() -> calling.isFinishing());
		Intent next = shadowOf(calling).getNextStartedActivity();
		if (next == null)
			return null;
		controller = Robolectric.buildActivity(RemotePosActivity1.class, next).setup();
		return controller.get();
	}

	void click(RemotePosActivity1 activity, int id) {
		activity.findViewById(id).performClick();
	}

	@Test
	public void videoPresetsAndSteeringReachTheCamera() {
		RemotePosActivity1 activity = monitor("123", false);
		P2PView video = (P2PView) activity.findViewById(R.id.pView);
		Idle.until(() -> video.getDrawable() != null);
		// A pixel of the shown frame must equal the camera's colour, which shows that the camera's
		// video reached the view.
		assertEquals(camera.colour, ((BitmapDrawable) video.getDrawable()).getBitmap().getPixel(5, 5));

		// keep the lens position as preset 2, drive the camera right, go back to preset 2
		click(activity, R.id.pos_set);
		click(activity, R.id.pos_set_two);
		click(activity, R.id.steering_wheel);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_steering_wheel).getVisibility());
		click(activity, R.id.bt_right);
		click(activity, R.id.bt_right);
		// Two presses to the right move the pan to 2, and recalling preset 2 brings it back to 0,
		// where the preset was stored.
		assertEquals(2, camera.pan);
		click(activity, R.id.pos_call_two);
		assertEquals(0, camera.pan);

		// a camera of type 2 starts in LD
		click(activity, R.id.choose_video_format);
		// SD is picked first so that choosing LD afterwards is a change the camera must receive.
		click(activity, R.id.video_mode_sd);
		click(activity, R.id.choose_video_format);
		click(activity, R.id.video_mode_ld);
		// The button text must also follow the chosen mode.
		assertEquals(6, camera.videoMode);
		assertEquals("LD", ((TextView) activity.findViewById(R.id.choose_video_format)).getText().toString());

		// a tap on the video hides the control bar
		video.performClick();
		Idle.until(() -> activity.findViewById(R.id.rela_control_bottom).getVisibility() == View.GONE);
	}

	@Test
	public void switchesLampAndDoorReachTheCamera() {
		// With door support on, the lamp row appears once the camera's state has arrived, and each
		// click flips both its label and the camera's lamp.
		RemotePosActivity1 activity = monitor("123", true);
		TextView lamp = (TextView) activity.findViewById(R.id.tx_lamp);
		Idle.until(() -> activity.findViewById(R.id.rl_lamp).getVisibility() == View.VISIBLE);
		assertEquals("开灯", lamp.getText().toString());
		click(activity, R.id.rl_lamp);
		Idle.until(() -> "关灯".equals(lamp.getText().toString()));
		assertEquals(1, camera.lamp);
		assertEquals(activity.getString(R.string.set_lamp_status_success), ShadowToast.getTextOfLatestToast());

		// Opening the switch panel and turning switch 2 on must record 2 as the camera's first
		// GPIO value.
		click(activity, R.id.layout_arrow);
		click(activity, R.id.tv_on2);
		assertEquals(Integer.valueOf(2), camera.gpio.get(0));
		Idle.until(() -> activity.getString(R.string.help_start_gpio_success).equals(ShadowToast.getTextOfLatestToast()));

		// The first command the camera received is the connect command, and opening the door, once
		// confirmed in the dialog, must add the unlock command and exactly one GPIO pulse.
		assertEquals("IPC1anerfa:connect", camera.commands.get(0));
		click(activity, R.id.open_door);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Idle.until(() -> camera.commands.contains("IPC1anerfa:unlock"));
		assertEquals(1, camera.gpioPulses);
	}

	@Test
	public void thirdSwitchOffReachesItsOutput() {
		RemotePosActivity1 activity = monitor("123", false);
		click(activity, R.id.layout_arrow);
		click(activity, R.id.tv_off3);
		// Turning switch 3 off is expected to record 5 as the camera's first GPIO value.
		assertEquals(Integer.valueOf(5), camera.gpio.get(0));
	}

	@Test
	public void talkScreenshotAndHangUp() {
		RemotePosActivity1 activity = monitor("123", false);
		View talk = activity.findViewById(R.id.send_voice);
		// Pressing the talk button starts talking and releasing it stops, and both events share t
		// as their down time.
		long t = SystemClock.uptimeMillis();
		talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(camera.talking);
		talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 1, 1, 0));
		assertFalse(camera.talking);

		click(activity, R.id.take_screenshot);
		assertEquals(activity.getString(R.string.tips_capture_screen_success), ShadowToast.getTextOfLatestToast());
		// The screenshot in the public Pictures directory is expected to be named after the camera
		// id.
		String[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list();
		assertTrue(saved[0].startsWith("30001_"));

		// the video goes on in the background, and a notification says so
		NotificationManager notes = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		controller.pause().stop();
		assertEquals(1, shadowOf(notes).getAllNotifications().size());
		// Returning to the foreground cancels the notification.
		controller.start().resume();
		assertEquals(0, shadowOf(notes).getAllNotifications().size());

		// Hanging up ends the camera's call and finishes the activity.
		click(activity, R.id.reject);
		assertFalse(camera.inCall);
		assertTrue(activity.isFinishing());
		// leaving the video opens the program's main screen
		controller.pause().stop().destroy();
		assertEquals(X7Smart.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void alarmOfAnUnknownCameraAsksItsPassword() {
		RemotePosActivity1 activity = monitor("123", false);
		// Camera 30002 is not the one being watched, yet its alarm must raise a dialog that names
		// it.
		Camera.get("30002").alarm(1, 2, 3);
		Idle.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog alarm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(alarm).getMessage().toString().contains("30002"));
		alarm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Idle.until(() -> ShadowDialog.getLatestDialog() instanceof MyInputPassDialog);
		Dialog ask = ShadowDialog.getLatestDialog();
		EditText password = SmartFixture.find(ask.getWindow().getDecorView(), EditText.class);
		// A single space counts as an empty password, so the dialog shows the empty-password toast
		// and the monitor keeps running.
		password.setText(" ");
		SmartFixture.withText(ask.getWindow().getDecorView(), activity.getString(R.string.okay)).performClick();
		assertEquals(activity.getString(R.string.user_password_is_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void wrongPasswordEndsTheCall() {
		// monitor returns null because no monitor is started, and the toast and the camera's state
		// show that the call was refused.
		assertEquals(null, monitor("999", false));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
		assertFalse(camera.inCall);
	}
}
