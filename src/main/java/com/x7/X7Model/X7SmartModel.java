/*
 * Pulls smart-home data from SmartDB_NET into the local SmartDB on a background thread, either for
 * one contact ID or, when the ID is "ALL", for every contact in FList. getAllSmartData runs the
 * steps in a fixed order: with "ALL" it first syncs contacts and looks up ID types, then in every
 * case it fetches site names, site statuses, groups and products. Every step except the ID-type
 * lookup ends by posting a one-entry map, keyed by the step's name, to a Handler that hands it to
 * the delegate set through setMydelegate. checkLocalList is separate and copies pass-point values
 * from DBTool onto the contacts in a caller's map.
 */
package com.x7.X7Model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.p2p.core.utils.DBTool;
import com.caldevia.PafX7DB.SmartDB;
import com.caldevia.PafX7DB.SmartDB_NET;
import com.caldevia.SynchronousX7Contact;
import com.x7.service.MainService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class X7SmartModel {
	private X7SmartModelDelegate delegate;
	private Context context;
	private Handler handler;

	public X7SmartModel(Context context) {
		this.context = context;
		// Handler(Callback) binds to the Looper of the constructing thread, so the constructor
		// must run on a thread with a Looper, and delegate callbacks run on that thread rather
		// than on the fetch thread.
		handler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {

				HashMap<String, String> obj = (HashMap<String, String>) msg.obj;
				// The delegate is read when each message is handled, so setMydelegate must have
				// been called before the first step of a fetch finishes.
				delegate.OnGetSmartData(obj);

				return false;
			}
		});
	}

	public interface X7SmartModelDelegate {
		public void OnGetSmartData(HashMap<String, String> done);
	}

	/**
	 * Static and independent of any instance; it only starts MainService, and a repeated start
	 * reaches the already running service instead of creating a second one.
	 */
	public static void DoP2PConnect(Context context) {
		Intent service = new Intent();// 启动服务
		service.setClass(context, MainService.class);
		context.startService(service);
	}

	public void setMydelegate(X7SmartModelDelegate callback) {
		delegate = callback;
	}

	/**
	 * 获取所有的设备信息 1.责任：获取全部智能服务器上的信息 2.方法：依次执行如下四个方法：
	 * getAllServiceData_Net() getServiceIDType() getSiteData(String ContactID)
	 * getHouseData(String ContactID)
	 * 
	 */
	public void getAllSmartData(final String contactid) {
		// Steps run one after another on a single thread, so their messages reach the delegate in
		// order: for "ALL" that is getAllServiceData_Net, getSiteNames, getSiteStatus,
		// getGroupData and getProData (five messages), and for one ID it is the last four.
		Thread T = new Thread(new Runnable() {
			@Override
			public void run() {
				if (contactid.equals("ALL")) // 获取所有的情况
				{
					getAllServiceData_Net();
					getServiceIDType();
				}
				getSiteData(contactid);
				getHouseData(contactid);
			}
		});
		T.start();
	}

	/**
	 * 先获取网络服务器的数据！ 1.责任：只获取全部智能服务器上的联系人信息！供于其他获取信息使用
	 * 
	 */
	public void getAllServiceData_Net() {
		// Contact data is initialized and then downloaded before the later steps iterate FList's
		// contact list.
		SynchronousX7Contact
				.initializeData(context);
		SynchronousX7Contact
				.synchronizationContacts_down(context);
		sendSucessmsg("getAllServiceData_Net");
	}

	/**
	 * 获取当前每个ID的类型
	 * 
	 */
	private void getServiceIDType() {
		DBTool.passPoint_getall();
		// 获取全部的Contact列表
		List<Contact> list = FList.getInstance().list();
		// Collects the ID of every contact in FList's current list and passes them to DBTool in a
		// single call.
		ArrayList<String> ContactIDs = new ArrayList<String>();
		for (Contact cat : list) {
			ContactIDs.add(cat.contactId);
		}
		DBTool.getServiceIDType(ContactIDs);
	}

	/**
	 * 获取所有的场景和场景状态 1.责任：返回服务器上存在的所有场景 获取某个特定服务上的场景 获取场景状态信息主要用于判断场景是否被绑定！！！
	 * 
	 */
	private void getSiteData(String ContactID) {
		getSiteNames(ContactID);
		getSiteStatus(ContactID);
	}

	// 获取所有的相关的场景
	private void getSiteNames(String ContactID) {
		if (ContactID.equals("ALL")) {
			List<Contact> temp = new ArrayList<Contact>();
			// The loop runs over a copy, so it covers the contacts present when it started.
			temp.addAll(FList.getInstance().list());
			for (Contact cat : temp) {
				JSONArray tempSiteName = SmartDB_NET.SmartSite
						.x7SmartSite_GetByContID(cat.contactId);
				if (tempSiteName != null) {
					// The try wraps the whole loop, so a malformed site stops the remaining sites
					// of that contact, and the next contact is still processed. Unlike groups,
					// existing local sites are not deleted first.
					try {
						for (int i = 0; i < tempSiteName.length(); i++) {
							JSONObject tempSite = (JSONObject) tempSiteName
									.getJSONObject(i);
							String SiteID = tempSite.getString("SiteID");
							SmartDB.SmartSite.addSmartSite(SiteID,
									cat.contactId,
									tempSite.getString("SiteName"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			JSONArray tempSiteName = SmartDB_NET.SmartSite
					.x7SmartSite_GetByContID(ContactID); // 获取每一个ID下的SITE
			if (tempSiteName != null) {
				try {
					for (int i = 0; i < tempSiteName.length(); i++) {
						JSONObject tempSite = (JSONObject) tempSiteName
								.getJSONObject(i);
						String SiteID = tempSite.getString("SiteID");
						SmartDB.SmartSite.addSmartSite(SiteID, ContactID,
								tempSite.getString("SiteName"));
					}
				} catch (Exception e) {
				}
			}
		}
		sendSucessmsg("getSiteNames");
	}

	// 此方法用于所有当中
	private void getSiteStatus(String ContactID) {
		if (ContactID.equals("ALL")) {
			List<Contact> temp = new ArrayList<Contact>();
			temp.addAll(FList.getInstance().list());
			for (Contact cat : temp) {
				JSONArray NetSitePro = SmartDB_NET.SmartSite
						.x7SmartSiteStatus_getByContIDSiteNum(cat.contactId,
								"0");
				if (NetSitePro != null) {
					try {
						for (int i = 0; i < NetSitePro.length(); i++) {
							JSONObject obj = NetSitePro.getJSONObject(i);
							// Each status row stores five server fields. One bad entry silently
							// ends that contact's list.
							SmartDB.SmartSite.addSmartSiteStatus(
									obj.getString("SmartID"),
									obj.getString("Status"),
									obj.getString("SiteNum"),
									obj.getString("GroupCode"),
									obj.getString("ContID"));

						}
					} catch (Exception e) {
					}
				}
			}

		} else {
			JSONArray NetSitePro = new JSONArray();
			NetSitePro = SmartDB_NET.SmartSite
					.x7SmartSiteStatus_getByContIDSiteNum(ContactID, "0");
			if (NetSitePro != null) {
				// For a single contact, the whole array is handed to SmartDB in one call rather
				// than added row by row.
				SmartDB.SmartSite.addSmartSiteStatus_M(ContactID, NetSitePro);
			}
		}
		sendSucessmsg("getSiteStatus");
	}

	/**
	 * 获取所有的分组和智能产品信息 1.责任：返回服务器上存在的所有分组和智能产品！ 获取某个特定服务上的分组和智能产品！
	 * 
	 */
	private void getHouseData(String ContactID) {
		// Groups are fetched before products, and each step sends its own message.
		getGroupData(ContactID); // 读取分组信息
		getProData(ContactID);
	}

	private void getGroupData(String ContactID) {
		if (ContactID.equals("ALL")) {
			List<Contact> temp = FList.getInstance().list();
			for (Contact cat : temp) {
				JSONArray Group_net = SmartDB_NET.SmartHouse
						.x7SmartGroups_GetByContID(cat.contactId);
				if (Group_net != null) {
					// Local groups are deleted only when the server returned an array, so a failed
					// fetch (null) keeps the old groups. A malformed entry is skipped and the
					// remaining groups are still added.
					SmartDB.SmartHouse.x7SmartGroup_DelByContID(cat.contactId);
					for (int i = 0; i < Group_net.length(); i++) {
						try {
							JSONObject Data = Group_net.getJSONObject(i);
							// The binding defaults to the contact. It is replaced by the server's
							// ContID unless that is the "nu" placeholder. getString throws on a
							// missing key, which skips that entry.
							String BindedVedioID = cat.contactId;
							if (Data.getString("ContID") != null
									&& !Data.getString("ContID").equals("nu")) {
								BindedVedioID = Data.getString("ContID");
							}
							SmartDB.SmartHouse.x7SmartGroup_Add(
									Data.getString("GroupID"),
									Data.getString("GroupName"),
									Data.getString("ContID"), BindedVedioID);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else {
			JSONArray Group_net = SmartDB_NET.SmartHouse
					.x7SmartGroups_GetByContID(ContactID);
			if (Group_net != null) {
				SmartDB.SmartHouse.x7SmartGroup_DelByContID(ContactID);
				for (int i = 0; i < Group_net.length(); i++) {
					try {
						JSONObject Data = Group_net.getJSONObject(i);
						String BindedVedioID = ContactID;
						if (Data.getString("ContID") != null
								&& !Data.getString("ContID").equals("nu")) {
							BindedVedioID = Data.getString("ContID");
						}
						SmartDB.SmartHouse.x7SmartGroup_Add(
								Data.getString("GroupID"),
								Data.getString("GroupName"),
								Data.getString("ContID"), BindedVedioID);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		sendSucessmsg("getGroupData");
	}

	private void getProData(String ContactID) {
		if (ContactID.equals("ALL")) {
			List<Contact> temp = FList.getInstance().list();
			for (Contact cat : temp) {
				JSONArray Data_Pros_Net = SmartDB_NET.SmartProducts
						.getAllSmartPro(cat.contactId);
				if (Data_Pros_Net != null) {
					try {
						for (int i = 0; i < Data_Pros_Net.length(); i++) {
							JSONObject obj = Data_Pros_Net.getJSONObject(i);
							// Throwable is caught around the whole loop, so an error on one
							// product drops the rest of that contact's products, and the next
							// contact is still processed.
							SmartDB.SmartProducts.addSmartID(
									obj.getString("SmartID"),
									obj.getString("SmartName"),
									obj.getString("ProState"),
									obj.getString("ContID"),
									obj.getString("GroupID"));
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			JSONArray Data_Pros_Net = SmartDB_NET.SmartProducts
					.getAllSmartPro(ContactID);
			if (Data_Pros_Net != null) {
				try {
					SmartDB.SmartProducts.addSmartID_M(ContactID,
							Data_Pros_Net);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}
		sendSucessmsg("getProData");
	}

	// 利用Model来进行发消息
	private void sendSucessmsg(String key) {
		try {
			HashMap<String, String> result = new HashMap<String, String>();
			// The callback reads only obj, so the key is the sole sign of which step finished.
			// After getProData, for example, the delegate receives {"getProData":"1"}. The message
			// is posted even when that step's fetch returned null or failed.
			result.put(key, "1");
			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			this.handler.sendMessage(msg);
		} catch (Exception e) {

		}
	}

	/**
	 * Mutates the contacts in the given map, which is keyed by contact ID, and returns that same
	 * map. It returns null when DBTool has no pass points. For each entry, a "nu" proType or
	 * passDevNum becomes 0 and any other value is parsed as an int. A non-numeric value ends the
	 * loop, with earlier entries already applied. Entries with no matching contact are skipped.
	 */
	public HashMap<String, Contact> checkLocalList(
			HashMap<String, Contact> list) {
		JSONArray passPoint = DBTool.passPoint_getall();
		if (passPoint != null && passPoint.length() > 0) {
			try {
				for (int i = 0; i < passPoint.length(); i++) {
					JSONObject data = (JSONObject) passPoint.getJSONObject(i);
					String ID = data.getString("passPointID");
					Contact cat = list.get(ID);
					int statuscode = 0;
					int passDevNum = 0;
					if (!data.getString("proType").equals("nu")) {
						statuscode = Integer.parseInt(data
								.getString("proType"));
					}
					if (!data.getString("passDevNum").equals("nu")) {
						passDevNum = Integer.parseInt(data
								.getString("passDevNum"));
					}
					if (cat != null) {
						cat.passPointType = statuscode;
						cat.passDevNum = passDevNum;
					}
				}
			} catch (Exception e) {
			}
		} else {
			list = null;
		}
		return list;
	}
}
