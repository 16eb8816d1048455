/*
 * Keeps the app's in-memory contact list (FList) in step with a remote web service and with a
 * per-user server list. Outgoing requests flatten every local contact into comma-joined strings
 * through ConvertContactsToList and post them to the web method synchronizationContacts on a
 * background thread. The reply is split by PafStringTool, rebuilt into Contact objects by
 * ConvertListToContact and merged by AddDataToLocalList, which inserts unknown IDs and announces
 * each one through sendSuccessBroadcast. The static context shared by these methods is set by
 * initializeData, which must run before any method that broadcasts.
 */
package com.caldevia;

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
import com.p2p.core.P2PHandler;
import com.prilevio.R;

import java.util.ArrayList;
import java.util.List;

public class SynchronousX7Contact {

	//外面傳過來的聯結
	  static List<Contact> _contacts;
	  /**
	   * Context used by sendSuccessBroadcast and synchronizationContacts_up for broadcasts and
	   * toasts; it is set only in initializeData.
	   */
	  static Context _mContext;
	//从数据库里面取出数据给SynchronousX7Contact_contants
	public static void initializeData(Context mContext) {
		// Loads the contacts for the account whose ID is NpcCommon.mThreeNum.
		_contacts = DataManager.findContactByActiveUser(mContext, NpcCommon.mThreeNum);
		_mContext = mContext;
	}

	public static void synchronizationContacts() {
		// The web call runs on a new thread so the caller returns at once, and the merge into
		// FList happens on that same thread.
		Thread tempMessage = new Thread(new Runnable() {
			@Override
			public void run() {

				//取得外网的数据并转换成List
				PAF1001WS4Phone ws = new PAF1001WS4Phone();
				String Methord = "synchronizationContacts";
				ArrayList<String> Names = new ArrayList<String>();
				ArrayList<String> values = new ArrayList<String>();
				Names.add("ContactIDs");
				Names.add("ContactNames");
				Names.add("ContactPassWords");
				Names.add("UserID");

				values = ConvertContactsToList(FList.getInstance().list());

				String str_return = ws.getDatas(Methord, Names, values);

				// A reply that is empty or exactly one form-feed character counts as no data, and
				// nothing is merged.
				if (!"\f".equals(str_return) && str_return.length() > 0) {
					List<String> DataIDs = PafStringTool.getNamesFromArray(str_return);
					List<String> DataValues = PafStringTool.getDataFromArray(str_return);
					List<Contact> tempData = ConvertListToContact(DataIDs, DataValues);

					AddDataToLocalList(tempData);


				}

			}
		});
		tempMessage.start();

	}

	public static void synchronizationContacts_up() {
		Thread tempMessage = new Thread(new Runnable() {
			@Override
			public void run() {

				//取得外网的数据并转换成List
				PAF1001WS4Phone ws = new PAF1001WS4Phone();
				String Methord = "synchronizationContacts";
				ArrayList<String> Names = new ArrayList<String>();
				ArrayList<String> values = new ArrayList<String>();
				Names.add("ContactIDs");
				Names.add("ContactNames");
				Names.add("ContactPassWords");
				Names.add("UserID");

				values = ConvertContactsToList(FList.getInstance().list());

				String str_return = ws.getDatas(Methord, Names, values);

				// This sends the same request as synchronizationContacts, but the reply only
				// selects a success or an error broadcast and is never merged.
				if (!"\f".equals(str_return) && str_return.length() > 0) {
					Intent intent = new Intent();
					intent.setAction("com.prilevio.ACTION_UP_SUCESS");
					_mContext.sendBroadcast(intent);
				}else {
					Intent intent = new Intent();
					intent.setAction("com.prilevio.ACTION_UP_ERROR");
					_mContext.sendBroadcast(intent);

				}

			}
		});
		tempMessage.start();

	}
	//將服務器好友列表同步到本機
	public static void synchronizationContacts_down(Context contex) {
		// Runs on the caller's thread and reads each server row by position: column 1 is the ID, 2
		// the name, 3 the password and 4 the owning user.
		Account activeUser = AccountPersist.getInstance().getActiveAccountInfo(contex);
		String UserID = activeUser.three_number;

		ArrayList<ArrayList<String>> Contacts_NET = PafX7DB.SmartDB_NET.SmartProducts.X7BackUpPoint_GetByUserID(UserID);
		if (Contacts_NET != null) {

			for (ArrayList<String> data : Contacts_NET) {
				Contact tempCont = new Contact();
				tempCont.contactId = data.get(1);
				tempCont.contactName = data.get(2);
				// The raw column 3 value is kept as userPassword, while contactPassword holds the
				// value EntryPassword returns for it.
				tempCont.contactPassword = P2PHandler.getInstance().EntryPassword(data.get(3));
				tempCont.userPassword = data.get(3);
				tempCont.contactType = 2;
				tempCont.activeUser = data.get(4);
				tempCont.messageCount = 0;
				// Known IDs are updated and new ones inserted, so repeating the download adds no
				// duplicates, and no broadcast is sent.
				if (FList.isContact(tempCont.contactId)==null) {
					FList.getInstance().insert(tempCont);
				}
				else {
					FList.getInstance().update(tempCont);
				}
			}



		}
	}

	/**
	 * 获取服务器好友列表并添加到本地
	 */
	public static void getMyContactList(final Context mContext) {

		Thread tempMessage = new Thread(new Runnable() {
			@Override
			public void run() {


				//取得外网的数据并转换成List
				PAF1001WS4Phone ws = new PAF1001WS4Phone();
				String Methord = "synchronizationContacts";
				ArrayList<String> Names = new ArrayList<String>();
				ArrayList<String> values = new ArrayList<String>();
				Names.add("ContactIDs");
				Names.add("ContactNames");
				Names.add("ContactPassWords");
				Names.add("UserID");

				values = ConvertContactsToList(FList.getInstance().list());

				// The reply is split and merged the same way as in synchronizationContacts.
				String str_result = ws.getDatas(Methord, Names, values);
				List<String> DataIDs = PafStringTool.getNamesFromArray(str_result);
				List<String> DataValues = PafStringTool.getDataFromArray(str_result);
				List<Contact> tempData = ConvertListToContact(DataIDs, DataValues);

				// 数据添加到到本地
				AddDataToLocalList(tempData);


			}
		});

		tempMessage.start();
	}

	/**
	 * 转换列表
	 */
	public static ArrayList<String> ConvertContactsToList(List<Contact> Values) {
		// The result is built as parallel comma-joined fields, for example contacts (1,a,p) and
		// (2,b,q) give ["1,2", "a,b", "p,q", user ID], in the same order as the Names list the
		// callers send.
		ArrayList<String> tempList = new ArrayList<String>();
		String ContactIds = "";
		String ContactNames = "";
		String ContactPassWords = "";
		for (Contact c : Values) {
			// The comma is added only once the ID string is non-empty, so the first contact gets
			// no leading separator, and an empty input list yields three empty strings.
			if (ContactIds.length() <= 0) {
				ContactIds = ContactIds + c.contactId;
				ContactNames = ContactNames + c.contactName;
				ContactPassWords = ContactPassWords + c.contactPassword;
			} else {
				ContactIds = ContactIds + "," + c.contactId;
				ContactNames = ContactNames + "," + c.contactName;
				ContactPassWords = ContactPassWords + "," + c.contactPassword;
			}
		}
		tempList.add(ContactIds);
		tempList.add(ContactNames);
		tempList.add(ContactPassWords);
		// The fourth value is the active user's ID, which matches the UserID name that callers add
		// last.
		tempList.add(NpcCommon.mThreeNum);

		return tempList;
	}

	public static List<Contact> ConvertListToContact(List<String> Names, List<String> Values) {

		List<Contact> tempList = new ArrayList<Contact>();

		int kong = Names.size();
		// Values is a flat run of records, each Names.size() fields long. With three names and six
		// values, i takes 0 and 3, and two contacts are built by offsetting each name's index.
		for (int i = 0; i < Values.size(); i += kong) {

			Contact tempCont = new Contact();
			tempCont.contactId = Values.get(Names.indexOf("ContactID") + i);
			tempCont.contactName = Values.get(Names.indexOf("ContactName") + i);
			tempCont.contactPassword = Values.get(Names.indexOf("ContactPassWord") + i);

			// An ID starting with '0' gets type 3 and any other gets type 0. An empty ID throws at
			// charAt(0).
			if (tempCont.contactId.charAt(0) == ('0')) {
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

	/**
	 * 追加到內存列表
	 * 
	 * @param netData
	 */
	public static void AddDataToLocalList(List<Contact> netData) {

			for (Contact c : netData) {
				try {
					// Each contact waits 200 ms before its check, so merging 10 contacts takes at
					// least 2 seconds on the calling thread.
					Thread.sleep(200);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				// Only IDs not yet in FList are inserted, and known ones are skipped without an
				// update. An exception from insert or the broadcasts is swallowed, so the loop
				// goes on to the next contact.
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
	 * 添加成功 发广播功能
	 * 
	 * @param saveContact
	 */
	public static void sendSuccessBroadcast(Contact saveContact) {

		// Five broadcasts go out per added contact. The first three are limited to this app's
		// package through setPackage and the last two are not, and a short toast follows.
		Intent refreshContans = new Intent();
		refreshContans.setAction("com.prilevio.refresh.contants");
		refreshContans.setPackage(_mContext.getPackageName());
		refreshContans.putExtra("contact", saveContact);
		_mContext.sendBroadcast(refreshContans);
		
		Intent createPwdSuccess = new Intent();
		createPwdSuccess.setAction("com.prilevio.UPDATE_DEVICE_FALG");
		createPwdSuccess.setPackage(_mContext.getPackageName());
		createPwdSuccess.putExtra("threeNum", saveContact.contactId);
		_mContext.sendBroadcast(createPwdSuccess);
		
		Intent add_success = new Intent();
		add_success.setAction("com.prilevio.ADD_CONTACT_SUCCESS");
		add_success.setPackage(_mContext.getPackageName());
		add_success.putExtra("contact", saveContact);
		_mContext.sendBroadcast(add_success);

		// 切换到联系人
		Intent switchToContant = new Intent();
		switchToContant.setAction("com.prilevio.ACTION_SWITCH_CONTACT");
		_mContext.sendBroadcast(switchToContant);
		
		// 刷新最近联系
		Intent refreshNearlyTell = new Intent();
		refreshNearlyTell.setAction("com.prilevio.ACTION_REFRESH_NEARLY_TELL");
		_mContext.sendBroadcast(refreshNearlyTell);

		T.showShort(_mContext, R.string.add_success);
	}
	
	
	/**
	 * 用於計算是否為有效ID
	 */
	public static boolean CheckContactID(Context context,Contact contact) {
		boolean result = true;
		PAF1001WS4Phone ws = new PAF1001WS4Phone();
		ArrayList<String> Names = new ArrayList<String>();
		ArrayList<String> values = new ArrayList<String>();
		Names.add("CompanyID");
		Names.add("IPCIDs");
		// Values line up with Names: the company code "X7" first, then the single contact ID.
		values.add("X7");
		values.add(contact.contactId);

		// This blocking call runs on the caller's thread. The reply is parsed as an integer, and
		// zero or less marks the ID as invalid and shows a toast naming it.
		int tempResult = Integer.parseInt(ws.getDatas("CompanyIDList_CheckID", Names, values));

		if (tempResult<=0) {
			result=false;
			Toast tempToast = new Toast(context);
			Toast.makeText(context, contact.contactId+"是"+context.getString(R.string.unpasseddev), Toast.LENGTH_SHORT).show();
		}


		return result;
	}	
	

}
