/*
 * Drives a multi-key remote. Its panel has one reset button, which binds each of the remote's keys
 * to a scene on the gateway, one key after another on a worker thread. Scene names start as eight
 * built-in strings and are overwritten by names stored for the contact in PafX7DB. Convert2SiteNum
 * maps each key to a scene, and sendSiteBindCode sends the two commands for one key with
 * half-second pauses. isAdded records the state of binding or of a join check and is written from
 * worker threads.
 */
package com.x7.smart;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.data.Contact;
import com.caldevia.PAF1001WS4Phone;
import com.caldevia.PafX7DB;
import com.caldevia.x7SmartProtocol;
import com.prilevio.R;
import com.x7.data.PafEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MRemote extends smartProducts {

	/**
	 * Set to -1 when rebinding starts, 0 while a join check polls, and 1 when updateStatus gets
	 * any status other than "0".
	 */
	int isAdded = -1;

	/**
	 * SwitchNum, taken from ProductInfo.getID, sets how many keys updateStatus binds.
	 */
	public MRemote(String ID, Context context, Contact contact) {
		this.ID = ID;
		this.context = context;
		this.contact = contact;

		if (ID != "") {
			Type = ProductInfo.getTypeByID(ID);
			SwitchNum = ProductInfo.getID(ID, 1);
			Statuses = new ArrayList<String>();
		}
		initializeData();
	}

	/**
	 * Scene names, where entries 0 to 7 hold scenes 1 to 8.
	 */
	ArrayList<String> SiteNames;
	JSONArray Data_Site;

	/**
	 * Defaults must be loaded first because stored names overwrite them by index. The third '_'
	 * part of a stored SiteID is the 1-based scene number, so "a_b_3" replaces entry 2. A bad
	 * entry, including a number outside 1 to 8, ends the loop and leaves later entries unapplied.
	 */
	private void initializeData() {
		addDefaultSite2Local();
		Name = ProductInfo.getTypeByID(ID);

		// 从数据库获得所有的场景
		Data_Site = PafX7DB.SmartDB.SmartSite.getAllSmartSite(contact.contactId);

		if (Data_Site != null)
			try {
				for (int i = 0; i < Data_Site.length(); i++) {
					JSONObject tempSite = Data_Site.getJSONObject(i);
					int index = Integer
							.parseInt(tempSite.getString("SiteID").split("_")[2]) - 1;
					SiteNames.set(index, tempSite.getString("Name"));
				}
			} catch (Exception e) {
			}
	}

	private void addDefaultSite2Local() {

		SiteNames = new ArrayList<String>();
		SiteNames.add(context.getString(R.string.smartSite_1));
		SiteNames.add(context.getString(R.string.smartSite_2));
		SiteNames.add(context.getString(R.string.smartSite_3));
		SiteNames.add(context.getString(R.string.smartSite_4));
		SiteNames.add(context.getString(R.string.smartSite_5));
		SiteNames.add(context.getString(R.string.smartSite_6));
		SiteNames.add(context.getString(R.string.smartSite_7));
		SiteNames.add(context.getString(R.string.smartSite_8));
	}

	/**
	 * Uses the same panel layout as Locker, with one button tagged Control_<ID>_1 that rebinds
	 * every key.
	 */
	@Override
	public void showControlChildern(RelativeLayout parent) {
		getStatus();
		RelativeLayout temp = parent;
		int w = PafEntity.ViewCon.getScreenWidth(context);
		int h = PafEntity.ViewCon.getScreenHeight(context);
		RelativeLayout.LayoutParams subpar = null;
		subpar = new RelativeLayout.LayoutParams(w, h);
		RelativeLayout.LayoutParams ll_par = new RelativeLayout.LayoutParams(
				(int) (w * 0.75), (int) (h * 0.5));
		RelativeLayout.LayoutParams rl_Name = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		RelativeLayout.LayoutParams ll_par_IDS = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		android.widget.LinearLayout.LayoutParams ll_pa_Buttons = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rl_Name.alignWithParent = true;
		rl_Name.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rl_Name.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rl_Name.topMargin = (int) (h * 0.1);

		ll_par_IDS.alignWithParent = true;
		ll_par_IDS.topMargin = (int) (h * 0.2);
		ll_pa_Buttons.setMargins(15, 15, 15, 15);
		ll_par_IDS.addRule(RelativeLayout.CENTER_IN_PARENT);

		ll_par.alignWithParent = true;
		ll_par.bottomMargin = 0;
		ll_par.topMargin = 0;
		ll_ControlChildern = new LinearLayout(context);
		ll_ControlChildern.setLayoutParams(ll_par_IDS);
		rl_Childern = new RelativeLayout(context);
		rl_Childern.setLayoutParams(ll_par);
		rl_Childern.setBackgroundResource(R.drawable.smartbgbase_30white_0s_3c);
		rl_Childern.addView(ll_ControlChildern);
		rl_Childern.setTag("ChildernControl_" + ID);
		TextView tx_Name = new TextView(context);
		tx_Name.setLayoutParams(rl_Name);
		tx_Name.setText(Name);
		tx_Name.setGravity(Gravity.CENTER);
		tx_Name.setTextSize(12);
		tx_Name.setTextColor(Color.rgb(255, 255, 255));

		ArrayList<View> vs = new ArrayList<View>();

		TextView tx_Setting = new TextView(context);

		tx_Setting.setWidth((int) (PafEntity.ViewCon.getScreenWidth(context) * 0.18));
		tx_Setting.setHeight((int) (PafEntity.ViewCon.getScreenWidth(context) * 0.18));

		tx_Setting.setTag("Control_" + ID + "_" + 1);
		tx_Setting.setGravity(Gravity.CENTER);
		tx_Setting.setText(R.string.smartMRemote_reset);
		tx_Setting.setTextColor(Color.BLACK);
		tx_Setting.setBackgroundResource(R.drawable.smarttextbggroup_31g_360c);
		tx_Setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				updateStatus("0");

			}
		});

		ll_ControlChildern.addView(tx_Setting);
		rl_Childern.addView(tx_Name);
		temp.addView(rl_Childern);
	}

	/**
	 * Status "0" rebinds every key in the background, and any other status only sets isAdded to 1.
	 * The Handler belongs to the calling thread, so its toasts appear there while the worker
	 * sleeps.
	 */
	public void updateStatus(final String Status) {
		final Handler updHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// For key index 0 the toast names key 1 and scene Convert2SiteNum(1) = 5, which is
				// SiteNames entry 4. SiteNames has 8 entries, so keys past 8 have no name to show.
				if (msg.what == 0)
					Toast.makeText(
							context,
							context.getString(R.string.smartMRemote_setkey1) + (Integer.parseInt(msg.obj.toString())+1)
									+ context.getString(R.string.smartMRemote_setkey2)
									+ SiteNames.get(Convert2SiteNum(Integer.parseInt(msg.obj.toString()) + 1) - 1),
							Toast.LENGTH_SHORT).show();
				else if (msg.what == 1)
					Toast.makeText(context, context.getString(R.string.smartMRemote_setdone),
							Toast.LENGTH_SHORT).show();
				return false;
			}

		});
		Thread T = new Thread(new Runnable() {

			@Override
			public void run() {

				if (Status.equals("0")) {
					isAdded = -1;
					// Keys are bound in order, each taking about one second because of the pauses
					// in sendSiteBindCode. The done message goes out only after the last key.
					for (int i = 0; i < SwitchNum; i++) {

						Message msg = new Message();
						msg.obj = i;
						msg.what = 0;
						updHandler.sendMessage(msg);

						sendSiteBindCode(i + 1, Convert2SiteNum(i+1));
					}

					updHandler.sendEmptyMessage(1);

				} else {
					isAdded = 1;
				}

			}
		});
		T.start();

	}

	/**
	 * Sets isAdded to 0, then asks the gateway for its join information up to four times, 500 ms
	 * apart. It stops early once another thread changes isAdded.
	 */
	private void getIsAdded() {

		final Thread TH = new Thread(new Runnable() {

			@Override
			public void run() {
				isAdded = 0;

				int i = 0;
				PAF1001WS4Phone ws = new PAF1001WS4Phone();
				while (isAdded == 0) {
					if (++i >= 5) {
						break;
					}
					ws.sendCusData(contact.contactId, contact.contactPassword,
							x7SmartProtocol.mainModular.getJOINed_info());
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						
						e.printStackTrace();
					}
				}
				if (isAdded == 0 && i >= 10) {
					isAdded = -1;
				}
				Thread.currentThread().interrupt();
			}
		});
		TH.start();
	}

	/**
	 * Reverses scenes 1 to 5 and keeps higher numbers unchanged, so 1 gives 5, 2 gives 4, 3 gives
	 * 3, 5 gives 1 and 6 gives 6.
	 */
	private int Convert2SiteNum(int i) {
		if (i <= 5) {
			return (5-i)+1;
		}else {
			return i;
		}
	}

	/**
	 * Sends a join-site command for key i, then the remote code for scene m of this device, with a
	 * 500 ms pause after each. The method therefore blocks for about one second and must run off
	 * the UI thread. An interrupted pause is only printed, and the sequence continues.
	 */
	public void sendSiteBindCode(int i,int m) {
		PAF1001WS4Phone ws = new PAF1001WS4Phone();
		ws.sendCusData(contact.contactId, contact.contactPassword,
				x7SmartProtocol.mainModular.getJOIN_Site(i));

		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			
			e.printStackTrace();
		}

		ws.sendCusData(contact.contactId, contact.contactPassword,
				x7SmartProtocol.MRemote.getMRCode(ID,m));
		
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			
			e.printStackTrace();
		}
	}

}
