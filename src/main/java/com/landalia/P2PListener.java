package com.landalia;

import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.caldevia.MessageFactory;
import com.landalia.data.AlarmRecord;
import com.landalia.data.DataManager;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;
import com.p2p.core.P2PInterface;

/**
 * Turns the camera P2P SDK's callbacks into what the app listens for: each text the hub sends
 * back goes to MessageFactory, and the call and video events become the com.prilevio.*
 * broadcasts that Call_smart and Monitor_Smart wait for.
 */
public class P2PListener implements P2PInterface {

	private static void send(Intent intent) {
		MyApp.app.sendBroadcast(intent);
	}

	@Override
	public void vRetDeviceTypesFromNet(int result) {
		send(new Intent("com.prilevio.RET_GET_DEVICE_TYPE").putExtra("result", result));
	}

	@Override
	public void vRetCustomCmd(int contactId, byte[] data) {
		MessageFactory.HandleMessage(contactId, data);
		// lock alarms also raise the alert screen
		MessageFactory.vRetSmartData_Lock(contactId, MessageFactory.GetString(data));
	}

	@Override
	public void vAccept(int type, int scale) {
		P2PConnect.currentDeviceType = type;
		send(new Intent("com.prilevio.P2P_ACCEPT").putExtra("type", new int[] { type, scale }));
	}

	@Override
	public void vConnectReady(int number) {
		P2PConnect.setCurrent_state(2);
		P2PConnect.number = number;
		send(new Intent("com.prilevio.P2P_READY"));
	}

	@Override
	public void vReject(int reason) {
		P2PConnect.vReject(reason, "");
	}

	@Override
	public void vRetVideoMode(int mode) {
		P2PConnect.mode = mode;
		send(new Intent("com.prilevio.P2P_RESOLUTION_CHANGE").putExtra("mode", mode));
	}

	@Override
	public void vRetSetGPIO(int result) {
		send(new Intent("com.prilevio.RET_SET_GPIO").putExtra("result", result));
	}

	@Override
	public void vRetCheckPassword(int result) {
		send(new Intent("com.prilevio.ACK_RET_CHECK_PASSWORD").putExtra("result", result));
	}

	// an alarm is kept among the account's alarm messages and shown to the open video
	@Override
	public void vAllarming(String contactId, int type, boolean isSupport, int group, int item) {
		AlarmRecord record = new AlarmRecord();
		record.deviceId = contactId;
		record.alarmType = type;
		record.alarmTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		record.activeUser = NpcCommon.mThreeNum;
		record.group = group;
		record.item = item;
		DataManager.insertAlarmRecord(MyApp.app, record);
		send(new Intent("com.prilevio.MONITOR_NEWDEVICEALARMING").putExtra("messagetype", 1).putExtra("alarm_type", type)
				.putExtra("group", group).putExtra("item", item).putExtra("isSupport", isSupport)
				.putExtra("alarm_id", contactId).putExtra("contactId", contactId));
	}
}
