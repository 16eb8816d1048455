/*
 * Checks the smart-home data layer from the app side. Rows written through PafX7DB.SmartDB are
 * read back. Command texts from x7SmartProtocol are compared character for character.
 * PAF1001WS4Phone is driven against CloudServer and a Hub. Each database test first calls
 * initializeDB on the Robolectric application. The cloud tests share the static
 * PafEntity.NET.ServerHost, which one test changes and then restores in a finally block.
 */
package com.caldevia;

import static org.junit.Assert.assertEquals;

import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.p2p.core.P2PHandler;
import com.prilevio.AppTestRunner;
import com.x7.data.PafEntity;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.CloudServer;
import standin.Hub;

@RunWith(AppTestRunner.class)
public class DataLayerTest {

	@Test
	public void productRowIsWrittenAndReadBack() {
		// Runs before any SmartDB call, as it does in every database test here.
		PafX7DB.ShareToos.initializeDB(RuntimeEnvironment.getApplication());
		// Adds product 710000001, named Hall, under host 12345. The status update then changes it,
		// so the read below must return "3" in ProState.
		PafX7DB.SmartDB.SmartProducts.addSmartID("710000001", "Hall", "0", "12345", "1");
		PafX7DB.SmartDB.SmartProducts.updSmart_Status("710000001", "3");

		// getAllSmartPro is keyed by host ContID, so exactly one row is expected for 12345.
		JSONArray rows = PafX7DB.SmartDB.SmartProducts.getAllSmartPro("12345");
		assertEquals(1, rows.length());
		assertEquals("Hall", rows.optJSONObject(0).optString("SmartName"));
		assertEquals("3", rows.optJSONObject(0).optString("ProState"));
	}

	@Test
	public void tenthGroupIsTheHighestGroupID() {
		PafX7DB.ShareToos.initializeDB(RuntimeEnvironment.getApplication());
		// Group IDs are passed as the strings "1" to "10".
		for (int i = 1; i <= 10; i++)
			PafX7DB.SmartDB.SmartHouse.x7SmartGroup_Add("" + i, "Room" + i, "12345", "");
		// Compared as text, "9" would sort above "10", so this expected value holds only if the
		// maximum is taken numerically.
		assertEquals("10", PafX7DB.SmartDB.SmartHouse.x7SmartGroups_GetMaxGroupID("12345").optJSONObject(0).optString("GroupID"));
	}

	@Test
	public void productGetsTheVideoOfItsOwnHostsGroup() {
		PafX7DB.ShareToos.initializeDB(RuntimeEnvironment.getApplication());
		// Both hosts have a group with ID 1, and each group is bound to its own video ID.
		PafX7DB.SmartDB.SmartHouse.x7SmartGroup_Add("1", "Hall", "12345", "40001");
		PafX7DB.SmartDB.SmartHouse.x7SmartGroup_Add("1", "Room", "12346", "40002");
		PafX7DB.SmartDB.SmartProducts.addSmartID("720000001", "Lamp", "0", "12346", "1");
		// The product sits under host 12346, so the lookup must match the group by host as well as
		// by GroupID. That gives 40002, not 40001.
		assertEquals("40002", PafX7DB.SmartDB.SmartHouse.x7SmartGroups_GetBindedVedioBySmartID("720000001"));
	}

	@Test
	public void readsGoOnWhileAnotherHostsScenesAreSynced() throws Exception {
		PafX7DB.ShareToos.initializeDB(RuntimeEnvironment.getApplication());
		PafX7DB.SmartDB.SmartProducts.addSmartID("710000001", "Hall", "0", "12345", "1");
		// One scene row for host 12346. Nothing in it refers to the product of host 12345 that is
		// read below.
		final JSONArray scenes = new JSONArray("[{\"SmartID\":\"720000002\",\"Status\":\"1\",\"SiteNum\":\"1\",\"GroupCode\":\"0\",\"ContID\":\"12346\"}]");
		// Writes the same site status 300 times on a second thread, so the store is busy while the
		// main thread reads.
		Thread sync = new Thread(() -> {
			for (int i = 0; i < 300; i++)
				PafX7DB.SmartDB.SmartSite.addSmartSiteStatus_M("12346", scenes);
		});
		sync.start();
		// Reads in a loop for as long as the writer runs. Each read must still return exactly the
		// one product of host 12345.
		while (sync.isAlive())
			assertEquals(1, PafX7DB.SmartDB.SmartProducts.getAllSmartPro("12345").length());
	}

	@Test
	public void protocolTextsForSwitchCurtainAndScene() {
		// Each text is the target ID between IPC1= and a command ending in #. Gang 1 is expected
		// as N2, and CloseAll as M0.
		assertEquals("IPC1=710000001,N2#", x7SmartProtocol.Switch.OpenN("710000001", 1));
		assertEquals("IPC1=710000001,M0#", x7SmartProtocol.Switch.CloseAll("710000001"));
		assertEquals("IPC1=510000001,P1#", x7SmartProtocol.Windows.getOpenI("510000001", 1));
		// A travel value of 200 is expected to come out as T127.
		assertEquals("IPC1=510000001,T127#", x7SmartProtocol.Windows.getTral("510000001", 200));
		assertEquals("IPC1=710000001,&3!5#", x7SmartProtocol.site.addSite("710000001", 3, 5));
		// doSite takes no device ID and is expected to address 111111111.
		assertEquals("IPC1=111111111,&3#", x7SmartProtocol.site.doSite(3));
		// The string form of addSite is expected to yield C5# for target 610000001 with &5!101#.
		assertEquals("IPC1=610000001,C5#", x7SmartProtocol.site.addSite("610000001", "&5!101#"));
	}

	@Test
	public void productIsSavedToTheCloudAndReadBack() throws Exception {
		// Must run before any PAF1001WS4Phone call that is expected to succeed.
		CloudServer.start();
		ArrayList<String> names = new ArrayList<String>(Arrays.asList("SmartID", "SmartName", "ProState", "ContID", "GroupID"));
		ArrayList<String> values = new ArrayList<String>(Arrays.asList("810000002", "Lamp", "1", "12346", "0"));
		// Field names and values are paired by position. A successful save is expected to return
		// 1.
		assertEquals(1, new PAF1001WS4Phone().addOrUpdData("x7SmartProduct_Add2", names, values));

		// Read back through the network layer, not the local SmartDB.
		JSONArray rows = PafX7DB.SmartDB_NET.SmartProducts.getAllSmartPro("12346");
		assertEquals(1, rows.length());
		assertEquals("Lamp", rows.getJSONObject(0).getString("SmartName"));

		// a text table through SOAP getDatas
		new PAF1001WS4Phone().addOrUpdData("x7SmartPosName_Add", new ArrayList<String>(Arrays.asList("ContID", "PosTag", "PosName")),
				new ArrayList<String>(Arrays.asList("12346", "2", "Door")));
		// Each row comes back as a list of strings in column order: ContID, PosTag, PosName.
		ArrayList<ArrayList<String>> pos = PafX7DB.SmartDB_NET.SmartVedio.x7SmartPosName_GetByContID("12346");
		assertEquals(Arrays.asList("12346", "2", "Door"), pos.get(0));
	}

	@Test
	public void unreachableCloudAnswersMinusOne() {
		// ServerHost is static and every later test sees it. The old value is therefore kept here
		// and put back in finally, even when the assertion fails.
		String host = PafEntity.NET.ServerHost;
		// No server is expected at this address, and addOrUpdData must report that as -1.
		PafEntity.NET.ServerHost = "127.0.0.2";
		try {
			assertEquals(-1, new PAF1001WS4Phone().addOrUpdData("x7SmartSite_Add", new ArrayList<String>(Arrays.asList("SiteID")),
					new ArrayList<String>(Arrays.asList("1"))));
		} finally {
			PafEntity.NET.ServerHost = host;
		}
	}

	@Test
	public void switchCommandChangesTheHubsDevice() {
		// The app knows the hub through FList, with the password as EntryPassword produces it. Hub
		// 30001 is given the plain "123".
		Contact hub = new Contact();
		hub.contactId = "30001";
		hub.contactPassword = P2PHandler.getInstance().EntryPassword("123");
		FList.getInstance().insert(hub);
		Hub.get("30001").password = "123";

		// Opening gang 1 is expected to leave the device's gangs at "2".
		new PAF1001WS4Phone().sendCusData(hub.contactId, hub.contactPassword, x7SmartProtocol.Switch.OpenN("730000001", 1));
		assertEquals("2", Hub.get("30001").device("730000001").get("gangs"));

		// a wrong password leaves the device as it is
		new PAF1001WS4Phone().sendCusData(hub.contactId, "1", x7SmartProtocol.Switch.OpenAll("730000001"));
		assertEquals("2", Hub.get("30001").device("730000001").get("gangs"));
	}
}
