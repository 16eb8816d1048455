/*
 * Builds and drives the Android screens for a ten-slot RF remote, sends its commands through
 * PAF1001WS4Phone, and keeps per-site on/off/pass choices for each slot. showControlChildern
 * builds a tab strip whose tabs hand each slot's button panel to other classes' static renderers,
 * then starts a thread that polls temperature and humidity until updateStatus reports both
 * replies. showSiteChildrenLay, getSiteData and showSiteButton share Sites_Status, which is
 * indexed in reverse (size-group-1); choices are held in memory until OK writes them to the local
 * and network databases. GetProtocolBySiteStatus turns a saved site status back into an RF
 * command.
 */
package com.x7.smart;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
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

public class RFControl  extends smartProducts{

	public  Integer[] data;
	Thread T_GetTem ;
	/**
	 * Cleared by showControlChildern and set by updateStatus when a reply arrives, or by DOExit;
	 * the polling thread skips the request for any flag already true.
	 */
	Boolean isGetTem = false;
	Boolean isGetWat = false;
	/**
	 * Root of the control view; showControlChildern replaces it on each call, and updateStatus and
	 * showButton write into whatever root is current.
	 */
	RelativeLayout rl_Childern;
	/**
	 * Filled in the constructor with one tab label per slot, taken from getQsite.
	 */
	ArrayList<String> Names;
	ArrayList<String> Buttons;
	/**
	 * Message code posted to the inherited handler when a reply confirms a sent order.
	 */
	public static int ORDER_SEND_SUCESS = 21331;
	
	public RFControl(String ID,String status, Context context,Contact contact) {
		this.ID = ID;		
		this.contact = contact;		
		this.context = context;
		this.Status = status;    //每系列智能产品在新建时都要保存最新设备状态
		rl_Childern = new RelativeLayout(context);
		// An empty ID skips the type lookup and the ten default slots, so Statuses and
		// Sites_Status are not filled here.
		if(!"".equals(ID)){ 
			Type =ProductInfo.getTypeByID(ID);															//根据ID角色  设备类型	
			SwitchNum = 10;
			Statuses = new ArrayList<String>();
			Sites_Status = new ArrayList<String>();
			for(int i = 0; i < SwitchNum; i++)
			{
					Statuses.add("0");
					Sites_Status.add("00");
			}
		}
		//获取按键数据
			Names = new ArrayList<String>();
			// Labels use the tags D0 to D9, the same tags the tab views carry.
			for(int i = 0 ;i < SwitchNum;i++)
			{
				Names.add(getQsite("D"+i));
			}
		 
	     // Name comes from the same lookup as Type, so both hold the device type text.
	     Name =ProductInfo.getTypeByID(ID);	
	}
	
	/**
	 * 获取位置的数据
	 * @param SiteNum : 位置
	 */
	public void getSiteData(String SiteNum)
	{
		try {
			// Sites_Status is rebuilt with SwitchNum "00" entries on each call, so choices from a
			// previously shown site never carry over.
			Sites_Status = new ArrayList<String>();
			for(int i = 0; i < SwitchNum; i++)
			{
					Statuses.add("0");
					Sites_Status.add("00");
			}
			// Any exception in this block (a missing key, a non-numeric GroupCode, a status
			// without "!") is printed, and the rows after it keep their defaults.
			JSONArray Sites = PafX7DB.SmartDB.SmartSite.getSmartSiteStatusBySiteNum(SiteNum, contact.contactId);
			for (int i = 0; i < Sites.length(); i++) {
				JSONObject temp = Sites.getJSONObject(i);
				// only this remote's rows; the group is the tab the row was set for
				if(!temp.getString("SmartID").equals(ID)) continue;
				int group = Integer.parseInt(temp.getString("GroupCode"));
				// Negative groups (the "-1" placeholder rows) are skipped and keep their default "00".
				if(group>= 0){
					// Status looks like "&<site>!<status>#". The status is the text between the
					// first "!" and the next "#", so "&3!10#" gives "10".
					String sta = ((temp.getString("Status")).split("!"))[1].split("#")[0];
					// Groups are stored in reverse order: with ten slots, group 0 goes to index 9
					// and group 9 to index 0. A group of ten or more gives a negative index, which
					// throws and ends the loop.
					Sites_Status.set(Sites_Status.size()-group-1, sta);
				}
			}
		} catch (Exception e) {e.printStackTrace();}	
	}
	
	/**
	 * 根据返回状态更新温度、湿度
	 */
	public void updateStatus(String status)
	{
		// 'g' is tested first, so a reply holding both 'g' and 'e' is handled only as temperature.
		// The value is the text between the first 'g' and the first '#', so "xg25#" gives "25". If
		// the '#' comes before the 'g', substring throws to the caller.
		if(status.contains("g"))
		{
			// Updates both the top-left block and the bottom readout. Either one that is missing
			// under rl_Childern is skipped by its own catch.
			updTempl(rl_Childern,status.substring(status.indexOf('g')+1,status.indexOf('#')));
			updMainTem(rl_Childern,status.substring(status.indexOf('g')+1,status.indexOf('#')));
			// Stops the poller from requesting temperature again; the interrupt call is guarded
			// because the thread field may not be set.
			isGetTem = true;
			try {T_GetTem.interrupt();} catch (Exception e) {}
		}	
		else if(status.contains("e"))
		{
			// Marks humidity as received, so the poller stops asking for it, before the humidity
			// views are updated.
			isGetWat = true;
			updWater(rl_Childern,status.substring(status.indexOf('e')+1,status.indexOf('#')));
			updMainWater(rl_Childern,status.substring(status.indexOf('e')+1,status.indexOf('#')));
		}			
		else if(status.contains(",a") || status.contains(",b") )
		{
			// This runs only when the reply holds neither 'g' nor 'e' and the reply
			// contains ",a" or ",b". The handler then gets the ORDER_SEND_SUCESS message.
			handler.sendEmptyMessage(ORDER_SEND_SUCESS);
		}
		
	}
	
	/**
	 * 根据类型获取名称
	 * @param type : 类型
	 * @return 名称
	 */
	public String getQsite(String type)
	{
		String Qsite ="";
		// D0 maps to smartRF_2 and D2 to smartRF_0, which is the reverse of the matching-number
		// pattern the other tags follow.
		switch (type) {
		case "D0":
			Qsite = context.getString(R.string.smartRF_2);
			break;
		case "D1":
			Qsite = context.getString(R.string.smartRF_1);
			break;
		case "D2":
			Qsite = context.getString(R.string.smartRF_0);
			break;
		case "D3":
			Qsite = context.getString(R.string.smartRF_3);
			break;
		case "D4":
			Qsite = context.getString(R.string.smartRF_4);
			break;
		case "D5":
			Qsite = context.getString(R.string.smartRF_5);
			break;
		case "D6":
			Qsite = context.getString(R.string.smartRF_6);
			break;
		case "D7":
			Qsite = context.getString(R.string.smartRF_7);
			break;
		case "D8":
			Qsite = context.getString(R.string.smartRF_8);
			break;
		case "D9":
			Qsite = context.getString(R.string.smartRF_9);
			break;
		// Any tag other than D0 to D9 falls back to smartRF_10.
		default:
			Qsite = context.getString(R.string.smartRF_10);
			break;
		}
		return Qsite;	
	}


	/**
	 * 基本控制界面显示
	 * @param parent ：父元素
	 */
	@Override
	public void showControlChildern(RelativeLayout parent) {
		// Clearing both flags makes the new poller ask for both values again. isActivity is set
		// true again inside the thread that getTemandWater starts.
		isGetTem = false;
		isGetWat = false;
		isActivity = false;
		int w = PafEntity.ViewCon.getScreenWidth(context);
		int h = PafEntity.ViewCon.getScreenHeight(context);
		// A fresh root on each call means the tag lookups in updateStatus only reach the views
		// built by the latest call.
		rl_Childern = new RelativeLayout(context);
		
		HorizontalScrollView sc_Buttons = new  HorizontalScrollView(context);
		ll_ControlChildern = new LinearLayout(context);
		RelativeLayout.LayoutParams pa_main = new RelativeLayout.LayoutParams(w, h);
		// The panel is full screen width (w*6/6 is w) and half the screen height.
		RelativeLayout.LayoutParams ll_par = new RelativeLayout.LayoutParams(w*6/6, (int)(h*0.5));
		// The tab strip is 5% of the screen height, matching each tab's height below.
		RelativeLayout.LayoutParams ll_chil = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int)(h*0.05));
		
		pa_main.alignWithParent = true;
		pa_main.topMargin =0;
		pa_main.bottomMargin =0;
		
		ll_par.alignWithParent = true;
		ll_par.bottomMargin =0;
		ll_par.topMargin =0;
		ll_chil.addRule( RelativeLayout.ALIGN_PARENT_RIGHT ); 
		ll_chil.addRule( RelativeLayout.ALIGN_PARENT_TOP ); 
		
		rl_Childern.setLayoutParams(ll_par);
		ll_ControlChildern.setLayoutParams(ll_chil);
		
		// The tag carries the device ID so several remotes on one screen can be told apart.
		rl_Childern.setTag("ChildernControl_"+ID);
		ll_ControlChildern.setOrientation(LinearLayout.HORIZONTAL);
		
		rl_Childern.setBackgroundResource(R.drawable.smartbgbase_30white_0s_3c);
		ll_ControlChildern.setBackgroundResource(R.drawable.smartbgbase_30white_0s_3c);
		sc_Buttons .setHorizontalScrollBarEnabled(false);
		// Each tab is a quarter of the screen wide, so four are visible at a time and the rest are
		// reached by scrolling.
		for(int i = 0;i<SwitchNum; i++)
		{
			TextView temptext = new TextView(context);
			temptext.setText(getQsite("D"+i));
			temptext.setTextColor(Color.BLACK);
			temptext.setTag("D"+i);
			temptext.setWidth(PafEntity.ViewCon.getScreenWidth(context, 1.0/4.0));
			temptext.setHeight((int)(h*0.05));
			
			temptext.setGravity(Gravity.CENTER);
			final int tempi = i; 
			temptext.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					// A tap rebuilds the button panel for that slot and moves the orange highlight
					// to its tab.
					showButton(rl_Childern,tempi);
					resetColor(ll_ControlChildern,tempi);
				}
			});
			ll_ControlChildern.addView(temptext);
		}
		sc_Buttons.addView(ll_ControlChildern);
		rl_Childern.addView(sc_Buttons);
		
		parent.addView(rl_Childern);
		// The first slot starts selected. This resetColor walks D0 to D9, so it relies on the
		// strip holding all ten tabs.
		resetColor(ll_ControlChildern,0);
		((TextView)ll_ControlChildern.findViewWithTag("D0")).setTextColor(Color.BLACK);
		showButton(rl_Childern,0);
		// Zero placeholders stay in place until updateStatus receives real readings.
		showMainTemAndWater(rl_Childern, "0", "0");
		getTemandWater();
	}
	
	/**
	 * Setting both flags makes the polling loop break at its next check without sending more
	 * requests.
	 */
	public void DOExit(){
		isGetTem = true;
		isGetWat = true;
	}
	
	/**
	 * 显示Site位置
	 * @param parent     界面父元素
	 * @param selectedSite  手机选中的界面值
	 */
	@Override
	public void showSiteChildrenLay(final LinearLayout parent,final String selectedSite) {
		// Acts as a toggle: if the strip exists, it and any open option row are removed; otherwise
		// the strip is built.
		if(parent.findViewWithTag("SChildern_Site_"+ID) != null)
		{
			parent.removeView(parent.findViewWithTag("SChildern_Site_"+ID));
			parent.removeView(parent.findViewWithTag("SET_RFSITE_"+ID));
				isGetSiteStatus = true;
			
		}else
		{
			// Saved statuses are loaded first, so showSiteButton can highlight the stored choice
			// for the group the user picks.
			getSiteData(selectedSite);
			
			new RelativeLayout(context);
			final String tempSitenum = selectedSite;
			int ChildernWidth = (int) context.getResources().getDimension(R.dimen.main_smart_Pro_width);	
			int i1 = (int) context.getResources().getDimension(R.dimen.main_smart_Pro_height);	
			// The strip spans the screen width minus one product cell.
			RelativeLayout.LayoutParams ll_par = new RelativeLayout.LayoutParams(PafEntity.ViewCon.ScreenWidth-ChildernWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
			FrameLayout.LayoutParams ll_sc = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			
			ll_SiteChildern = new LinearLayout(context);
			HorizontalScrollView hSc = new HorizontalScrollView(context);
			
			hSc.setTag("SChildern_Site_"+ID);
			hSc.setLayoutParams(ll_par);
			hSc.setHorizontalScrollBarEnabled(true);		
			ll_SiteChildern.setLayoutParams(ll_sc);
			
			ll_SiteChildern.setTag("Childern_Site_"+ID);
			ll_SiteChildern.setOrientation(LinearLayout.HORIZONTAL);
			
			// Only eight tabs are built here, against ten in the control view, so slots 8 and 9
			// can't be given site settings from this strip.
			for(int i = 0;i<8; i++)
			{
				TextView temptext = new TextView(context);
				temptext.setText(getQsite("D"+i));
				temptext.setTextColor(Color.BLACK);
				temptext.setTextSize(11);
				temptext.setTag("D"+i);
				temptext.setWidth((int) context.getResources().getDimension(R.dimen.main_smart_Pro_width));				
				temptext.setHeight((int) context.getResources().getDimension(R.dimen.main_smart_Pro_height));			
				temptext.setGravity(Gravity.CENTER);
				final int tempi = i; 
				temptext.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View v) {										
						// A tap dims all eight tabs and then whitens the one that was tapped.
						for(int j = 0;j<8; j++)
						{
							TextView tx_temp = (TextView) ll_SiteChildern.findViewWithTag("D"+j);
								tx_temp.setBackgroundColor(Color.argb(180, 224, 224, 224));
						}
						((TextView)v).setBackgroundColor(Color.WHITE);
						// Opens the option row for this group, which hides the strip until OK is
						// pressed.
						showSiteButton(parent,tempi,tempSitenum);	
					}
				});
				
				ll_SiteChildern.addView(temptext);
			}
			hSc.addView(ll_SiteChildern);
			parent.addView(hSc);
		}		
	}
	
	
	/**
	 * 在主界面显示按钮
	 * @param parent          父元素
	 * @param i                主界面位置
	 */
	@SuppressWarnings("deprecation")
	public void showButton(RelativeLayout parent,int i) {
		final int tempi = i;
		// The old panel is removed first, so each device shows one panel at a time.
		if(parent.findViewWithTag("Button_"+ID) != null)
		{
			parent.removeView(parent.findViewWithTag("Button_"+ID));
		}		
		RelativeLayout rl_Childern = this.rl_Childern;
		LinearLayout ll_Buttons = new LinearLayout(context);
		
		ll_Buttons.setTag("Button_"+ID);
		RelativeLayout.LayoutParams ll_pa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ll_pa.alignWithParent = true;
		ll_pa.addRule(RelativeLayout.CENTER_IN_PARENT); 
		ll_Buttons.setOrientation(LinearLayout.VERTICAL);
		ll_Buttons.setLayoutParams(ll_pa);
		
		// The slot decides the renderer. Slot 8 reuses the TV renderer and slot 9 reuses the
		// air-conditioner renderer, and the slot index is passed on so those renderers can tell
		// them apart. Any other index leaves the panel empty.
		switch (tempi) {
			case 0:				
				IPTV.showTVButtons(context, contact, ID, ll_Buttons, i);
				break;
			case 1:
				com.x7.smart.Airconditioner.showAIRButtons(context, contact, ID, ll_Buttons, i);
				break;
			case 2:
				com.x7.smart.TV.showTVButtons(context, contact, ID, ll_Buttons, i);
				break;
			case 3:
				com.x7.smart.STB.showTVButtons(context, contact, ID, ll_Buttons, i);
				break;
			case 4:
				com.x7.smart.DVD.showTVButtons(context, contact, ID, ll_Buttons, i);
				break;
			case 5:
				SoundPool.showTVButtons(context, contact, ID, ll_Buttons, i);
				break;
			case 6:
				RFLight.showTVButtons(context, contact, ID, ll_Buttons, i);
				break;
			case 7:
				com.x7.smart.RFMusicPlayer.showTVButtons(context, contact, ID, ll_Buttons, i);
				break;
			case 8:
				com.x7.smart.TV.showTVButtons(context, contact, ID, ll_Buttons, i);
				break;
			case 9:
				com.x7.smart.Airconditioner.showAIRButtons(context, contact, ID, ll_Buttons, i);
				break;
			default:
				break;
		}
		parent.addView(ll_Buttons);
	}
	
	/**
	 * 在Site位置显示按钮组
	 * @param parent     父元素
	 * @param group      组索引
	 */
	public void showSiteButton(final LinearLayout parent,final int group, final String argSiteNum)
	{
		// The tab strip is hidden while the option row is shown; OK makes it visible again.
		if(parent.findViewWithTag("SChildern_Site_"+ID) != null)
		{
			parent.findViewWithTag("SChildern_Site_"+ID).setVisibility(View.GONE);
		}
		
		int i1 = (int) context.getResources().getDimension(R.dimen.main_smart_Pro_width);	
		int ChildernHeigth = (int) context.getResources().getDimension(R.dimen.main_smart_Pro_height);
		int ControlWidth = (int) context.getResources().getDimension(R.dimen.main_smart_Control_width);
		LinearLayout ll_Buttons = new LinearLayout(context);
		// The row is four control cells wide, one cell for each option.
		LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams( ControlWidth*4, ChildernHeigth);
		ll_Buttons.setLayoutParams(pa);
		ll_Buttons.setOrientation(LinearLayout.HORIZONTAL);
		ll_Buttons.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		ll_Buttons.setTag("SET_RFSITE_"+ID);
		
		// The margin is set on the same params object after setLayoutParams, so it still takes
		// effect when the row is laid out.
		pa.bottomMargin = 5;
		parent.addView(ll_Buttons);
		final LinearLayout tempButtons = ll_Buttons;
		final TextView tx_open = new TextView(context);
		final TextView tx_close = new TextView(context);
		final TextView tx_pass = new TextView(context);
		final TextView tx_OK = new TextView(context);
		
		tx_open.setWidth(ControlWidth);
		tx_close.setWidth(ControlWidth);
		tx_pass.setWidth(ControlWidth);
		tx_OK.setWidth(ControlWidth);
		
		tx_open.setHeight(ChildernHeigth);
		tx_close.setHeight(ChildernHeigth);
		tx_pass.setHeight(ChildernHeigth);
		tx_OK.setHeight(ChildernHeigth);
		
		
		tx_open.setTextColor(Color.BLACK);
		tx_close.setTextColor(Color.BLACK);
		tx_pass.setTextColor(Color.BLACK);
		tx_OK.setTextColor(Color.WHITE);
		
		tx_open.setTextSize(11);
		tx_close.setTextSize(11);
		tx_pass.setTextSize(11);
		tx_OK.setTextSize(11);
		
		// The stored choice is highlighted: "00" pass, "10" open, "11" close. Any other value
		// highlights nothing. The index uses the same reverse order as getSiteData.
		switch (Sites_Status.get(Sites_Status.size()-group-1))
		{
			case "00":
				tx_pass.setBackgroundColor(Color.argb(255, 224, 224, 224));
				break;
			case "10":
				tx_open.setBackgroundColor(Color.argb(255, 224, 224, 224));
				break;
			case "11":
				tx_close.setBackgroundColor(Color.argb(255, 224, 224, 224));
				break;
		}
		
		tx_open.setText(R.string.smartSite_on);
		tx_close.setText(R.string.smartSite_off);
		tx_pass.setText(R.string.smartSite_pass);
		tx_OK.setText(R.string.okay);
		
		tx_open.setGravity(Gravity.CENTER);
		tx_close.setGravity(Gravity.CENTER);
		tx_pass.setGravity(Gravity.CENTER);
		tx_OK.setGravity(Gravity.CENTER);
		
		tx_OK.setBackgroundResource(R.drawable.smarttextbggroup_80b_3c);
		tx_open.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {		
				// Each option only changes the in-memory slot and the highlight; nothing is saved
				// until OK.
				Sites_Status.set(Sites_Status.size()-group-1, "10");
				tx_close.setBackgroundResource(0);
				tx_pass.setBackgroundResource(0);
				tx_open.setBackgroundColor(Color.argb(255, 224, 224, 224));
			}
		});
		
		tx_close.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Sites_Status.set(Sites_Status.size()-group-1, "11");
				tx_close.setBackgroundColor(Color.argb(255, 224, 224, 224));
				tx_pass.setBackgroundResource(0);
				tx_open.setBackgroundResource(0);			
			}
		});
		
		tx_pass.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) {
				Sites_Status.set(Sites_Status.size()-group-1, "00");
				tx_close.setBackgroundResource(0);				
				tx_pass.setBackgroundColor(Color.argb(255, 224, 224, 224));
				tx_open.setBackgroundResource(0);
				
			}
		});

		// OK saves the status as "&<site>!<status>#"; for site "3" with open chosen, that is
		// "&3!10#". This is the format getSiteData and GetProtocolBySiteStatus read. The group is
		// sent as a decimal string, first to the local database and then to the network store.
		tx_OK.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				//更新数据库	
				PafX7DB.SmartDB.SmartSite.updSmartSiteStatus(ID,"&"+argSiteNum+"!"+Sites_Status.get(Sites_Status.size()-group-1)+"#",argSiteNum,group+"",contact.contactId);
				PafX7DB.SmartDB_NET.SmartSite.x7SmartSiteStatus_Add(ID,"&"+argSiteNum+"!"+Sites_Status.get(Sites_Status.size()-group-1)+"#",argSiteNum,group+"",contact.contactId);
				// Removes the row and shows the tab strip again, so another group can be picked.
				parent.removeView(tempButtons);
				parent.findViewWithTag("SChildern_Site_"+ID).setVisibility(View.VISIBLE);
				Toast.makeText(context, R.string.smartSite_SetSucess, Toast.LENGTH_SHORT).show();
			}
		});
		
		ll_Buttons.addView(tx_open);
		ll_Buttons.addView(tx_close);
		ll_Buttons.addView(tx_pass);
		ll_Buttons.addView(tx_OK);
	}

		
	/**
	 * 在主界面显示温度信息
	 * @param parent  界面父元素
	 * @param Temp    温度的值
	 * @param Water   湿度的值
	 */
	public void showMainTemAndWater(RelativeLayout parent,String Temp,String Water)
	{
		// The container is tagged so updMainTem, updMainWater and moveTemToBottom can find it
		// later.
		LinearLayout ll_tempAndWater = new LinearLayout(context);
		ll_tempAndWater.setTag("TempAndWatermain_"+ID);
		RelativeLayout.LayoutParams pa =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		pa.alignWithParent = true;
		pa.addRule(RelativeLayout.ALIGN_BOTTOM); 
		pa.bottomMargin = 10;
		pa.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		ll_tempAndWater.setLayoutParams(pa);
		ll_tempAndWater.setOrientation(LinearLayout.HORIZONTAL);
		parent.addView(ll_tempAndWater);
		
		TextView tx_Name = new TextView(context);
		TextView tx_Temp = new TextView(context);
		TextView tx_tempV = new TextView(context);
		tx_Name.setText(context.getString(R.string.smartRF_w0)+"\t\t");
		tx_Name.setTextColor(Color.WHITE);
		tx_Temp.setText(context.getString(R.string.smartRF_w1)+":");
		tx_Temp.setTextColor(Color.WHITE);
		
		// The value views carry their own tags, so updates replace only the numbers and leave the
		// labels alone.
		tx_tempV.setText(Temp+"℃");
		tx_tempV.setTag("Tempmain_"+ID);
		tx_tempV.setTextColor(Color.WHITE);
		
		TextView tx_Water = new TextView(context);
		TextView tx_waterV = new TextView(context);
		tx_Water.setText("\t\t"+context.getString(R.string.smartRF_w2));
		tx_Water.setTextColor(Color.WHITE);
		
		tx_waterV.setText(Water+"%");
		tx_waterV.setTextColor(Color.WHITE);
		tx_waterV.setTag("Watermain_"+ID);
		
		ll_tempAndWater.addView(tx_Name);
		ll_tempAndWater.addView(tx_Temp);
		ll_tempAndWater.addView(tx_tempV);
		ll_tempAndWater.addView(tx_Water);
		ll_tempAndWater.addView(tx_waterV);
	}
	
	/**
	 * 将Temp显示信息移到底部
	 */
	public void moveTemToBottom()
	{
		new LinearLayout(context);
		// Needs showMainTemAndWater to have run on the current rl_Childern; otherwise the lookup
		// returns null and setLayoutParams throws.
		LinearLayout ll_tempAndWater = (LinearLayout) rl_Childern.findViewWithTag("TempAndWatermain_"+ID);
		RelativeLayout.LayoutParams rl_pa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rl_pa.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); 
		rl_pa.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The bottom margin equals the site layout height, so the readout sits just above that
		// area.
		rl_pa.bottomMargin = (int) context.getResources().getDimension(R.dimen.main_smart_SiteLayout_height); 
		ll_tempAndWater.setLayoutParams(rl_pa);
	}
	
	public void moveTemToCenter()
	{
	}
	
	
	/**
	 * Replaces only the temperature number in the bottom readout. A missing view is caught and
	 * printed.
	 */
	public void updMainTem(RelativeLayout parent,String Temp)
	{
		try {
			new LinearLayout(context);
			LinearLayout ll_tempAndWater = (LinearLayout) parent.findViewWithTag("TempAndWatermain_"+ID);
			((TextView)ll_tempAndWater.findViewWithTag("Tempmain_"+ID)).setText(Temp+"℃");
		} catch (Exception e) {e.printStackTrace();}
		
	}
	/**
	 * Same as updMainTem but for humidity, and a failure is ignored silently.
	 */
	public void updMainWater(RelativeLayout parent,String Water)
	{
		try {
			new LinearLayout(context);
			LinearLayout ll_tempAndWater = (LinearLayout) parent.findViewWithTag("TempAndWatermain_"+ID);
			((TextView)ll_tempAndWater.findViewWithTag("Watermain_"+ID)).setText(Water+"%");
		} catch (Exception e) {}
	}
	
	
	/**
	 * 在主界面显示温度信息
	 * @param parent  界面父元素
	 * @param Temp    温度的值
	 * @param Water   湿度的值
	 */
	public void updTemAndWater(RelativeLayout parent,String Temp,String Water)
	{		
		// Creates the top-left block the first time. After that, the tag check finds the existing
		// block and only rewrites its texts, so there is never more than one block per device
		// under parent.
		LinearLayout ll_tempAndWater = new LinearLayout(context);
		ll_tempAndWater.setTag("TempAndWater_"+ID);
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		pa.addRule(RelativeLayout.ALIGN_PARENT_TOP); 
		pa.addRule(RelativeLayout.ALIGN_PARENT_LEFT); 
		
		pa.topMargin = 50;
		pa.leftMargin =20;
		
		ll_tempAndWater.setLayoutParams(pa);
		ll_tempAndWater.setOrientation(LinearLayout.HORIZONTAL);
		
		if(parent.findViewWithTag(ll_tempAndWater.getTag()) == null )
		{
			parent.addView(ll_tempAndWater);				
			TextView tx_Temp = new TextView(context);
			tx_Temp.setText("室内温度："+Temp+"℃");
			tx_Temp.setTag("Temp_"+ID);
			TextView tx_water = new TextView(context);
			tx_water.setText("室内湿度"+Water+"%RH");
			tx_water.setTag("Water_"+ID);
			ll_tempAndWater.addView(tx_Temp);
			ll_tempAndWater.addView(tx_water);
		}else{
			LinearLayout ll_tempAndWater1 =(LinearLayout) parent.findViewWithTag("TempAndWater_"+ID);
			((TextView)(ll_tempAndWater1).findViewWithTag("Temp_"+ID)).setText("室内温度："+Temp+"℃");
			((TextView)(ll_tempAndWater1).findViewWithTag("Water_"+ID)).setText("室内湿度"+Water+"%RH");
		}
	}
	
	/**
	 * Only reaches the block that updTemAndWater adds; if that block is absent, the exception is
	 * swallowed and nothing changes.
	 */
	public void updTempl(RelativeLayout parent,String Temp)
	{
		try {
			new LinearLayout(context);
			LinearLayout ll_tempAndWater =(LinearLayout) parent.findViewWithTag("TempAndWater_"+ID);
			((TextView)(ll_tempAndWater).findViewWithTag("Temp_"+ID)).setText("室内温度："+Temp+"℃");
		} catch (Exception e) {}
	}
	
	/**
	 * Humidity counterpart of updTempl, with the same silent handling when the block is missing.
	 */
	public void updWater(RelativeLayout parent,String Water)
	{
		try {
			new LinearLayout(context);
			LinearLayout ll_tempAndWater =(LinearLayout) parent.findViewWithTag("TempAndWater_"+ID);
			((TextView)(ll_tempAndWater).findViewWithTag("Water_"+ID)).setText("室内湿度："+Water+"%RH");
		} catch (Exception e) {}
	}
	
	/**
	 * 重置除了界面中背景颜色
	 * @param parent  界面子元素啊
	 * @param i        选中位置
	 * @param bkColor  背景色
	 * @param foColor  前段色
	 */
	public void resetColor(LinearLayout parent,int i,int bkColor ,int foColor)
	{
		// Clears the first eight tabs and then applies the given colours to tab i. A missing tag,
		// or i outside the tabs present, gives null and throws.
		for(int j = 0;j<8; j++)
		{
			TextView tx_temp = (TextView)parent.findViewWithTag("D"+j);
			tx_temp.setBackgroundResource(0);
			tx_temp.setTextColor(Color.BLACK);
		}
		
		TextView tx_temp = (TextView)parent.findViewWithTag("D"+i);
		tx_temp.setBackgroundColor(bkColor);
		tx_temp.setTextColor(foColor);
	}
	
	/**
	 * 重置除了界面中背景颜色
	 * @param parent  界面子元素啊
	 * @param i        选中位置
	 */
	public void resetColor(LinearLayout parent,int i)
	{
		// Walks ten tabs, matching the control strip built in showControlChildern.
		for(int j = 0;j<10; j++)
		{
			TextView tx_temp = (TextView)parent.findViewWithTag("D"+j);
			tx_temp.setBackgroundResource(0);
			tx_temp.setTextColor(Color.BLACK);
		}
		
		TextView tx_temp = (TextView)parent.findViewWithTag("D"+i);
		tx_temp.setBackgroundResource(R.drawable.smartbgbase_fforange_1s_3c);
		tx_temp.setTextColor(Color.BLACK);
	}
	
	/**
	 * 重置除了界面中背景颜色
	 * @param parent  界面子元素啊
	 */
	public void resetColor(LinearLayout parent)
	{
		// Paints the first eight tabs dark with white text, with no selected tab.
		for(int j = 0;j<8; j++)
		{
			TextView tx_temp = (TextView)parent.findViewWithTag("D"+j);
			tx_temp.setBackgroundColor(Color.argb(180,0, 0, 0));
			tx_temp.setTextColor(Color.WHITE);
		}
	}
	
	
	/**
	 * RF操作
	 * @param i 功能编码
	 * @param j 轮数
	 */
	public void DoButton(int i ,int j)
	{
		PAF1001WS4Phone ws = new PAF1001WS4Phone();
		// The command number is 8 per function plus the round; for example, i=2 and j=3 give 19.
		// It is sent with the contact's id and password.
		int tempnum = 8*i+j;
		ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.RF.DO(ID, tempnum));
	}
	/**
	 * RF学习
	 * @param i 功能编码
	 * @param j 轮数
	 */
	public void study(int i,int j)
	{
		PAF1001WS4Phone ws = new PAF1001WS4Phone();
		// Uses the same numbering as DoButton, so learning and sending a code match for the same i
		// and j.
		int tempnum = 8*i+j;
		ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.RF.Study(ID, tempnum));
	}	
	
	
	
	
	/**
	 * 获取温度、湿度信息
	 */
	private void getTemandWater() {
		// Runs on a background thread so the waits between requests never block the caller.
		Thread TH = new Thread (new Runnable() {
			@Override
			public void run() {
				int i = 0;
				isActivity = true;
				PAF1001WS4Phone ws = new PAF1001WS4Phone();
				// Because the counter is pre-incremented, i runs 1 to 4, so there are at most four
				// rounds. The loop also ends when isActivity is cleared, which the next
				// showControlChildern does before starting a new poller.
				while (isActivity&& (++i< 5) ){
					if(!isGetTem)
					{
						ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.RF.getTemperature_I(ID));
						sleep(1000);					
					}	
					if(!isGetWat)
					{
						ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.RF.getHumidity_I(ID));
						sleep(1000);	
					}	
					// Ends early once updateStatus or DOExit has set both flags.
					if(isGetTem&&isGetWat) break; 
					Log.e("ygygygygygygygygygytemp", "getTemp");
				}
			}
		});
		TH.start();
	}
	

	/**
	 * 根据Site状态获取协议格式
	 * @param SmartID    产品ID
	 * @param SiteStatus 状态
	 * @param GroupCode  轮数
	 * @return  数据协议
	 */
	public static String GetProtocolBySiteStatus(String SmartID,String SiteStatus,String GroupCode)
	{
		// "nu" and "00#" give "0". "10#" and "11#" give commands numbered 20 per group, plus 1 for
		// close: "&3!11#" with GroupCode "2" gives DO(id, 41). This spacing of 20 per group is
		// wider than DoButton's 8. A status other than "nu" with no "!" makes split()[1] throw.
		String protocol = "";
		if(SiteStatus.equals("nu")) protocol="0";
		else if(SiteStatus.split("!")[1].equals("00#")) protocol="0";
		else if(SiteStatus.split("!")[1].equals("10#")) protocol=x7SmartProtocol.RF.DO(SmartID, Integer.parseInt(GroupCode)*20);
		else if(SiteStatus.split("!")[1].equals("11#")) protocol=x7SmartProtocol.RF.DO(SmartID, Integer.parseInt(GroupCode)*20+1);		
		else protocol="0";
		return protocol;
	}	
	
}
