/*
 * Drives VoiceService the way speech would. EventManager.wakeUp and EventManager.recognise feed
 * words in, SpeechSynthesizer.spoken collects the replies, and Hub HOST records the commands it
 * receives. Before each test the database, one host contact, a reset Hub and one stored product
 * are set up. The service is then started and woken with "小福". Every event is followed by idle(),
 * and results are read only after the main looper has been drained. The same HOST ties the
 * contact, the Hub, and the product and scene rows together.
 */
package com.x7.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.speech.EventManager;
import com.caldevia.PafX7DB;
import com.caldevia.x7SmartProtocol;
import com.iflytek.cloud.SpeechSynthesizer;
import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.p2p.core.P2PHandler;
import com.prilevio.AppTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.Hub;

@RunWith(AppTestRunner.class)
public class VoiceServiceTest {
	static final String HOST = "40001";
	Hub hub;
	ServiceController<VoiceService> voice;

	@Before
	public void startAssistant() {
		PafX7DB.ShareToos.initializeDB(RuntimeEnvironment.getApplication());
		Contact host = new Contact();
		host.contactId = HOST;
		host.contactPassword = P2PHandler.getInstance().EntryPassword("123");
		host.passPointType = 0;
		FList.getInstance().list().clear();
		FList.getInstance().insert(host);
		// Hub.reset() comes before Hub.get, so received and the device map start empty in each
		// test.
		Hub.reset();
		hub = Hub.get(HOST);
		hub.password = "123";
		// The product's name is the word that the open commands below say.
		PafX7DB.SmartDB.SmartProducts.addSmartID("710000001", "客厅灯", "0", HOST, "1");
		// Cleared here so that index 0 holds the welcome line.
		SpeechSynthesizer.spoken.clear();

		voice = Robolectric.buildService(VoiceService.class).create().startCommand(0, 1);
		idle();
		EventManager.wakeUp("小福");
		idle();
	}

	@After
	public void stopAssistant() {
		voice.destroy();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Throws if nothing has been spoken yet.
	 */
	static String lastSpoken() {
		return SpeechSynthesizer.spoken.get(SpeechSynthesizer.spoken.size() - 1);
	}

	@Test
	public void openingAStoredProductSendsItsOpenCommand() {
		assertEquals(RuntimeEnvironment.getApplication().getString(com.prilevio.R.string.smart_welcome), SpeechSynthesizer.spoken.get(0));

		EventManager.recognise("打开客厅灯");
		idle();

		assertEquals(Collections.singletonList("IPC2=710000001,M7#"), hub.received);
		assertEquals("7", hub.device("710000001").get("gangs"));
		assertTrue(Arrays.asList("欧了", "好的", "收到").contains(lastSpoken()));
	}

	@Test
	public void aSceneNameRunsThatScene() {
		PafX7DB.SmartDB.SmartSite.addSmartSite(HOST + "_Site_3", HOST, "回家模式");
		// gangs 1 and 2 on: two bits a gang, 10 = on
		hub.apply(x7SmartProtocol.site.addSite("710000001", 3, 10));
		// Emptied after the scene is stored, so only the command sent for the spoken scene name is
		// checked.
		hub.received.clear();

		EventManager.recognise("回家模式");
		idle();

		assertEquals(Collections.singletonList("IPC2=111111111,&3#"), hub.received);
		assertEquals("3", hub.device("710000001").get("gangs"));
	}

	@Test
	public void unknownAndEmptyWordsAreAnsweredAndTheSecondMissSleeps() {
		List<String> unknown = Arrays.asList("太难了，太难了", "我不知道怎么处理哦", "这个小福还不会");
		EventManager.recognise("今天天气怎么样");
		idle();
		assertTrue(unknown.contains(lastSpoken()));

		// still listening: silence is answered as empty, and a second miss says goodbye
		EventManager.recognise("");
		idle();
		assertEquals("拜拜", lastSpoken());
		assertTrue(hub.received.isEmpty());

		// asleep: words go unheard until the wake word
		int said = SpeechSynthesizer.spoken.size();
		EventManager.recognise("打开客厅灯");
		idle();
		assertEquals(said, SpeechSynthesizer.spoken.size());
		EventManager.wakeUp("小福");
		idle();
		EventManager.recognise("打开客厅灯");
		idle();
		assertEquals(Collections.singletonList("IPC2=710000001,M7#"), hub.received);
	}
}
