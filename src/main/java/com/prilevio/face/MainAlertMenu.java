/*
 * Shows an overlay menu inside a caller's RelativeLayout. show adds a clickable layer that closes
 * the menu when clicked and fills it with a scroll list of four groups, each a heading followed by
 * its entries. Every row receives a running index from CurrentMenuListIndex, which is passed to
 * X7MainFaceFrame for styling. OC parses a clicked row's tag as an integer and dispatches to app,
 * smart-device or service functions, or starts an activity. Without a contact, MainMode 1 hides
 * the rows whose index is listed in UnLikeItems. show must run before dissmiss or reFreshMenu,
 * because both use rl_parent or rl_MainMenu.
 */
package com.prilevio.face;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.data.Contact;
import com.caldevia.PafLeaner;
import com.caldevia.PafX7DB;
import com.prilevio.R;
import com.x7.functions.APPfunction;
import com.x7.functions.ServiceoldFunctions;
import com.x7.functions.Smartfunction;
import com.x7.smartActivity.UpdateActivity;
import com.x7.smartActivity.WriteNumberActivity;
import com.x7.smartActivity.X7VedioTestActivity;

import java.util.ArrayList;

public class MainAlertMenu {

	RelativeLayout rl_parent,rl_MainMenu;
	AlertDialog alert;
	Context context;
	Contact contact;
	/**
	 * 0 when a contact is given and 1 without one. resetMainMode only takes effect the next time
	 * the rows are built.
	 */
	int MainMode=0;
	LinearLayout ll_MainItems;
	Boolean isShowing=false;
	/**
	 * This counter advances for every heading and entry, hidden or not, so indexes are fixed:
	 * group 1 uses 0–3, group 2 uses 4–6, group 3 uses 7–14 and group 4 uses 15–19.
	 */
	int CurrentMenuListIndex=0;
	ArrayList<Integer> UnLikeItems;
	PafLeaner leaner;
	public MainAlertMenu(Context context,final Contact contact){
		this.context=context;
		this.contact=contact;
		if(contact==null){
			MainMode=1;
		}else{
			MainMode=0;
		}
		UnLikeItems=getUnLikeItems();
	}
	public void resetMainMode(int value){
		this.MainMode=value;
	}
	public void show(RelativeLayout parent){
		this.rl_parent=parent;
		// Each call creates a new layer, so calling show twice adds two layers and rl_MainMenu
		// keeps only the last one.
		rl_MainMenu=new RelativeLayout(context);
		X7MainFaceFrame.setMainAlertView(rl_MainMenu);
		parent.addView(rl_MainMenu);
		isShowing=true;
		rl_MainMenu.setClickable(true);
		rl_MainMenu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dissmiss();
			}
		});
		rl_MainMenu.addView(getMainMenuItems());
	}
	/**
	 * Throws NullPointerException if show was never called. It also calls
	 * Smartfunction.DoStopStudyFoce on every close, including a click on the background layer.
	 */
	public void dissmiss(){
		rl_parent.removeView(rl_MainMenu);
		rl_MainMenu.removeAllViews();
		Smartfunction.DoStopStudyFoce();
		isShowing=false;
	}
	public void reFreshMenu(){
		// Rebuilds the rows from scratch, using the current MainMode.
		rl_MainMenu.removeAllViews();
		rl_MainMenu.addView(getMainMenuItems());
	}
	private ScrollView getMainMenuItems(){
		ScrollView sc_MainItems=new ScrollView(context);
		ll_MainItems=new LinearLayout(context);
		X7MainFaceFrame.setMainAlertScrollControl(sc_MainItems);
		X7MainFaceFrame.setMainAlertListControl(ll_MainItems);
		
		ArrayList<String> Groups=getGroups();
		
		
		ArrayList<ArrayList<String>> AllItems=new ArrayList<ArrayList<String>>();
		AllItems.add(getItems1());
		AllItems.add(getItems2());
		AllItems.add(getItems3());
		AllItems.add(getItems4());
		
		// The counter is reset before the build so that each rebuild numbers the rows from 0
		// again.
		CurrentMenuListIndex=0;
		// Groups and AllItems are paired by position, with four entries each.
		for(int i=0;i<Groups.size();i++){
			addItems(ll_MainItems,Groups.get(i),AllItems.get(i));
		}
		CurrentMenuListIndex=0;
		sc_MainItems.addView(ll_MainItems);
		return sc_MainItems;
	}
	private void addItems(LinearLayout ll_items,String name,ArrayList<String> Items){
		// Headings get style flag 1 and no click listener. Entries get flag 0 and the OC listener.
		if(MainMode==1 && (UnLikeItems.contains(CurrentMenuListIndex))){
			CurrentMenuListIndex++;
		}else{
			TextView tx_0=new TextView(context);
			X7MainFaceFrame.setMainAlertListControl(tx_0,CurrentMenuListIndex,1);
			CurrentMenuListIndex++;
			tx_0.setText("　"+name);
			ll_items.addView(tx_0);
		}
		for(String str:Items){
			if(MainMode==1 && UnLikeItems.contains(CurrentMenuListIndex)){
				CurrentMenuListIndex++;
			}else{
				TextView tx=new TextView(context);
				tx.setText("　　"+str);
				
				X7MainFaceFrame.setMainAlertListControl(tx,CurrentMenuListIndex,0);
				CurrentMenuListIndex++;
				tx.setOnClickListener(OC);
				ll_items.addView(tx);
			}
		}
	}
	private View.OnClickListener OC=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// parseInt throws if the tag is missing or not numeric. Tags that match no case do
			// nothing.
			int tag=Integer.parseInt(v.getTag().toString());
			switch (tag) {
			case 601://1.1
				APPfunction.FirstWifiSetting(context);
				break;
			case 602://1.2
				APPfunction.SearchLocalDevice(context);
				break;
			case 603://1.3
				APPfunction.NormalAdd(context);
				break;
			case 605://进入零火微思、智能网关的新增设备
			{
					// Below 2 only shows the unsupported toast. Otherwise the stored products are
					// counted, and any failure counts as 0. With passDevNum 10, ten products block
					// study and nine let DoStudy run, with rl_MainMenu as its layout.
					if(contact.passPointType<2){//判断是否属于零火类型的设备
						Toast.makeText(context,  R.string.device_unsupport_Smart, Toast.LENGTH_LONG).show();
					}else{
						try{
							contact.usedDevNum=PafX7DB.SmartDB.SmartProducts.getAllSmartPro(contact.contactId).length();
						}catch(Exception e){
							contact.usedDevNum=0;
						}
						if(contact.usedDevNum>=contact.passDevNum){
							Toast.makeText(context,  R.string.device_nonumfordev_Smart, Toast.LENGTH_LONG).show();
						}
						else{
							Smartfunction.DoStudy(context, contact,rl_MainMenu);
						}
					}
			}
				break;
			case 606:
			case 609:
			case 612:
			case 608:
			case 610:
			case 613:
				// These six tags share ShowSetting, which receives the tag and the row text,
				// including the full-width spaces that addItems prefixes.
				ServiceoldFunctions.ShowSetting(context, tag,((TextView)v).getText().toString() ,contact.contactId);
				break;
			case 611:
				ServiceoldFunctions.ShowPlayBackList(context, contact);
				break;
			case 614:
				ServiceoldFunctions.rebottdevice(context, contact);
				break;
			case 616:
				APPfunction.ViewHelp(context);
				break;
			case 617:
				APPfunction.ViewAppVersion(context);
				break;
			case 618:
				APPfunction.SwitchUser(context);
				break;
			case 619:
				APPfunction.ExitApp(context);
				break;
			case 621:
				Intent it=new Intent();
		        it.setClass(context, WriteNumberActivity.class);
		        context.startActivity(it);
		        break;
			case 622:
				 Intent it_test=new Intent();
				 it_test.setClass(context, X7VedioTestActivity.class);
				 context.startActivity(it_test);
				 break;
			case 623:
				 Intent it_upd=new Intent();
				 it_upd.setClass(context, UpdateActivity.class);
				 context.startActivity(it_upd);
				break;
			}
		}
	};
	private ArrayList<String> getGroups(){
		ArrayList<String> Groups=new ArrayList<String>();
		Groups.add(context.getString(R.string.smartMain_1));
		Groups.add(context.getString(R.string.smartMain_2));
		Groups.add(context.getString(R.string.smartMain_3));
		Groups.add(context.getString(R.string.smartMain_4));
		return Groups;
	}
	private ArrayList<Integer> getUnLikeItems(){
		// Indexes 4 to 14 cover all of groups 2 and 3, so in mode 1 only groups 1 and 4 are shown.
		ArrayList<Integer> Items=new ArrayList<Integer>();
		Items.add(4);
		Items.add(5);
		Items.add(6);
		Items.add(7);
		Items.add(8);
		Items.add(9);
		Items.add(10);
		Items.add(11);
		Items.add(12);
		Items.add(13);
		Items.add(14);
		return Items;
	}
	//1.网关的一级菜单
	private ArrayList<String> getItems1(){
		ArrayList<String> Items=new ArrayList<String>();
		Items.add(context.getString(R.string.smartMain_1_1));
		Items.add(context.getString(R.string.smartMain_1_3));
		Items.add(context.getString(R.string.smartMain_1_2));
		return Items;
	}
	//2.远程控制一级菜单
	private ArrayList<String> getItems2(){
		ArrayList<String> Items=new ArrayList<String>();
		Items.add(context.getString(R.string.smartMain_2_1));
		Items.add(context.getString(R.string.smartMain_2_2));
		return Items;
	}
	private ArrayList<String> getItems3(){
		ArrayList<String> Items=new ArrayList<String>();
		Items.add(context.getString(R.string.smartMain_3_6));
		Items.add(context.getString(R.string.smartMain_3_4));
		Items.add(context.getString(R.string.smartMain_3_7));
		Items.add(context.getString(R.string.smartMain_3_2));
		Items.add(context.getString(R.string.smartMain_3_3));
		Items.add(context.getString(R.string.smartMain_3_9));
		Items.add(context.getString(R.string.smartMain_3_8));
		return Items;
	}
	private ArrayList<String> getItems4(){
		ArrayList<String> Items=new ArrayList<String>();
		Items.add(context.getString(R.string.smartMain_4_5));
		Items.add(context.getString(R.string.smartMain_4_1));
		Items.add(context.getString(R.string.smartMain_4_3));
		Items.add(context.getString(R.string.smartMain_4_4));
		return Items;
	}
	private ArrayList<String> getItems5(){
		ArrayList<String> Items=new ArrayList<String>();
		Items.add(context.getString(R.string.smartMain_5_1));
		Items.add(context.getString(R.string.smartMain_5_2));
		Items.add("升级");
		return Items;
	}
		
}
