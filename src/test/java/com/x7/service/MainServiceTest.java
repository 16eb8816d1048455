/*
 * Checks MainService from start to destroy. An account is registered and logged in through
 * NetManager while CloudServer runs, then stored as the active account. One contact "Hall" is put
 * in FList, and Hub is given the matching password. The cloud table "x7SmartDynamicCode" gets one
 * row for that contact before the service starts. Starting the service must log the account into
 * P2PHandler and lead to a SmartDialog that names the host. Destroying it must clear
 * P2PHandler.connectedAccount again.
 */
package com.x7.service;

import static com.prilevio.SmartFixture.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.landalia.data.Contact;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.FList;
import com.p2p.core.P2PHandler;
import com.p2p.core.network.LoginResult;
import com.p2p.core.network.NetManager;
import com.prilevio.AppTestRunner;
import com.prilevio.Idle;
import com.x7.smartActivity.SmartDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.CloudServer;
import standin.Hub;

@RunWith(AppTestRunner.class)
public class MainServiceTest {
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void accountGoesOnTheP2PNetworkAndTheCloudsLockAlarmOpensTheAlert() throws Exception {
		// CloudServer is started before any NetManager call and before its tables are filled.
		CloudServer.start();
		NetManager net = NetManager.getInstance(app);
		net.register("pat@example.com", "", "", "pw5", "pw5", "");
		// The login reply is parsed once. Its contactId is what P2PHandler.connectedAccount must
		// equal after the service starts.
		LoginResult login = NetManager.createLoginResult(net.login("pat@example.com", "pw5"));
		Account account = new Account();
		account.three_number = login.contactId;
		account.rCode1 = login.rCode1;
		account.rCode2 = login.rCode2;
		AccountPersist.getInstance().setActiveAccount(app, account);
		// FList is a singleton shared across tests, so it is emptied first and then holds only
		// "Hall".
		FList.getInstance().list().clear();
		Contact hall = new Contact();
		hall.contactId = "5551011";
		hall.contactName = "Hall";
		// The contact stores EntryPassword's form of "123", while Hub 5551011 keeps the plain
		// "123".
		hall.contactPassword = P2PHandler.getInstance().EntryPassword("123");
		FList.getInstance().insert(hall);
		Hub.get("5551011").password = "123";
		// a lock of the host reported to the cloud
		Map<String, String> code = new LinkedHashMap<String, String>();
		code.put("ContID", "5551011");
		code.put("Code", "=411111111,q17#");
		CloudServer.tables.put("x7SmartDynamicCode", new ArrayList<Map<String, String>>(java.util.Arrays.asList(code)));

		// no alert is showing (one another test left open counts as showing)
		SmartDialog.isShowing = false;
		// The account, the contact and the cloud row are all in place before the service is
		// created.
		ServiceController<MainService> service = Robolectric.buildService(MainService.class).create().startCommand(0, 1);
		assertEquals(login.contactId, P2PHandler.getInstance().connectedAccount);
		// peek leaves the start in the queue, so getNextStartedActivity below still receives it.
		Idle.until(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent alert = shadowOf(app).getNextStartedActivity();
		assertEquals(SmartDialog.class.getName(), alert.getComponent().getClassName());
		SmartDialog dialog = Robolectric.buildActivity(SmartDialog.class, alert).setup().get();
		// The "[Hall]" part comes from contactName, which is reached through the row's ContID.
		assertNotNull(withText(dialog.findViewById(android.R.id.content), "Host:[Hall]\nThe lock is being forced"));

		service.destroy();
		assertNull(P2PHandler.getInstance().connectedAccount);
	}
}
