/*
 * Keeps the device contact list, the backup records and the app's broadcasts in step when a device
 * is added, updated or deleted. AddAHost does its lookup on a background thread and answers
 * through a Handler, with message 1 for added and 0 for not added. The other methods run on the
 * caller's thread.
 */
package com.x7.X7Model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.landalia.data.Contact;
import com.landalia.entity.Account;
import com.landalia.global.AccountPersist;
import com.landalia.global.FList;
import com.landalia.global.NpcCommon;
import com.landalia.utils.Utils;
import com.p2p.core.P2PHandler;
import com.p2p.core.utils.DBTool;
import com.caldevia.PafX7DB;
import com.x7.data.PafActions;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class HostService {
	
	public static String getHostNameByID(String ContID)
	{
		// Returns "X7" for every ID; the argument is not used.
		return "X7";
	}
	
	public static void setInitPassword(final String ContactID,final String pwd)
	{
		P2PHandler.getInstance().setInitPassword(ContactID,pwd);
	}
	
	public static void DelAHost(Context context,String ContactID)
	{
		Contact argcontact = FList.isContact(ContactID);
		FList.getInstance().delete(argcontact);
		// Removes the device's folder on external storage, keyed by account number and contact ID,
		// after the contact leaves the list.
		File file = new File("/sdcard/yoosee/"+NpcCommon.mThreeNum+"/"+argcontact.contactId);
		Utils.deleteFile(file);
		
		Account activeUser = AccountPersist.getInstance().getActiveAccountInfo(context);
		PafX7DB.SmartDB.SmartNetID.BindedNetIDS_DelByContID(argcontact.contactId);    
		PafX7DB.SmartDB_NET.SmartProducts.X7BackUpPoint_Del(activeUser.three_number, argcontact.contactId);    
		
		Intent delsuc = new Intent();
		delsuc.setAction(PafActions.PafSmartActions.ACTION_SMARTCONTDELSUC);	
	    delsuc.putExtra("ContID", argcontact.contactId);
		context.sendBroadcast(delsuc);
		// Once the list is empty, an extra broadcast announces that all devices are deleted.
		if(FList.getInstance().size() == 0)
		{
			Intent it = new Intent();
			it.setAction("com.prilevio.DELETE_DEVICE_ALL");
			context.sendBroadcast(it);
		}
	}
	
	public static void UpdAHostInfoLocal(Context context,Contact contact)
	{
		FList.getInstance().update(contact);
		PafX7DB.SmartDB_NET.SmartProducts.X7BackUpPoint_Add(contact.contactId,contact.contactName,contact.userPassword,NpcCommon.mThreeNum);
	
		Intent refreshContans = new Intent();
		refreshContans.setAction(PafActions.PafSmartActions.ACTION_SMARTCONTCONFIGSUC);
		refreshContans.putExtra("contact", contact);
		context.sendBroadcast(refreshContans);
	}
	
	public static void AddAHost(final Context context,final Handler handler_showmsg,final Contact cat)
	{
		Thread	T = new Thread(new Runnable(){
			public void run(){
			// Runs on its own thread, so the result reaches the caller only through
			// handler_showmsg.
			JSONArray pro = PafX7DB.SmartDB_NET.SmartProducts.passPoint_check(cat.contactId);
			int statuscode = -1 ;
			int passDevNum = 0 ;
			try {
				// A null or empty result throws here, is caught below and leaves statuscode at -1.
				JSONObject obj = pro.getJSONObject(0);
				if(pro!=null)
				{
					if(pro.length()>0)
					{
						if(!obj.getString("proType").equals("nu"))
						{
							// "nu" marks a missing value. proType is parsed before passDevNum, so
							// a bad passDevNum leaves the type set and the count at 0.
							statuscode = Integer.parseInt(obj.getString("proType"));														
						}								
					}								
				}	
				if(pro!=null)
				{
					if(pro.length()>0)
					{
						if(!obj.getString("passDevNum").equals("nu"))
						{
							passDevNum = Integer.parseInt(obj.getString("passDevNum"));														
						}								
					}								
				}	
			} catch (Exception e) {
			}
			// The device is added only when a product type was found; otherwise message 0 is sent.
			if(statuscode !=-1)
			{
				try {
					cat.passPointType = statuscode;
					cat.passDevNum = passDevNum;
					FList.getInstance().insert(cat);
					PafX7DB.SmartDB_NET.SmartProducts.X7BackUpPoint_Add(cat.contactId,cat.contactName,cat.userPassword,NpcCommon.mThreeNum);
					DBTool.passPoint_add(cat.contactId, statuscode+"", passDevNum+"");		
					FList.updateLocalDeviceWithLocalFriends();
					// Message 1 follows only after every store has been updated; any exception on
					// the way sends 0 instead.
					handler_showmsg.sendEmptyMessage(1);
				} catch (Exception e) {
					handler_showmsg.sendEmptyMessage(0);
				}
			}
			else
			{
				handler_showmsg.sendEmptyMessage(0);
			}
		}});
		T.start();
	}
}
