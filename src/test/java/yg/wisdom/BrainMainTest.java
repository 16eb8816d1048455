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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import standin.Hub;

@RunWith(AppTestRunner.class)
public class BrainMainTest {
	@Test
	public void brainCommandSendsItsStoredControlCodesToTheHub() throws Exception {
		Contact host = SmartFixture.host("30001", "123");
		Context app = RuntimeEnvironment.getApplication();
		Brain_Data.initializeDB(app);
		waitFor(() -> Brain_Data.SQLDBS.tabIsExist(Brain_Data.SQLDBS.BrainMSG));
		// the brain message "all lights on" and its codes for two-gang wall switches (ProType 2)
		Brain_Data.SQLDBS.insertData(Brain_Data.SQLDBS.BrainMSG, new ArrayList<String>(Arrays.asList("BrainMSGID", "BrainMSG")),
				new ArrayList<String>(Arrays.asList("5", "all lights on")));
		Brain_Data.SmartDB.addControlCode(5, 0, 2, "IPC1=720000001,N1#IPC1=720000001,N2#");
		assertEquals(5, Brain_Data.SmartDB.getBrainMSGIDByMSG("all lights on"));

		new Brain_Main(app, "ProtocolType=0,X7=30001_" + host.contactPassword + "#");
		app.sendBroadcast(new Intent(Action_wisdom.Action_Main.WISDOMACTION_HAND_CONTROLASMARTPRO)
				.putExtra("BrainCode", "all lights on").putExtra("SmartID", "720000001"));
		waitFor(() -> Hub.get("30001").received.size() == 2);
		assertEquals(Arrays.asList("IPC1=720000001,N1#", "IPC1=720000001,N2#"), Hub.get("30001").received);
		assertEquals("3", Hub.get("30001").devices.get("720000001").get("gangs"));
	}
}
