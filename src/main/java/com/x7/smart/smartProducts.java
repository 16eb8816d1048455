/*
 * Models one smart-home device for a contact. It turns the device's stored record into Android
 * views and pushes changes to the local database, the remote database and the device itself. In a
 * grid, the device is a tile from GetAControlMain: a click lays an overlay filled by
 * showControlChildern, and a long click opens rename, delete and group options. In scene screens,
 * the device is a row from CreateASiteMain. Site status strings shaped like "&site!value#" come
 * from the cache or the device into updSiteProStatusData, which fills Sites_Status and the switch
 * labels; updsSiteStatus writes them back. Background threads poll the device while the
 * isGetSiteStatus and isActivity flags allow.
 */
package com.x7.smart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.data.Contact;
import com.caldevia.CusInputDialog;
import com.caldevia.PAF1001WS4Phone;
import com.caldevia.PafStringTool;
import com.caldevia.PafX7DB;
import com.caldevia.x7SmartProtocol;
import com.prilevio.R;
import com.x7.data.PafActions;
import com.x7.data.PafEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Several layout hooks (showControlChildern, the RelativeLayout overload of showSiteChildrenLay,
 * StopSite) have empty bodies here, so they produce nothing unless overridden.
 */
public class smartProducts 
{
	
	public static final int SMART_MAIN_CLICKED = 0x4D43; 
	
	public static final int SMART_SHOW_MAIN = 0x4D41;
	public static final int SMART_SHOW_PRO = 0x4D42;
	public static final int SMART_SHOW_SWITCH = 0x4D44;
	public static final int SMART_REFRESH_PROLIST = 0x4D39;
	public static final int SMART_MAIN_MOD = 0x4D45;
	public static final int SMART_SHOWRF = 0x5246;
	public static final int SMART_REMOVEPROIDS = 0x726D;
	public static final int SMART_REMOVEPROIDSDATA = 0x726E;
	
	
	/**
	 * Static, so one value is shared by every instance.
	 */
	public  static String LastID = "";
	/**
	 * "0" is the id of the synthetic "All" entry that showGroupChoose lists first; SaveData sends
	 * this value to the remote store.
	 */
	String GroupID = "0";
	
	/**
	 * Reads the name stored for this device under ContID and falls back to Type when the lookup
	 * fails or returns an empty record. If the lookup throws, String_Names stays the empty object
	 * created above, so the Type branch runs. If the record exists but lacks SmartName, Name keeps
	 * its previous value. In every case ResetName pushes the result onto the tile label.
	 */
	public  String  getNames(String ContID,String ID)
	{
		JSONObject String_Names = new JSONObject();
		
		try 
		{
			String_Names = PafX7DB.SmartDB.SmartProducts.getSmartPro(ID,ContID).getJSONObject(0);
        } catch (Exception e1) {
        	e1.printStackTrace();
        }
		if(String_Names == null || String_Names.length() == 0)
		{
			Name= this.Type;
		}
		else
		{
			try 
			{
				Name = String_Names.getString("SmartName");
	        } catch (Exception e1) {}
		}
		ResetName(Name);
		return Name;
	}
	
	public String getGroupID()
	{
		return this.GroupID;
	}
	
	public void setGroupID(String value)
	{
		this.GroupID = value;
	}
	
	public void setContext(Context context)
	{
		this.context = context;
	}
	
	public void setMainControlView(RelativeLayout rl_main)
	{
		this.parent_Control = rl_main;
	}
	/**
	 * A null name falls back to the type name ProductInfo gives for this ID.
	 */
	public void setName(String name) 
	{
		if(name == null)
		{
			this.Name = ProductInfo.getTypeByID(this.ID);
		}
		else
		{
			this.Name = name;
		}
		
	}
	
	/**
	 * Takes the second character of msg: a digit counts as its numeric value and anything else as
	 * its character code, so "x5" gives 5 and "xA" gives 65. The number then goes through
	 * PafStringTool.convertInt2Byte with width 1. A msg shorter than two characters throws again
	 * inside the catch block, so the exception reaches the caller.
	 */
	public static ArrayList<String> getStatusBymsg(String msg)
	{
		int sta;
		try
		{
			sta = Integer.parseInt(""+msg.charAt(1));
		}
		catch(Exception e)
		{
			sta = msg.charAt(1);
		}
		return PafStringTool.convertInt2Byte(Integer.parseInt(""+sta), 1);
	}
	
	//&4!08##
	public void updSiteProStatusData(String selectedSiteNum, String status) 
	{
		// Set before parsing, so the polling thread in getSiteProStatus, which loops only while
		// this flag is false, stops even if the parse below fails.
		isGetSiteStatus = true;
		try
		{
			// The value sits between the first "!" and the next "#". For the sample "&4!08##",
			// split("!")[1] is "08##" and split("#")[0] is "08", giving 8. A status without "!"
			// throws here, and the catch below skips the whole update.
			int tempStatus = Integer.parseInt(status.split("!")[1].split("#")[0]);
			// IDs starting with "5" keep the value as one entry, which updsSiteStatus later reads
			// back as element 0; other IDs get it split by convertInt2Byte into SwitchNum entries
			// of width 2.
			if (this.ID.startsWith("5"))
			{
				this.Sites_Status = new ArrayList<String>();
				this.Sites_Status.add(tempStatus + "");
			} else {
				this.Sites_Status = PafStringTool.convertInt2Byte(tempStatus, 2,
						this.SwitchNum);
			}
			// Each label is found by its tag inside ll_SiteChildern, which
			// showSiteChildrenLay(LinearLayout, ...) must have set first; otherwise the lookup
			// throws and the catch ends the update.
			for(int i =0;i<SwitchNum;i++)
			{
				if (this.ID.startsWith("5"))
				{
					// For IDs starting with "5", every switch label shows the single entry after
					// conversion by WindowsAndMotor.ConvertSiteStatusToNomal.
					changeSiteBk(
							(TextView) ll_SiteChildern.findViewWithTag(this.ID
									+ "_SITE_SWITCH_" + i),
							WindowsAndMotor.ConvertSiteStatusToNomal(Sites_Status.get(0)));
				}
				else if (this.ID.startsWith("6"))
				{
					// IDs starting with "6" have one label tagged "SiteSet_"+ID. It shows "pass"
					// for "00" and "setted" for anything else, and each loop pass rewrites it with
					// the same text.
					if(Sites_Status.get(0).equals("00"))
					{
						((TextView)((TextView)ll_SiteChildern.findViewWithTag("SiteSet_"+this.ID))).setText("pass");
					}
					else
					{
						((TextView)((TextView)ll_SiteChildern.findViewWithTag("SiteSet_"+this.ID))).setText("setted");
					}
				} 
				else 
				{
					// Entries are read in reverse, so with SwitchNum 3, switch 0 shows index 2 and
					// switch 2 shows index 0.
					changeSiteBk(
							(TextView) ll_SiteChildern.findViewWithTag(this.ID
									+ "_SITE_SWITCH_" + i),
							Sites_Status.get(this.SwitchNum - i - 1));
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void StopSite()
	{
		
	}
	
	/**
	 * Updates Name and the label tagged ID+"_Name". Before GetAControlMain has built ll_Main the
	 * lookup throws, so only the field changes.
	 */
	public void ResetName(String Name) 
	{
		this.Name = Name;
		try{((TextView)ll_Main.findViewWithTag(this.ID+"_Name")).setText(Name);}catch(Exception ex){}
	}
	
	public RelativeLayout getMain()
	{
		return ll_Main;
	}
	
	public void showControlChildern(RelativeLayout parent) 
	{
		
	}
	
	public void removeChildern() 
	{
		parent_Control.removeView(rl_Childern);
	}
	
	/**
	 * Clearing isActivity makes the polling loop in getStatus stop at its next check.
	 */
	public void DoExit()
	{
		this.isActivity = false;
	}
	
	public void showSiteChildrenLay(RelativeLayout parent,String selectedSite) 
	{
		
	}
	/**
	 * Stores the container in which updSiteProStatusData looks up the switch labels.
	 */
	public void showSiteChildrenLay(LinearLayout parent,String selectedSite) 
	{
		this.ll_SiteChildern = parent;
	}
	
	String ID;
	String  Name;
	int SwitchNum;
	String Type;
	String Status = "0";
	Context context;
	Contact contact;
	/**
	 * Keeps the getStatus thread looping; getStatus sets it and DoExit clears it.
	 */
	Boolean isActivity = false;
	Boolean isGetStatus = false;
	ScrollView sc_MainSmart;
	String CurrentMode;
	/**
	 * When true, the getStatus thread keeps running but sends no request.
	 */
	Boolean isSleep = false;
	/**
	 * Written by updSiteProStatusData and read by the polling thread started in getSiteProStatus,
	 * so it is shared across threads.
	 */
	Boolean isGetSiteStatus = false;
	Boolean isDeled = false;
	RelativeLayout ll_Main;
	LinearLayout ll_SiteMain;
	RelativeLayout rl_Childern;
	LinearLayout ll_SiteChildern;
	LinearLayout ll_ControlChildern;
	Handler handler;
	RelativeLayout parent_Site;
	RelativeLayout parent_Control;
	RelativeLayout alert_Control;
	RelativeLayout alert_main;
	String PID = "640000000";
	ArrayList<String> Statuses;
	/**
	 * Per-switch site states, filled by updSiteProStatusData and encoded again by updsSiteStatus.
	 */
	ArrayList<String> Sites_Status;
	
	
	/**
	 * Adds one row for this device to the site list, with a 1-pixel divider above and below.
	 * Nothing happens if context or contact is unset, or if the list already holds a view tagged
	 * ID+"_Name". The row itself carries that tag, so repeated calls add it only once.
	 */
	public void CreateASiteMain(RelativeLayout argparent_Site,LinearLayout argparent_IDS, Handler arghandler, String SelectSiteNum) 
	{
		if(context == null || contact == null || argparent_IDS.findViewWithTag(this.ID+"_Name") != null)
		{
			
		}
		else
		{
			this.parent_Site =  argparent_Site; 
			this.handler = arghandler;
			
			
			final TextView tx_name = new TextView(context);
			final TextView tx_Status = new TextView(context);
			 
			// Row height is 7.5% of screen height; a 1920 px screen gives 144.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(int)(PafEntity.ViewCon.getScreenHeight(context)*0.075));
			
			ll_SiteMain = new LinearLayout(context);
			ll_SiteMain.setLayoutParams(param);
			ll_SiteMain.setOrientation(LinearLayout.VERTICAL);
			ll_SiteMain.setTag(this.ID+"_Name");
			
			tx_name.setText(Name);
			tx_name.setTextColor(Color.WHITE);
			tx_name.setTextSize(14);
			tx_name.setWidth((int)context.getResources().getDimension(R.dimen.main_smart_Pro_width));
			tx_name.setHeight((int)context.getResources().getDimension(R.dimen.main_smart_Pro_height));
			tx_name.setGravity(Gravity.CENTER);
			
			tx_Status.setText("");
			tx_Status.setTag(this.ID+"_Status");//保存状态
			
			ll_SiteMain.addView(tx_name);
			// A click calls the RelativeLayout overload of showSiteChildrenLay, which is empty
			// here, passing the captured site number.
			ll_SiteMain.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v) 
				{
					smartProducts.this.showSiteChildrenLay(parent_Site,SelectSiteNum);
				}
			});
			
			argparent_IDS.addView(getALine(LinearLayout.LayoutParams.FILL_PARENT,1));
			argparent_IDS.addView(ll_SiteMain);
			argparent_IDS.addView(getALine(LinearLayout.LayoutParams.FILL_PARENT,1));
		}
	}
	
	/**
	 * The orange background marks the tile as selected; the white one restores the normal look.
	 */
	public void resetisSelected(Boolean isSelected)
	{
		if(isSelected)
			ll_Main.setBackgroundResource(R.drawable.smartbgbase_fforange_1s_3c);
		else
			ll_Main.setBackgroundResource(R.drawable.smarttextbggroup_ffwhite_1ws_0c);
	}
	
	
	/**
	 * Builds the grid tile and keeps it in ll_Main, which ResetName and resetisSelected use later;
	 * a second call replaces that reference.
	 */
	public RelativeLayout GetAControlMain()  
	{
		final int ControlWidth = (int)(PafEntity.ViewCon.getScreenWidth(this.context)*0.75);
		TextView tx_ProLogo = new TextView(this.context);
		final TextView tx_name = new TextView(this.context);
		final TextView tx_Status = new TextView(this.context);
		 
		// All sizes derive from 75% of screen width. At 1080 px, ControlWidth is 810: the tile is
		// 270 by 253 (810/3.2 truncated), the logo is 162 by 90 with a top margin of 38, and the
		// name starts 162 px down, below the logo's bottom at 128.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ControlWidth/3,(int)(ControlWidth/3.2));
		RelativeLayout.LayoutParams pa_tx1 = new RelativeLayout.LayoutParams(ControlWidth/5,ControlWidth/9);
		RelativeLayout.LayoutParams pa_tx2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		ll_Main = new RelativeLayout(this.context);
		ll_Main.setLayoutParams(param);
		ll_Main.setBackgroundResource(R.drawable.smarttextbggroup_ffwhite_1ws_0c);
		
		pa_tx1.alignWithParent = true;
		pa_tx2.alignWithParent = true;
		pa_tx1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		pa_tx2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		pa_tx1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		pa_tx2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		pa_tx1.topMargin  = ((ControlWidth/3)/7);
		pa_tx2.topMargin  = (ControlWidth/5);
		
		tx_ProLogo.setBackgroundResource(ProductInfo.getDrawIDByID(this.ID));
		
		tx_name.setText(this.Name);
		tx_name.setTextColor(Color.argb(255, 136, 136, 136));
		tx_name.setTextSize(11);
		// ResetName finds this label later through this tag.
		tx_name.setTag(this.ID+"_Name");
		tx_name.setGravity(Gravity.CENTER);
		
		tx_ProLogo.setLayoutParams(pa_tx1);
		tx_name.setLayoutParams(pa_tx2);
		
		tx_Status.setText("");
		tx_Status.setTag(this.ID+"_Status");
		
		ll_Main.addView(tx_ProLogo);
		ll_Main.addView(tx_name);
		// A tap marks the tile selected and lays the control overlay over parent_Control, which
		// setMainControlView must have set. A long press opens the rename, delete and group
		// dialog.
		ll_Main.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) 
			{
				 resetisSelected(true);
				 showControlDialog(parent_Control);
			}
		});
		
		ll_Main.setOnLongClickListener(new View.OnLongClickListener()
		{

			@Override
			public boolean onLongClick(View v)
			{
				showModifyPros();
				return true;
			}
    	
	    });
		
		return ll_Main;
	}
	
	/**
	 * Builds a blank tile with the same outer size as GetAControlMain. It has a square logo area,
	 * no text, tags of -1 and no listeners, so it fills a grid cell without standing for a device.
	 */
	public static RelativeLayout GetAEmptyControlMain(Context context)  
	{
		final int ControlWidth = (int)(PafEntity.ViewCon.getScreenWidth(context)*0.75);
		TextView tx_ProLogo = new TextView(context);
		final TextView tx_name = new TextView(context);
		final TextView tx_Status = new TextView(context);
		 
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ControlWidth/3,(int)(ControlWidth/3.2));
		RelativeLayout.LayoutParams pa_tx1 = new RelativeLayout.LayoutParams(ControlWidth/9,ControlWidth/9);
		RelativeLayout.LayoutParams pa_tx2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		RelativeLayout ll_Main = new RelativeLayout(context);
		ll_Main.setLayoutParams(param);
		ll_Main.setBackgroundResource(R.drawable.smartbgbase_ffw_1gs_0c);
		
		pa_tx1.alignWithParent = true;
		pa_tx2.alignWithParent = true;
		pa_tx1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		pa_tx2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		pa_tx1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		pa_tx2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		pa_tx1.topMargin  = ((ControlWidth/3)/6);
		pa_tx2.topMargin  = (ControlWidth/5);
		
		tx_name.setText("");
		tx_name.setTextColor(Color.argb(255, 136, 136, 136));
		tx_name.setTextSize(11);
		tx_name.setTag(-1);
		tx_name.setGravity(Gravity.CENTER);
		
		tx_ProLogo.setLayoutParams(pa_tx1);
		tx_name.setLayoutParams(pa_tx2);
		
		tx_Status.setText("");
		tx_Status.setTag(-1);
		
		ll_Main.addView(tx_ProLogo);
		ll_Main.addView(tx_name);
		
		return ll_Main;
	}
 	
	/**
	 * Covers rl_parent with a full-size translucent layer, lets showControlChildern fill it, and
	 * attaches it. A tap on the layer itself removes it and clears the tile's selection.
	 */
	public void showControlDialog(final RelativeLayout rl_parent) 
	{
		int w = PafEntity.ViewCon.getScreenWidth(context);
		int h = PafEntity.ViewCon.getScreenHeight(context,0.82);
		int i1 = h - w*9/16;
		
		alert_Control = new RelativeLayout(context);
		
		RelativeLayout.LayoutParams pa_alert_Control = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		pa_alert_Control.alignWithParent = true;
		pa_alert_Control.topMargin = 0;
		pa_alert_Control.bottomMargin = 0;
		alert_Control.setLayoutParams(pa_alert_Control);
		alert_Control.setBackgroundResource(R.drawable.smartbgbase_80black_0s_3c);
		
	
		this.showControlChildern(alert_Control);//按钮子内容
		rl_parent.addView(alert_Control);
		alert_Control.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{ 
				rl_parent.removeView(v);
				resetisSelected(false);
			}
		});
	}
	
	
	/**
	 * Opens the input dialog with three buttons, a six-character name limit and the current Name
	 * prefilled. Its handler treats what 0 as a rename: it saves msg.obj as the new name and
	 * broadcasts a product-list refresh. What 1 broadcasts ACTION_SMARTPRODELSUC with the ID extra
	 * and deletes nothing here. What 2 opens the group chooser.
	 */
	private void showModifyPros() 
	{
		CusInputDialog alert = new CusInputDialog(context);
		String[] Buttons = {context.getString(R.string.Modify_changename),context.getString(R.string.Modify_del),context.getString(R.string.smartMenu_House)};
		alert.resetButtonNum(3);
		alert.resetButtonText(Buttons);
		alert.resetMaxLenght(6);
		Handler handler_modAlert = new Handler(new Handler.Callback()
		{
			
			@Override
			public boolean handleMessage(Message msg)
			{
				switch(msg.what)
				{
				case 0:
					String Name = msg.obj.toString();
					SaveData(ID,Name);
					Intent mod = new Intent();
					mod.setAction(PafActions.PafSmartActions.ACTION_SMARTHOUSEREFRESHPROLIST);
					context.sendBroadcast(mod);
					break;
				case 1:
					Intent intent = new Intent();
					intent.setAction(PafActions.PafSmartActions.ACTION_SMARTPRODELSUC);
					intent.putExtra("ID", ID);
					context.sendBroadcast(intent);
					break; 
				case 2:
					showGroupChoose();
					break;
				}
				return false;
			}
		});
		
		alert.initilize(handler_modAlert,context.getString(R.string.Modify_config),Name);
		
	}
	
	/**
	 * Lists the contact's groups from the local database, led by a synthetic entry with GroupID
	 * "0" and the localized "All" name. Each row is 25% of screen width by 7% of screen height,
	 * and the scroll area is five rows tall.
	 */
	private void showGroupChoose() 
	{
		 
		int w = PafEntity.ViewCon.getScreenWidth(this.context,0.25);
		int h = PafEntity.ViewCon.getScreenHeight(this.context,0.07);
		JSONArray tempHouse = PafX7DB.SmartDB.SmartHouse.x7SmartGroups_GetByContID(this.contact.contactId);
		ArrayList<JSONObject> tempHouselist = new ArrayList<JSONObject>();
		
		// Entries that cannot be read as JSON objects are skipped one by one.
		for(int i =0;i<tempHouse.length();i++)
		{
			try
			{
				tempHouselist.add(tempHouse.getJSONObject(i));
			}
			catch(Exception ex)
			{
				
			}
		}
		
		final LinearLayout ll_HouseChoose = new LinearLayout(this.context);
		TextView tx_Title = new TextView(context);
		ScrollView sc_list = new ScrollView(context);
		final LinearLayout ll_list = new LinearLayout(this.context);
		
		LinearLayout.LayoutParams pa_sc = new LinearLayout.LayoutParams(w,h*5);
		RelativeLayout.LayoutParams pa_list = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		
		if(tempHouselist == null)
			tempHouselist = new ArrayList<JSONObject>();
		
		try
		{
			JSONObject tempAll = new JSONObject();
			tempAll.put("GroupID","0");
			tempAll.put("GroupName", context.getString(R.string.smartGroup_All));
			tempAll.put("ContID", contact.contactId);
			tempHouselist.add(0,tempAll);
		}
		catch(Exception ex)
		{
			
		}

		
		// AlertDialog builds its own content when first shown, so the custom layout is set after
		// show() to take its place.
		final AlertDialog alert = new AlertDialog.Builder(this.context).create();
		
		alert.show();
		alert.setContentView(ll_HouseChoose);
		sc_list.setLayoutParams(pa_sc);
		ll_list.setLayoutParams(pa_list);
		
		ll_HouseChoose.setOrientation(LinearLayout.VERTICAL);
		ll_HouseChoose.setGravity(Gravity.CENTER);
		sc_list.setBackgroundResource(R.drawable.smartbgbase_30white_0s_3c);
		ll_list.setOrientation(LinearLayout.VERTICAL);
		
		tx_Title.setHeight(h);
		tx_Title.setWidth(w);
		tx_Title.setTextColor(Color.WHITE);
		tx_Title.setGravity(Gravity.CENTER);
		
		tx_Title.setText(context.getString(R.string.smartHouse_set)+"["+Name+"]\n"+context.getString(R.string.smartHouse_setto));
		tx_Title.setTextSize(11);
		tx_Title.setBackgroundResource(R.drawable.smartbgbase_50black_1s_3c);
		
		try
		{
			for(int i =0;i<tempHouselist.size();i++)
			{
				
				JSONObject obj = tempHouselist.get(i);
				final TextView tx_item = new TextView(context);
				
				// The tag holds the group id as an Integer. A GroupID that is not a number throws,
				// and the catch below ends the loop, so later groups are not listed.
				tx_item.setTag(Integer.parseInt(obj.getString("GroupID")));
				tx_item.setHeight(h);
				tx_item.setWidth(w);
				tx_item.setTextColor(Color.BLACK);
				tx_item.setGravity(Gravity.CENTER);
				tx_item.setTextSize(11);
				tx_item.setText(obj.getString("GroupName"));
				tx_item.setBackgroundResource(R.drawable.smarttextbggroup_31g_3c);
				tx_item.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v) 
					{
						// Picking a row stores its group id in GroupID and saves the product with
						// it locally and remotely. It then broadcasts a refresh, whose extra named
						// GroupID carries the product ID, and closes the dialog.
						GroupID  = v.getTag().toString();
						PafX7DB.SmartDB.SmartProducts.addSmartID(ID,Name,Status,contact.contactId,GroupID);
						PafX7DB.SmartDB_NET.SmartProducts.addSmartID(ID,Name,Status,contact.contactId,GroupID);
						Toast.makeText(context,R.string.smartHouse_suc,Toast.LENGTH_SHORT).show();
						Intent it = new Intent();
						it.putExtra("GroupID",ID);
						it.setAction(PafActions.PafSmartActions.ACTION_SMARTHOUSEREFRESHPROLIST);
						context.sendBroadcast(it);
						alert.dismiss();
					}
				});
				ll_list.addView(tx_item);
			}
		}
		catch(Exception ex)
		{
			
		}
		sc_list.addView(ll_list);
		ll_HouseChoose.addView(tx_Title);
		ll_HouseChoose.addView(sc_list);
		
	}

	/**
	 * Renames locally with status "0", sends the remote store an add that includes the current
	 * GroupID, then updates the label.
	 */
	public void SaveData(String ID,String Name) 
	{
		PafX7DB.SmartDB.SmartProducts.updSmartID(ID,Name,"0",contact.contactId);
		PafX7DB.SmartDB_NET.SmartProducts.addSmartID(ID,Name,"0",contact.contactId,this.GroupID);
		ResetName(Name);
	}
	
	/**
	 * Removes the record from both stores; the tile stays on screen.
	 */
	public void DelData(String ID) 
	{
		PafX7DB.SmartDB.SmartProducts.delSmartID(ID,contact.contactId);
		PafX7DB.SmartDB_NET.SmartProducts.delSmartIDBySmartID(ID, contact.contactId);
	}
	
	public void DelADev() 
	{
		this.isDeled = true;
	}
	
	public void setDel(Boolean value) 
	{
		this.isDeled = value;
	}
	public Boolean getisDel() 
	{
		return this.isDeled;
	}
	/**
	 * Maps a two-character site state to its label: "00" pass, "01" cancel, "10" on, "11" off, and
	 * any other value pass.
	 */
	public String getSiteStringByStatus(String SiteStatus) 
	{
		String string = "";
		switch(SiteStatus)
		{
		case "00": string = context.getString(R.string.smartSite_pass);break;
		case "01": string = context.getString(R.string.smartSite_cancel);break;
		case "10": string = context.getString(R.string.smartSite_on);break;
		case "11": string = context.getString(R.string.smartSite_off);break;
		default: string = context.getString(R.string.smartSite_pass);break;
		}
		return string;
	}
	
	public View getALine(int w,int h)
	{
		View v = new View(this.context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w,h);
		v.setLayoutParams(lp);
		v.setBackgroundColor(Color.GRAY);
		return v;
	}
	
	/**
	 * Only "00", "10" and "11" get their own label here. "01" and unknown values fall to the pass
	 * label, unlike getSiteStringByStatus, where "01" reads cancel.
	 */
	public void changeSiteBk(TextView tx,String Status)
	{
		switch(Status)
		{
			case "00": 
				tx.setText(getStringByStatus("00"));
				break;
			case "10":
				tx.setText(getStringByStatus("10"));
				break;
			case "11":
				tx.setText(getStringByStatus("11"));		
				break;
			default:
				tx.setText(getStringByStatus("00"));break;
		}
	}
	
	private String getStringByStatus(String Status) 
	{
		String string = "";
		switch(Status)
		{
			case "00": string = this.context.getString(R.string.smartSite_pass);break;
			case "01": string = this.context.getString(R.string.smartSite_cancel);break;
			case "10": string = this.context.getString(R.string.smartSite_on);break;
			case "11": string = this.context.getString(R.string.smartSite_off);break;
			default: string = this.context.getString(R.string.smartSite_pass);break;
		}
		return string;
	}
	
	/**
	 * Encodes Sites_Status as "&site!value#". IDs starting with "5" use the single stored entry;
	 * other IDs pack the list back into a number with convertByte2Int. The string is then saved in
	 * the local and remote stores.
	 */
	public void updsSiteStatus(String selectedSite,String Group)
	{
		String str_Status_MO = "";
		if(this.ID.startsWith("5"))
		{
			str_Status_MO = new StringBuilder().append("&").append(selectedSite).append("!").append(this.Sites_Status.get(0)).append("#").toString();
		}
		else
			str_Status_MO = new StringBuilder().append("&").append(selectedSite).append("!").append(PafStringTool.convertByte2Int(this.Sites_Status)).append("#").toString();
																						
		PafX7DB.SmartDB.SmartSite.updSmartSiteStatus(this.ID,str_Status_MO,selectedSite+"",Group,contact.contactId);
		PafX7DB.SmartDB_NET.SmartSite.x7SmartSiteStatus_Add(this.ID,str_Status_MO,selectedSite+"",Group,contact.contactId);
		
		final PAF1001WS4Phone ws = new PAF1001WS4Phone();
		// The string goes to the device only when the value does not begin with -1; "&3!-1#" is
		// stored but not sent. The success toast appears in both cases.
		if (!str_Status_MO.contains("!-1"))
			ws.sendCusData(contact.contactId,contact.contactPassword,x7SmartProtocol.site.addSite(this.ID,str_Status_MO));
		Toast.makeText(this.context, R.string.set_wifi_success, Toast.LENGTH_SHORT).show();
		
	}
	
	/**
	 * With a cached row for this device and site, hands its fields to updSiteProStatusData.
	 * Without one, it clears isGetSiteStatus and polls the device from a new thread.
	 */
	protected void getSiteProStatus(String selectedSiteNum) 
	{
		final String tempsiteNum = selectedSiteNum;
		JSONObject arr_Site = new JSONObject();
		
		try
		{
			arr_Site = PafX7DB.SmartDB.SmartSite.getSmartSiteStatusByID(ID,selectedSiteNum).getJSONObject(0);
		}
		catch(Exception ex)
		{
			
		}
		if(arr_Site == null || arr_Site.length()<=0)
		{
			isGetSiteStatus = false;
			// no cached status: ask the device repeatedly until a reply arrives
			new Thread(new Runnable()
			{

				@Override
				public void run() 
				{
					int i = 0;
					while(isGetSiteStatus == false) 
					{
						i++;
						// The counter is 1 on the first pass and breaks on the tenth, so at most 9
						// requests go out, about 2 seconds apart. A non-numeric site number makes
						// parseInt throw inside this thread.
						if(i>=10)
							break;
						final PAF1001WS4Phone ws = new PAF1001WS4Phone();
						ws.sendCusData(contact.contactId,contact.contactPassword,x7SmartProtocol.site.getSite(ID, Integer.parseInt(tempsiteNum)));
						try 
						{
							Thread.sleep(2000);
						} 
						catch (InterruptedException e) 
						{
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
		else
		{
			try
			{
				// Cached rows carry SiteNum and Status fields.
				updSiteProStatusData(arr_Site.getString("SiteNum"),arr_Site.getString("Status"));
			}
			catch(Exception ex)
			{
				
			}
		}
	}
	
	/**
	 * Resets isGetStatus, marks the product active and starts a thread that asks the device for
	 * its switch status. Because the counter breaks at 2, the thread sends at most one request
	 * (none while isSleep is true), waits 5 seconds and ends.
	 */
	public void getStatus()
	{
		this.isGetStatus = false;
		this.isActivity = true;
		Thread T = new Thread(new Runnable()
		{
			@Override
			public void run() 
			{
				int i = 0;
				final PAF1001WS4Phone ws = new PAF1001WS4Phone();
				while(isActivity)
				{
					i++;
					if(i>=2)
						break;
					if(isSleep == false)
					{
						ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.Switch.getStatus(ID));
					}
					try
					{
						Thread.sleep(5000);
					}
					catch(Exception ex)
					{
						
					}
				}
			}
		});
		T.start();
	}
	
	/**
	 * Returns the digit at position i of ID, or 0 when that character is not a digit or i is out
	 * of range; getID("640000000", 1) returns 4.
	 */
	public static int getID(String ID,int i) 
	{
		int i1 = 0;
		try{i1 = Integer.parseInt(""+ID.charAt(i));}catch(Exception ex){}
		return i1;
	}
	
	/**
	 * Blocks the calling thread; an interruption is printed and the method returns early.
	 */
	public void sleep(int time) 
	{
		try 
		{
			Thread.sleep(time);
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
	}
	
}
