/*
 * Syncs the active user's contacts between the local FList and a remote web service. The upload
 * methods join every FList contact's ID, name and password into comma-separated strings, add the
 * user number, and send them on a new thread. One then merges the contacts the server returns into
 * FList; the other only broadcasts success or error. The download method reads backup rows by user
 * ID on the caller's thread and inserts or updates each one. initializeData must run before any
 * broadcast, because the broadcast code reads the static _mContext set there.
 */
package com.x7.data;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.landalia.data.Contact;
import com.landalia.data.DataManager;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.utils.T;
import com.caldevia.PAF1001WS4Phone;
import com.caldevia.PafStringTool;
import com.caldevia.PafX7DB;
import com.prilevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步X7联系人
 */
public class SynchronousX7Contact {
	static List<Contact> _contacts;
	/**
	 * Shared context used by every broadcast and toast in this class; it stays null until
	 * initializeData runs.
	 */
	static Context _mContext;

	/**
	 * Loads the contacts stored for NpcCommon.mThreeNum and keeps the context for the later
	 * broadcasts.
	 */
	public static void initializeData(Context mContext) {
		_contacts = DataManager.findContactByActiveUser(mContext,
				NpcCommon.mThreeNum);
		_mContext = mContext;
	}

	// 上传数据
	public static void synchronizationContacts() {
		Thread tempMessage = new Thread(new Runnable() {

			@Override
			public void run() {
				PAF1001WS4Phone ws = new PAF1001WS4Phone();

				String Methord = "synchronizationContacts";
				ArrayList<String> Names = new ArrayList<String>();
				ArrayList<String> values = new ArrayList<String>();
				Names.add("ContactIDs");
				Names.add("ContactNames");
				Names.add("ContactPassWords");
				Names.add("UserID");
				values = ConvertContactsToList(FList.getInstance().list());
				
				String str_result = ws.getDatas(Methord, Names, values);
				
				// A reply that is empty or a lone form feed counts as no data, so nothing is
				// merged.
				if (!"\f".equals(str_result) && str_result.length() > 0) {

					// The reply is split into field names and one flat list of values;
					// ConvertListToContact uses the names to find each field's offset in a record.
					List<String> DataIDs = PafStringTool
							.getNamesFromArray(str_result);
					List<String> DataValues = PafStringTool
							.getDataFromArray(str_result);

					// 将服务器返回的联系人加入本地
					AddDataToLocalList(ConvertListToContact(DataIDs, DataValues));
				} 

			}
		});

		tempMessage.start();
	}
	
	// 上传数据
	public static void synchronizationContacts_up() {
		Thread tempMessage = new Thread(new Runnable() {

			@Override
			public void run() {
				PAF1001WS4Phone ws = new PAF1001WS4Phone();

				String Methord = "synchronizationContacts";
				ArrayList<String> Names = new ArrayList<String>();
				ArrayList<String> values = new ArrayList<String>();
				Names.add("ContactIDs");
				Names.add("ContactNames");
				Names.add("ContactPassWords");
				Names.add("UserID");
				values = ConvertContactsToList(FList.getInstance().list());
				
				String str_result = ws.getDatas(Methord, Names, values);
				
				// Any reply that is neither empty nor a lone form feed counts as a successful
				// upload; the reply's contents are not read.
				if (!"\f".equals(str_result) && str_result.length() > 0) {
					Intent intent = new Intent();
					intent.setAction("com.x7.ACTION_UP_SUCESS");
					_mContext.sendBroadcast(intent);
				}else{
					Intent intent = new Intent();
					intent.setAction("com.x7.ACTION_UP_ERROR");
					_mContext.sendBroadcast(intent);
				}

			}
		});

		tempMessage.start();
	}
	
	// 下载数据
	public static void synchronizationContacts_down(Context context) {

		Account activeUser = AccountPersist.getInstance().getActiveAccountInfo(
				context);
		String UserID = activeUser.three_number;
		// In each returned row, index 1 holds the ID, 2 the name, 3 the password and 4 the owning
		// user; index 0 is not read.
		ArrayList<ArrayList<String>> Contacts_NET = PafX7DB.SmartDB_NET.SmartProducts.X7BackUpPoint_GetByUserID(UserID);
		
		if (Contacts_NET != null) {
			Contact tempCont;
			for(ArrayList<String> data:Contacts_NET){
				tempCont = new Contact();
				tempCont.contactId = data.get(1);
				tempCont.contactName = data.get(2);
				tempCont.contactPassword = data.get(3);
				// X7联系人类型
				tempCont.contactType = 2;
				tempCont.activeUser = data.get(4);
				tempCont.messageCount = 0;
				// A contact already in FList is updated in place rather than inserted a second
				// time.
				if(FList.isContact(tempCont.contactId) == null){
					FList.getInstance().insert(tempCont);
				}else{
					FList.getInstance().update(tempCont);
				}
			}
		}
		

	}

	public static void getMyContactList(final Context mContext) {
		Thread tempMessage = new Thread(new Runnable() {

			@Override
			public void run() {
				PAF1001WS4Phone ws = new PAF1001WS4Phone();

				String Methord = "synchronizationContacts";
				ArrayList<String> Names = new ArrayList<String>();
				ArrayList<String> values = new ArrayList<String>();
				Names.add("ContactIDs");
				Names.add("ContactNames");
				Names.add("ContactPassWords");
				Names.add("UserID");
				// Only the user number is sent, even though four names are listed, so this call
				// asks for the user's contacts without uploading any.
				values.add(NpcCommon.mThreeNum);
				String str_result = ws.getDatas(Methord, Names, values);

				List<String> DataIDs = PafStringTool
						.getNamesFromArray(str_result);
				List<String> DataValues = PafStringTool
						.getDataFromArray(str_result);

				AddDataToLocalList(ConvertListToContact(DataIDs, DataValues));
			}
		});

		tempMessage.start();
	}

	public static ArrayList<String> ConvertContactsToList(List<Contact> Values) {

		ArrayList<String> tempList = new ArrayList<String>();

		String ContactIds = "";
		String ContactNames = "";
		String ContactPassWords = "";

		for (Contact c : Values) {// 装载本地数据

			// The first contact is added without a leading comma; for example, IDs 11 and 22 give
			// "11,22".
			if (ContactIds.length() <= 0) {

				ContactIds += c.contactId;
				ContactNames += c.contactName;
				ContactPassWords += c.contactPassword;
			} else {

				ContactIds += "," + c.contactId;
				ContactNames += "," + c.contactName;
				ContactPassWords += "," + c.contactPassword;
			}
		}

		// The values are added in the same order as the callers' Names list: IDs, names,
		// passwords, then the user number.
		tempList.add(ContactIds);
		tempList.add(ContactNames);
		tempList.add(ContactPassWords);
		tempList.add(NpcCommon.mThreeNum);

		return tempList;
	}

	public static List<Contact> ConvertListToContact(List<String> Names,
			List<String> Values) {

		List<Contact> tempList = new ArrayList<Contact>();
		Contact tempCont;
		// 读取网络端获取的数据，同步到本地
		for (int i = 0; i < Values.size(); i += Names.size()) {

			tempCont = new Contact();

			tempCont.contactId = Values.get(Names.indexOf("ContactID") + i);
			tempCont.contactName = Values.get(Names.indexOf("ContactName") + i);
			tempCont.contactPassword = Values.get(Names
					.indexOf("ContactPassWord") + i);
			// X7联系人类型
			if (tempCont.contactId.charAt(0) == '0') {
				tempCont.contactType = 3;
			} else {
				tempCont.contactType = 0;
			}
			tempCont.activeUser = NpcCommon.mThreeNum;
			tempCont.messageCount = 0;

			tempList.add(tempCont);
		}

		return tempList;
	}

	public static void AddDataToLocalList(List<Contact> netData) {

		for (Contact c : netData) {
			try {
				// Each contact is preceded by a 200 ms pause on the calling thread, so 10 contacts
				// take at least 2 seconds.
				Thread.sleep(200);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			// Only IDs not already in FList are inserted; existing contacts are left unchanged.
			// Any exception from the insert or the broadcasts is swallowed, so the loop goes on to
			// the next contact.
			if (FList.isContact(c.contactId) == null) {
				try {
					FList.getInstance().insert(c);

					sendSuccessBroadcast(c);
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * 发送添加联系人成功的相关广播.
	 * 
	 * @param saveContact
	 */

	public static void sendSuccessBroadcast(Contact saveContact) {
		// Some of these broadcasts are limited to this app's package by setPackage, and the others
		// are sent without a package.
		Intent refreshContans = new Intent();
		refreshContans.setAction("com.x7.refresh.contants");
		refreshContans.setPackage(_mContext.getPackageName());
		refreshContans.putExtra("contact", saveContact);
		_mContext.sendBroadcast(refreshContans);
		Intent createPwdSuccess = new Intent();
		createPwdSuccess.setAction("com.x7.UPDATE_DEVICE_FALG");
		createPwdSuccess.putExtra("threeNum",
				saveContact.contactId);
		_mContext.sendBroadcast(createPwdSuccess);

		/**
		 * 通知联系人界面添加联系人成功
		 * 
		 */
		Intent add_success = new Intent();
		add_success.setAction("com.x7.ADD_CONTACT_SUCCESS");
		add_success.setPackage(_mContext.getPackageName());
		add_success.putExtra("contact", saveContact);
		_mContext.sendBroadcast(add_success);

		/**
		 * 自动跳转到联系人列表
		 * 
		 */
		Intent switchToContant = new Intent();
		switchToContant.setAction("com.x7.ACTION_SWITCH_CONTACT");
		_mContext.sendBroadcast(switchToContant);

		/**
		 * 通知最近来电界面刷新头像
		 * 
		 */
		Intent refreshNearlyTell = new Intent();
		refreshNearlyTell.setAction("com.x7.ACTION_REFRESH_NEARLY_TELL");
		_mContext.sendBroadcast(refreshNearlyTell);
		// A toast is shown for each contact added, so a large merge shows one toast per contact.
		T.showShort(_mContext, R.string.add_success);

	}

	public static boolean CheckContactID(Context context, Contact contact) {
		boolean ContactPassWordCheckSuccess = true;

		PAF1001WS4Phone ws = new PAF1001WS4Phone();

		ArrayList<String> Names = new ArrayList<String>();
		ArrayList<String> values = new ArrayList<String>();

		Names.add("CompanyID");
		Names.add("IPCIDs");

		values.add("X7");
		values.add(contact.contactId);

		// The service reply is parsed as an integer, so a non-numeric reply throws
		// NumberFormatException. The network call runs on the caller's thread.
		int result = Integer.parseInt(ws.getDatas(
				"CompanyIDList_CheckID", Names, values));

		// A result of zero or less means the ID was not accepted; the user sees a toast naming the
		// ID, and the method returns false.
		if (result <= 0) {
			new Toast(context);
			Toast.makeText(context,
					contact.contactId + "是" +context.getString(R.string.unpasseddev), Toast.LENGTH_SHORT).show();

			ContactPassWordCheckSuccess = false;
		}

		return ContactPassWordCheckSuccess;
	}

}
