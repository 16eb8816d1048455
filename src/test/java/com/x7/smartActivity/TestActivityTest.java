/*
 * Opens TestActivity for host 30001 through its ContID extra and sends a typed command with the
 * "发送" button. It then checks that the hub got the command prefixed with "IPC1=", that the log
 * shows what was sent and received, and that the switch's state on the hub changed.
 */
package com.x7.smartActivity;

import static com.prilevio.SmartFixture.waitFor;
import static com.prilevio.SmartFixture.withText;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.prilevio.AppTestRunner;
import com.prilevio.SmartFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.Hub;

@RunWith(AppTestRunner.class)
public class TestActivityTest {
	@Test
	public void typedCommandGoesToTheHubAndItsReplyIsShown() throws Exception {
		SmartFixture.host("30001", "123");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), TestActivity.class).putExtra("ContID", "30001");
		final TestActivity a = Robolectric.buildActivity(TestActivity.class, open).setup().get();
		a.et_code.setText("720000001,N1#");
		withText(a.ll_main, "发送").performClick();
		waitFor(() -> a.tx_info.getText().toString().equals("\n发:720000001,N1#收：=720000001,s1#0"));
		// The typed command is the first and only thing the hub receives.
		assertEquals("IPC1=720000001,N1#", Hub.get("30001").received.get(0));
		assertEquals("1", Hub.get("30001").devices.get("720000001").get("gangs"));
	}
}
