/*
 * Checks that X7SmartModel.getAllSmartData copies an account's cloud data into the phone. The test
 * first adds a host with HostService.AddAHost, which backs it up into CloudServer's X7BackUpPoint
 * table. It then clears the contact list as on a new install, seeds site, group and product rows,
 * and runs the download until the delegate reports getProData. Finally it reads the host, pass
 * point, site, group and product back from FList, DBTool and PafX7DB.
 */
package com.x7.X7Model;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.caldevia.PafX7DB;
import com.landalia.data.Contact;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.p2p.core.P2PHandler;
import com.prilevio.AppTestRunner;
import com.prilevio.Idle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.CloudServer;

@RunWith(AppTestRunner.class)
public class X7SmartModelTest {
	Application app = RuntimeEnvironment.getApplication();

	/**
	 * Appends one row to the named table and creates its list on first use. pairs alternate key
	 * and value, so put("t", "a", "1", "b", "2") adds {a=1, b=2}; an odd count throws on the last
	 * key.
	 */
	static void put(String table, String... pairs) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2)
			row.put(pairs[i], pairs[i + 1]);
		if (!CloudServer.tables.containsKey(table))
			CloudServer.tables.put(table, new ArrayList<Map<String, String>>());
		CloudServer.tables.get(table).add(row);
	}

	@Test
	public void theAccountsCloudDataIsCopiedIntoThePhone() throws Exception {
		CloudServer.start();
		CloudServer.clear();
		PafX7DB.ShareToos.initializeDB(app);
		// Emptied so that the host added below is the only contact.
		FList.getInstance().list().clear();
		Account account = new Account();
		// The same number goes to NpcCommon.mThreeNum and to the account.
		account.three_number = NpcCommon.mThreeNum = "01000002";
		AccountPersist.getInstance().setActiveAccount(app, account);
		P2PHandler.getInstance().p2pInit(app, new com.landalia.P2PListener(), null);
		// added, and so backed up, by the account's other phone, with a password that is not all digits
		put("passPoint", "passPointID", "5551012", "ProType", "3", "passDevNum", "20");
		Contact hall = new Contact();
		hall.contactId = "5551012";
		hall.contactName = "Hall";
		hall.userPassword = "Quince!9";
		hall.contactPassword = P2PHandler.getInstance().EntryPassword("Quince!9");
		HostService.AddAHost(app, new Handler(Looper.getMainLooper()), hall);
		// The backup is written in the background, so the test waits for at least one
		// X7BackUpPoint row.
		Idle.until(() -> CloudServer.tables.containsKey("X7BackUpPoint") && !CloudServer.tables.get("X7BackUpPoint").isEmpty());
		// this phone is a new install
		FList.getInstance().list().clear();
		put("x7SmartSite", "SiteID", "2", "ContID", "5551012", "SiteName", "Movie");
		put("x7SmartGroup", "GroupID", "1000007", "GroupName", "Attic", "ContID", "5551012");
		put("x7SmartProduct", "SmartID", "820000001", "SmartName", "Fan", "ProState", "1", "ContID", "5551012", "GroupID", "1000007");

		Set<String> done = new HashSet<String>();
		X7SmartModel model = new X7SmartModel(app);
		// The delegate receives a map whose keys name finished steps; they are gathered so the
		// wait can look for getProData.
		model.setMydelegate(result -> done.addAll(result.keySet()));
		model.getAllSmartData("ALL");
		Idle.until(() -> done.contains("getProData"));

		assertEquals("Hall", FList.isContact("5551012").contactName);
		// The password with letters and "!" comes back unchanged, and contactPassword again equals
		// EntryPassword of it.
		assertEquals("Quince!9", FList.isContact("5551012").userPassword);
		assertEquals(P2PHandler.getInstance().EntryPassword("Quince!9"), FList.isContact("5551012").contactPassword);
		assertEquals("3", com.p2p.core.utils.DBTool.passPoint_getall().getJSONObject(0).getString("proType"));
		assertEquals("Movie", PafX7DB.SmartDB.SmartSite.getAllSmartSite("5551012").getJSONObject(0).getString("Name"));
		assertEquals("Attic", PafX7DB.SmartDB.SmartHouse.x7SmartGroups_GetByContID("5551012").getJSONObject(0).getString("GroupName"));
		assertEquals("Fan", PafX7DB.SmartDB.SmartProducts.getAllSmartPro("5551012").getJSONObject(0).getString("SmartName"));
	}
}
