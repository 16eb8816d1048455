/*
 * Sends questions through RebootHelpActivity's chat box to HelpServer, which is taught an answer
 * under "password" before each test, and reads the reply row that is added. In ll_contents the
 * question lands at index 1 and the reply at index 2. Each row's first child holds its text.
 */
package com.landalia.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilevio.AppTestRunner;
import com.prilevio.Idle;
import com.prilevio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import standin.HelpServer;

@RunWith(AppTestRunner.class)
public class RebootHelpActivityTest {
	RebootHelpActivity activity;
	LinearLayout rows;

	@Before
	public void open() throws Exception {
		HelpServer.start();
		// The answer is taught under a lowercase key, while the first test asks in capitals.
		HelpServer.teach("password", "Hold the reset key for five seconds.");
		activity = Robolectric.setupActivity(RebootHelpActivity.class);
		rows = (LinearLayout) activity.findViewById(R.id.ll_contents);
	}

	String ask(String question) {
		((EditText) activity.findViewById(R.id.tx_msg)).setText(question);
		activity.findViewById(R.id.btn_sendmsg).performClick();
		// The reply arrives from another thread. Waiting for the third row keeps ask from reading
		// row 2 before it exists.
		Idle.until(() -> rows.getChildCount() == 3);
		return row(2);
	}

	String row(int i) {
		return ((TextView) ((LinearLayout) rows.getChildAt(i)).getChildAt(0)).getText().toString();
	}

	@Test
	public void questionIsAnsweredByTheHelpService() {
		assertEquals("小福:Hold the reset key for five seconds.", ask("I forgot the PASSWORD"));
		assertEquals("我:I forgot the PASSWORD", row(1));
		// Sending also empties the input box.
		assertEquals("", ((EditText) activity.findViewById(R.id.tx_msg)).getText().toString());
	}

	@Test
	public void chineseQuestionReachesTheHelpServiceIntact() {
		HelpServer.teach("密码", "长按复位键五秒。");
		assertEquals("小福:长按复位键五秒。", ask("我忘了密码"));
	}

	@Test
	public void emptyQuestionGetsTheFallbackReply() {
		// An empty question still gets a reply row, with a fixed text.
		assertEquals("小福:嗯哼^_^", ask(""));
	}
}
