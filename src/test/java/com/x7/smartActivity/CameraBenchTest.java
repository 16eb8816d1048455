/*
 * Runs X7VedioTestActivity through its whole bench flow while VoiceService runs beside it. The
 * activity passes the phone's Wi-Fi network and a password to a Hub waiting for Wi-Fi. It lists
 * the host once the host answers the LAN search, then asks a series of yes/no questions in alert
 * dialogs. The test answers them with answer() and checks each question's text and the final
 * result. close() destroys the activity and the service after each run.
 */
package com.x7.smartActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.caldevia.UDPHelper;
import com.landalia.P2PListener;
import com.landalia.SettingListener;
import com.landalia.global.FList;
import com.p2p.core.P2PHandler;
import com.prilevio.AppTestRunner;
import com.prilevio.Idle;
import com.prilevio.R;
import com.x7.service.VoiceService;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Camera;
import standin.Hub;
import standin.Lan;

@RunWith(AppTestRunner.class)
public class CameraBenchTest {
	Application app = RuntimeEnvironment.getApplication();
	ActivityController<X7VedioTestActivity> bench;
	ServiceController<VoiceService> voice;

	@After
	public void close() {
		bench.destroy();
		voice.destroy();
	}

	/**
	 * The message is read before the click, because the click closes the dialog. Draining the
	 * looper lets the click's effects run before the method returns.
	 */
	static String answer(String button) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(d).getMessage().toString();
		d.getButton(button.equals("yes") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}

	@Test
	public void benchSetsUpTheWifiFindsAHostAndRunsItsSteps() throws Exception {
		HostScreensTest.joinWifi("Bench", "00:11:22:33:44:66");
		Hub.reset();
		Camera.reset();
		FList.getInstance().list().clear();
		Hub host = Hub.get("5551013");
		host.awaitingWifi = true;
		host.password = "123";
		P2PHandler.getInstance().p2pInit(app, new P2PListener(), new SettingListener());
		// the bench listens on the search port itself
		Lan.stop();
		UDPHelper.LanBroadcast = "127.0.0.1";

		// the voice assistant runs, as the main screen has it (a video stops it listening)
		voice = Robolectric.buildService(VoiceService.class).create().startCommand(0, 1);
		// The activity must be declared in the manifest for the package manager to resolve it.
		assertEquals(X7VedioTestActivity.class.getName(),
				app.getPackageManager().resolveActivity(new Intent(app, X7VedioTestActivity.class), 0).activityInfo.name);
		bench = Robolectric.buildActivity(X7VedioTestActivity.class).setup();
		X7VedioTestActivity a = bench.get();
		// joinWifi put the device on "Bench". The activity must pass that network name, and the
		// password asserted next, to the Hub.
		Idle.until(() -> "Bench".equals(host.wifiSsid));
		assertEquals("YOUR_WIFI_PASSWORD", host.wifiPassword);

		ListView list = (ListView) a.findViewById(R.id.lv_IDList);
		Idle.until(() -> {
			try {
				// The answer is repeated on every poll and its errors are ignored. An answer sent
				// before the activity listens is therefore simply tried again.
				Lan.answer(host);
			} catch (Exception e) {
			}
			return list.getAdapter().getCount() == 1;
		});
		shadowOf(list).performItemClick(0);
		assertEquals("开始测试:5551013", answer("yes"));
		Idle.until(() -> Camera.get("5551013").playing);
		assertEquals("是否有图像？", answer("yes"));
		// Answering "no" to the second question leads to a final message ending with the IR-CUT
		// result.
		assertEquals("用手捂住头部的光敏电阻，图像是否会黑白？", answer("no"));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("IR-CUT 不会切换"));
	}
}
