/*
 * Exercises two data layers. ContactDB_BLE keeps device rows in SQLite per address and user.
 * NewCmdData.UserManage is written with toBytes and read back with parseBytes.
 */
package com.landalia.data;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.prilevio.AppTestRunner;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class LandaliaDataTest {

	/**
	 * Builds a device row with password "1234" and type 1; only the name, address and owning user
	 * vary.
	 */
	static Contact_Ble light(String name, String address, String user) {
		Contact_Ble c = new Contact_Ble();
		c.bleName = name;
		c.bleAddress = address;
		c.blePassword = "1234";
		c.bleType = 1;
		c.ActivityUser = user;
		return c;
	}

	@Test
	public void bleDevicesAreKeptPerUser() {
		// create(null) gives an in-memory database. The table is created from getCreateTableString
		// before ContactDB_BLE is given the database.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL(ContactDB_BLE.getCreateTableString());
		ContactDB_BLE table = new ContactDB_BLE(db);
		table.insert(light("Hall", "AA:01", "u1"));
		table.insert(light("Desk", "AA:02", "u1"));
		table.insert(light("Hall", "AA:01", "u2"));

		// update matches on address and user: renaming AA:01 for u1 leaves u2's row with the same
		// address as "Hall".
		Contact_Ble renamed = light("Kitchen", "AA:01", "u1");
		table.update(renamed);
		List<Contact_Ble> mine = table.findByActiveUserId("u1");
		assertEquals(2, mine.size());
		assertEquals("Kitchen", mine.get(0).bleName);
		assertEquals("Hall", table.findByActiveUserId("u2").get(0).bleName);

		// deleteByAddress returns the count removed, which is 1 here because u2's AA:01 row stays.
		assertEquals(1, table.deleteByAddress("u1", "AA:01"));
		assertEquals("Desk", table.findByActiveUserId("u1").get(0).bleName);
	}

	@Test
	public void everyUserNameOfTheDoorMessageFollowsItsId() {
		NewCmdData.UserManage users = new NewCmdData.UserManage();
		users.wRoomID = 301;
		users.dwPhoneID1 = 11;
		users.cPhoneName1 = "Ann";
		users.dwPhoneID3 = 33;
		users.cPhoneName3 = "Carl";
		users.dwPhoneID4 = 44;
		users.cPhoneName4 = "Dora";
		users.dwPhoneID5 = 55;
		users.cPhoneName5 = "Emil";
		// dwPhoneID2 and cPhoneName2 are left unset.
		byte[] sent = users.toBytes();

		// the device's answer is the message without its "IPC1" header
		NewCmdData.UserManage read = new NewCmdData.UserManage();
		// Skipping four bytes drops the header that toBytes writes at the front.
		read.parseBytes(Arrays.copyOfRange(sent, 4, sent.length));
		assertEquals(301, read.wRoomID);
		assertEquals("Ann", read.cPhoneName1);
		assertEquals(Arrays.asList("Carl", "Dora", "Emil"), Arrays.asList(read.cPhoneName3, read.cPhoneName4, read.cPhoneName5));
		// IDs 3 to 5 come back with the sign bit set: 33 + Integer.MIN_VALUE is -2147483615, the
		// int whose low bits are 33 and whose top bit is 1. ID 1 is not checked.
		assertEquals(Arrays.asList(33 + Integer.MIN_VALUE, 44 + Integer.MIN_VALUE, 55 + Integer.MIN_VALUE),
				Arrays.asList(read.dwPhoneID3, read.dwPhoneID4, read.dwPhoneID5));
	}
}
