/*
 * Tests how Brain_Main turns a brain message into control codes sent to hub 30001. storeMessage
 * writes a message into the phone's BrainMSG table once Brain_Data has created it. command builds
 * a Brain_Main from the host's id and password, then broadcasts the message for switch 720000001.
 * The three tests cover codes held on the phone, a spoken sentence matched to a device name and an
 * action, and codes fetched from CloudServer when the phone has none.
 */
package yg.wisdom;

import static com.prilevio.SmartFixture.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.landalia.data.Contact;
import com.prilevio.AppTestRunner;
import com.prilevio.SmartFixture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.CloudServer;
import standin.Hub;

@RunWith(AppTestRunner.class)
public class BrainMainTest {
	/**
	 * Final, so the lambdas and callables below can use it.
	 */
	final Context app = RuntimeEnvironment.getApplication();

	/** The brain message on the phone, under its id. */
	void storeMessage(String id, String msg) throws Exception {
		// The tables appear after initializeDB returns, so the insert waits for BrainMSG. Column
		// names and values are passed as two parallel lists.
		Brain_Data.initializeDB(app);
		waitFor(() -> Brain_Data.SQLDBS.tabIsExist(Brain_Data.SQLDBS.BrainMSG));
		Brain_Data.SQLDBS.insertData(Brain_Data.SQLDBS.BrainMSG, new ArrayList<String>(Arrays.asList("BrainMSGID", "BrainMSG")),
				new ArrayList<String>(Arrays.asList(id, msg)));
	}

	/** The brain, on the host's cloud info, is told the message for the two-gang switch 720000001. */
	void command(Contact host, String msg) {
		// The info string carries the hub id and password as "X7=<id>_<password>". The second test
		// passes it without ProtocolType and without the closing '#'.
		new Brain_Main(app, "ProtocolType=0,X7=" + host.contactId + "_" + host.contactPassword + "#");
		app.sendBroadcast(new Intent(Action_wisdom.Action_Main.WISDOMACTION_HAND_CONTROLASMARTPRO)
				.putExtra("BrainCode", msg).putExtra("SmartID", "720000001"));
	}

	@Test
	public void brainCommandSendsItsStoredControlCodesToTheHub() throws Exception {
		Contact host = SmartFixture.host("30001", "123");
		// the brain message "all lights on" and its codes for two-gang wall switches (ProType 2)
		storeMessage("5", "all lights on");
		// Message id 5, then 0, then ProType 2. The code string joins two commands, each ending in
		// '#', and the hub receives them as two commands in that order.
		Brain_Data.SmartDB.addControlCode(5, 0, 2, "IPC1=720000001,N1#IPC1=720000001,N2#");
		assertEquals(5, Brain_Data.SmartDB.getBrainMSGIDByMSG("all lights on"));

		command(host, "all lights on");
		waitFor(() -> Hub.get("30001").received.size() == 2);
		assertEquals(Arrays.asList("IPC1=720000001,N1#", "IPC1=720000001,N2#"), Hub.get("30001").received);
		// After both commands, the hub's state for the switch is "3", up from its starting value.
		assertEquals("3", Hub.get("30001").devices.get("720000001").get("gangs"));
	}

	@Test
	public void spokenCommandReachesTheNamedDeviceWithTheCodeOfItsAction() throws Exception {
		Contact host = SmartFixture.host("30001", "123");
		Brain_Data.initializeDB(app);
		// Waits for ControlCodeList, since the raw insert below writes into it directly.
		waitFor(() -> Brain_Data.SQLDBS.tabIsExist(Brain_Data.SQLDBS.ControlCodeList));
		Brain_Data.SmartDB.addSmartID("710000001", "hall light", "0", "30001");
		Brain_Data.SmartDB.addSmartID("720000001", "lamp", "0", "30001");
		Brain_Data.SmartDB.AddActions("off", "turn off");
		Brain_Data.SmartDB.AddActions("on", "turn on");
		// the codes of each action for one-gang (1) and two-gang (2) switches
		android.database.sqlite.SQLiteDatabase.openDatabase(app.getDatabasePath(Brain_Data.SQLDBS.DBName).getPath(), null, 0)
				.execSQL("insert into ControlCodeList values (1, 'O', 'on'), (2, 'F', 'off'), (2, 'N', 'on')");

		new Brain_Main(app, "X7=" + host.contactId + "_" + host.contactPassword);
		app.sendBroadcast(new Intent(Action_wisdom.Action_Main.ACTIONMSGFROMUSER)
				.putExtra("SystemAction", Action_wisdom.Action_Hand.SENDCODEWITHCOM).putExtra("DATA", "turn on the lamp"));
		waitFor(() -> Hub.get("30001").received.size() == 1);
		// The command goes out as "=id,code" with gang 1 and '#' added, without the "IPC1" prefix
		// of stored codes.
		assertEquals(Arrays.asList("=720000001,N1#"), Hub.get("30001").received);
	}

	@Test
	public void brainCommandWithNoCodeOnThePhoneTakesTheCloudsCode() throws Exception {
		// Clearing gives each run empty cloud tables, so rows left by other tests cannot change
		// which code is found.
		CloudServer.start();
		CloudServer.clear();
		Contact host = SmartFixture.host("30001", "123");
		storeMessage("12", "dim the den");
		// the cloud knows the message under an id of its own, and holds its code for two-gang switches
		Map<String, String> msg = new LinkedHashMap<String, String>();
		msg.put("BrainMSGID", "40");
		msg.put("BrainMSG", "dim the den");
		// The cloud holds "dim the den" under id 40, while the phone stored it under 12.
		CloudServer.tables.put("BrainMSG", new ArrayList<Map<String, String>>(Arrays.asList(msg)));
		Brain_Data.SmartDB_NET.addControlCode(40, 0, 2, "IPC1=720000001,N2#");
		Brain_Data.SmartDB_NET.addControlCode(40, 0, 1, "IPC1=710000001,N1#");
		// SmartDB_NET writes to the cloud, so the test waits until both code rows are there before
		// sending.
		waitFor(() -> CloudServer.tables.containsKey("TranslatorData_ProControlCode")
				&& CloudServer.tables.get("TranslatorData_ProControlCode").size() == 2);

		command(host, "dim the den");
		waitFor(() -> Hub.get("30001").received.size() == 1);
		// Only the two-gang code reaches the hub; the one-gang code for 710000001 is not sent.
		assertEquals(Arrays.asList("IPC1=720000001,N2#"), Hub.get("30001").received);
		// stored on the phone under the phone's id for the message (12), which the lookup joins on
		assertEquals("IPC1=720000001,N2#", Brain_Data.SmartDB.getControlCodeByBrainCode("dim the den", 0, 2));
	}
}
