/*
 * Runs the smart-device control screen for one contact. It keeps the contact's registered device
 * IDs and the matching device objects in two parallel lists, and draws a view for each one. On
 * start, CheckModel tries the local database first. If that is empty, it polls for a net ID;
 * getSmartData then falls back to the server backup and finally to a query sent to the device. UI
 * changes are routed through handler_smart, and the GETEDDATA_PRO message builds the layout.
 * Incoming protocol strings arrive through DoSinalMessage, DoGetVersion and AddDataPros, which
 * register or update devices and store their records locally and on the server.
 */
package com.x7.smart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.data.Contact;
import com.caldevia.PAF1001WS4Phone;
import com.caldevia.PafEntity;
import com.caldevia.PafX7DB;
import com.caldevia.x7SmartProtocol;

import java.util.ArrayList;

public class X7Smart {
	String NetID = "";
	/**
	 * Source flags used by getSmartData and DoSinalMessage: -1 means not tried yet. For the DB
	 * flag, 0 means no local rows and 1 means rows were loaded. For the net flag, 0 means no
	 * network or no backup, and 1 means the backup was copied locally.
	 */
	int isGetSmartProFromDB = -1;
	int isReturnFromNet = -1;
	int isGetSmartProFromModel = -1;
	/**
	 * Set to true by setNetID; stops the polling loop in CheckModel from sending further GetNetID
	 * requests.
	 */
	Boolean isReturnFromModel = false;
	
	/**
	 * Message codes for handler_smart. GETEDDATA_PRO makes the handler build the whole layout, and
	 * the other two only show a toast.
	 */
	final int GETEDDATA_PRO = 18245;
	final int SMARTSUPPORT = 21844;
	final int SMARTUNSUPPORT = 21843;
	
	
	RelativeLayout parent_main;
	public RelativeLayout rl_smartMain;
	RelativeLayout rl_smartControl;
	ScrollView scrollView_main;
	LinearLayout ly_smart;
	
	LinearLayout ly_IDS;
	RelativeLayout rl_IDS;
	/**
	 * Kept parallel: RegedDevices.get(i) is the device object for RegedIDS.get(i), so every add or
	 * remove touches both lists at the same index.
	 */
	ArrayList<String> RegedIDS;
	ArrayList<Object> RegedDevices;
	
	
	/**
	 * Pixel sizes filled by initializeData and used when the views are laid out.
	 */
	int Titleheight = 0;
	int ScreenWidth = 0;
	int ScreenHeight = 0;
	int SiteLayout_height = 0;
	int SmartProHeight = 0;
	int SmartProWidth = 0;
	
	
	Context context;
	Contact contact;
	Handler handler_smart;
	/**
	 * An empty string means no control panel is open; the tx_Pro toggle and handler messages
	 * 19778, 19780, 19781 and 29293 change it.
	 */
	String MainMode = "";
	Boolean isStudyStatus = false;
	
	/**
	 * Rows from the local database for this contact. Column 0 is the device ID and column 2 is its
	 * deleted flag ("1" or "0"); the value may be null.
	 */
	ArrayList<ArrayList<String>> Data_Pros;
	
	/**
	 * Created only in addSiteButton, so it stays null until the layout is built; UpdSite relies on
	 * its catch for that case.
	 */
	Site _Site;
	
	/**
	 * The handler is created before any data loads, because CheckModel and the worker threads post
	 * messages to it.
	 */
	public X7Smart(Contact contact,Context context) {
		this.contact = contact;
		this.context = context;
		
		InitializeHandler();
		initializeData();
	}
	
	/**
	 * CheckModel runs before parent_main is assigned. The layout is built later, from the posted
	 * GETEDDATA_PRO message, so parent_main is already set by the time initializeView uses it when
	 * both run on the handler's thread.
	 */
	public void showSmart(RelativeLayout parent_main){
		CheckModel();
		this.parent_main = parent_main;
	}
	
	/**
	 * Builds the view tree: rl_smartMain holds rl_smartControl. scrollView_main wraps ly_smart, a
	 * horizontal row made of rl_IDS and the dark ly_IDS strip. The scroll view is attached to
	 * rl_smartControl only when tx_Pro opens the panel.
	 */
	private void initializeView(){
				
		RelativeLayout.LayoutParams params_main = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		RelativeLayout.LayoutParams params_Control = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		RelativeLayout.LayoutParams pa_scrollView= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		
		LinearLayout.LayoutParams pa_ll_IDS = new LinearLayout.LayoutParams((int)context.getResources().getDimension(R.dimen.View_SMALLERWIDTH),LinearLayout.LayoutParams.FILL_PARENT);
		// The device area takes the screen width minus the strip width so that both together span
		// the screen; for example, 1080 px minus 200 px gives 880 px.
		LinearLayout.LayoutParams pa_rl_IDS = new LinearLayout.LayoutParams(PafEntity.ViewCon.getScreenWidth(context)-(int)context.getResources().getDimension(R.dimen.View_SMALLERWIDTH),LinearLayout.LayoutParams.FILL_PARENT);

		rl_smartControl = new RelativeLayout(context);
		rl_smartControl.setTag(contact.contactId+"_smartControl");
		
		rl_smartControl.setLayoutParams(params_Control);
		rl_smartControl.setBackgroundResource(R.drawable.ci_bk);
		// swallows clicks so they do not reach the views below
		rl_smartControl.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
			}});
		scrollView_main = new ScrollView(context);
		ly_smart = new LinearLayout(context);
		ly_IDS = new LinearLayout(context);
		rl_IDS = new RelativeLayout(context);
		
		
		params_Control.alignWithParent = true;
		params_Control.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params_Control.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Offsets the control panel below the title bar.
		params_Control.topMargin = Titleheight;
		pa_scrollView.alignWithParent = true;
		pa_scrollView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pa_scrollView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Leaves room at the bottom for the site bar that Site draws.
		pa_scrollView.bottomMargin = SiteLayout_height;
		rl_smartMain = new RelativeLayout(context);
		rl_smartMain.setLayoutParams(params_main);
		scrollView_main.setLayoutParams(pa_scrollView);
		scrollView_main.setFillViewport(true);
		scrollView_main.addView(ly_smart);
		ly_smart.setOrientation(LinearLayout.HORIZONTAL);
		ly_smart.setLayoutParams(params);
		
		
		ly_IDS.setOrientation(LinearLayout.VERTICAL);
		ly_IDS.setLayoutParams(pa_ll_IDS);
		rl_IDS.setLayoutParams(pa_rl_IDS);
		ly_IDS.setBackgroundColor(Color.argb(180, 0, 0, 0));
		ly_smart.addView(rl_IDS);
		ly_smart.addView(ly_IDS);
		// Tapping the device area closes the open panel, but only while in MODE_PRO.
		rl_IDS.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						if(MainMode.equals(PafEntity.MAINMODE.MODE_PRO)){
							rl_smartControl.removeAllViews();
							MainMode = "";
						}
						
					}});
		rl_smartMain.addView(rl_smartControl);
		
		parent_main.addView(rl_smartMain);
		
		
		
	}
	/**
	 * Leaves smart mode by clearing the shared flag, removing all views, interrupting the
	 * background thread if it is running, and calling DOExit for each registered device; any
	 * exception is swallowed.
	 */
	private void DoExit(){
		PafEntity.smartEntityData.isSmartMode = false;
		rl_smartControl.removeAllViews();
		rl_smartMain.removeAllViews();
		try{
			if(T_tempThread!=null&&T_tempThread.isAlive()){
				T_tempThread.interrupt();
			}
			
			for(Object obj :RegedDevices){
				ProductInfo.DOExit(obj);
			}
			Thread.currentThread().interrupt();
		}catch(Exception e){
			
		}
		
	}
	/**
	 * initializeView must run first, because the site bar, the buttons and the device views all
	 * attach to containers it creates.
	 */
	private void addSmartLayout(){
		initializeView();
		addSiteButton();
		addSmartButton();
		AddMainView();
	}
	private void addSiteButton(){
		
		// Site receives the current list objects and the same handler, so it can post messages
		// back to this class.
		_Site = new Site(contact, context, RegedDevices, RegedIDS, handler_smart);
		
		_Site.showSites(rl_smartMain,rl_smartControl);
	}
	/**
	 * Builds a vertical column at the bottom right holding tx_Pro above tx_add, plus a text-less
	 * exit hotspot at the top left of rl_smartMain.
	 */
	private void addSmartButton(){
		LinearLayout ll_Buttons = new LinearLayout(context);
		
		TextView tx_add = new TextView(context);
		TextView tx_DelAll = new TextView(context);
		tx_add.setBackgroundResource(R.drawable.but_three_op);
		tx_DelAll.setBackgroundResource(R.drawable.but_three_op);
		tx_add.setGravity(Gravity.CENTER);
		tx_add.setText("新增设备");
		tx_DelAll.setText("全清设备");
		tx_add.setTextSize(14);
		
		
		// The column is SmartProWidth wide and SiteLayout_height tall, so it lines up with the
		// site bar.
		RelativeLayout.LayoutParams pa_but = new RelativeLayout.LayoutParams(SmartProWidth,SiteLayout_height);
		ll_Buttons.setLayoutParams(pa_but);
		ll_Buttons.setOrientation(LinearLayout.VERTICAL);
		
		
		pa_but.alignWithParent = true;
		pa_but.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pa_but.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		pa_but.bottomMargin = 0;
		pa_but.rightMargin = 0;
		
		
		RelativeLayout.LayoutParams pa_exit = new RelativeLayout.LayoutParams(200, 80);
		pa_exit.alignWithParent = true;
		pa_exit.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		pa_exit.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		pa_exit.topMargin = 20;
		pa_exit.leftMargin = 30;
		
		TextView tx_Exit = new TextView(context);
		TextView tx_Site = new TextView(context);
		TextView tx_Link = new TextView(context);
		TextView tx_Pro = new TextView(context);
		// The text is only spaces, so the 200×80 px exit area has no visible label.
		tx_Exit.setText("       ");
		
		tx_Exit.setTextColor(Color.RED);
		tx_Exit.setTextSize(25);
		tx_Exit.setLayoutParams(pa_exit);
		
		tx_Site.setText("变换场景");
		tx_Link.setText("设备互联");
		tx_Pro.setText("单个控制");
		
		// This later call replaces the size 25 set above, so the exit text size ends up as 12.
		tx_Exit.setTextSize(12);
		tx_Site.setTextSize(14);
		tx_Link.setTextSize(12);
		tx_Pro.setTextSize(14);
		

		tx_Exit.setGravity(Gravity.CENTER);
		tx_Site.setGravity(Gravity.CENTER);
		tx_Link.setGravity(Gravity.CENTER);
		tx_Pro.setGravity(Gravity.CENTER);
		
		tx_add.setHeight(SmartProHeight);
		tx_Pro.setHeight(SmartProHeight);
		
		tx_add.setWidth(SmartProWidth);
		tx_Pro.setWidth(SmartProWidth);
		
		tx_Site.setBackgroundResource(R.drawable.but_three_op);
		tx_Link.setBackgroundResource(R.drawable.but_three_op);
		tx_Pro.setBackgroundResource(R.drawable.but_three_op);
		
		tx_Exit.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						
						// Local teardown runs before the broadcast, so any receiver of the exit
						// action sees smart mode already switched off.
						DoExit();
						
						Intent it = new Intent();
						it.setAction("com.prilevio.wsACTION_SMART_EXIT");
						context.sendBroadcast(it);
						
						
					}});
		tx_Pro.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// The first tap attaches the scroll view and fills it; the next tap
						// empties the panel and resets the mode.
						if(MainMode.equals("")){
							rl_smartControl.removeAllViews();
							rl_smartControl.addView(scrollView_main);
							// AddAMainView skips any device whose name view already exists in
							// ly_IDS, so reopening the panel does not duplicate entries.
							AddMainView();
							MainMode = PafEntity.MAINMODE.MODE_PRO;
						}else{							
							try{
								rl_smartControl.removeAllViews();
							}catch(Exception e){
								
							}
							MainMode = "";
						}
						
					}});
		
		// A long press asks whether to sync from the cloud; "是" runs getupdDataFromNet and "否"
		// just closes the dialog.
		tx_Pro.setOnLongClickListener(new View.OnLongClickListener(){

					@Override
					public boolean onLongClick(View v) {
						AlertDialog alert;

						alert = new AlertDialog.Builder(context)
						.setPositiveButton(
								"是", 
								new DialogInterface.OnClickListener(){
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										getupdDataFromNet();

									}}
								).setNegativeButton(
										"否", null).create();
						alert.setTitle("是否要进行云端数据同步？");
						alert.show();
						return true;
					}});
		tx_add.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// The same button starts pairing, or, while pairing is active, removes the
						// "Study" label and stops it.
						if(!isStudyStatus){
							MainInfo mInfo = new MainInfo(contact.contactId, contact.contactPassword);
							mInfo.Study();
						}else{
							MainInfo mInfo = new MainInfo(contact.contactId, contact.contactPassword);
							try{
								rl_smartMain.removeView(rl_smartMain.findViewWithTag(contact.contactId+"Study"));
								
							}catch(Exception e){
								
							}
							mInfo.StopStudy();
						}
						
					}});
		// A long press confirms clearing every device: it sends the clear command, deletes the
		// local and server records for this contact, and empties the lists and the strip.
		tx_add.setOnLongClickListener(new View.OnLongClickListener(){
			AlertDialog alertDialog;
					DialogInterface.OnClickListener P = 
							new DialogInterface.OnClickListener() {  
		                      
		                    @Override  
		                    public void onClick(DialogInterface dialog, int which) {  
		                    	PAF1001WS4Phone ws = new PAF1001WS4Phone();
		                    	ws.sendCusData(contact.contactId,contact.contactPassword,x7SmartProtocol.mainModular.getClearDEV());
		                    	PafX7DB.SmartDB.delAllSmartID(contact.contactId);
		                    	PafX7DB.SmartDB_NET.delSamrtIDByContID(contact.contactId);
		                    	// New list objects replace the old ones rather than clearing them
		                    	// in place.
		                    	RegedDevices = new ArrayList<Object>();
		                		RegedIDS = new ArrayList<String>();
		                		ly_IDS.removeAllViews();
		                		Toast.makeText(context, "已发送清码指令", Toast.LENGTH_SHORT).show();
		                    	alertDialog.dismiss();
		                    }};
					@Override
					public boolean onLongClick(View v) {
						alertDialog = new AlertDialog.Builder(context)
						.setPositiveButton(
								"确定", 
								P

									).setNegativeButton(
											"取消", null).create();
						alertDialog.setTitle("确定清除全部数据吗？");
						alertDialog.show();
						return true;
					}});
		tx_DelAll.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						
					}});
		ll_Buttons.addView(tx_Pro);
		ll_Buttons.addView(tx_add);
		rl_smartMain.addView(tx_Exit);
		rl_smartMain.addView(ll_Buttons);
	}
	/**
	 * Replaces local device data with the server backup on a worker thread. View changes go
	 * through handler messages 29294 and 20036 rather than touching views directly.
	 */
	private void getupdDataFromNet(){
		
		if(!PafEntity.NET.checkNetWork(context)){
			Toast.makeText(context, "网络故障，同步失败", Toast.LENGTH_SHORT).show();
		}else{
			T_tempThread = new Thread(new Runnable(){

				@Override
				public void run() {
					
					ArrayList<ArrayList<String>> result = PafX7DB.SmartDB_NET.getAllSmartPro(contact.contactId);
					if(result!=null&&result.size()>0){
						RegedDevices = new ArrayList<Object>();
						RegedIDS = new ArrayList<String>();
						// clear the device lists on screen
						handler_smart.sendEmptyMessage(29294);
						// Local rows are deleted before the server rows are copied, so devices
						// missing from the backup disappear locally.
						PafX7DB.SmartDB.delAllSmartID(contact.contactId);
						for(ArrayList<String> temp :result){
							PafX7DB.SmartDB.addSmartID(temp.get(0),temp.get(1),temp.get(2),temp.get(3));
						}
						// The lists were emptied above, so Data_Pros is reloaded and every row is
						// registered again before the redraw message.
						getSmartProFromLocal();
						AddDataPros_DB();
						// redraw and report success
						handler_smart.sendEmptyMessage(20036);
					}else{
						// no backup on the server
						handler_smart.sendEmptyMessage(20037);
					}
				
			}});
			T_tempThread.start();
		}
		
	}
	/**
	 * Creates the lists if they are null, then draws one view per registered ID in list order.
	 */
	private void AddMainView(){
		if(RegedIDS==null){
			RegedIDS = new ArrayList<String>();
			RegedDevices = new ArrayList<Object>();
		}
		for(int i = 0 ; i<RegedIDS.size();i++){
			AddAMainView(RegedIDS.get(i));
		}
	}
	Thread T_tempThread;
	/**
	 * Draws one device unless it is marked deleted or its name view is already in ly_IDS. IDs
	 * starting with "1" pass rl_smartControl as the first container, and all others pass rl_IDS.
	 * An unknown ID makes indexOf return -1, the get throws, and the stack trace is printed.
	 */
	private void AddAMainView(String ID){
		String tempID = ID;
		 try{
			int index = RegedIDS.indexOf(ID);
			if(!ProductInfo.getIsDeled(RegedDevices.get(index))){
				
				if(ly_IDS.findViewWithTag(tempID+"_Name")==null){
					
					if(ID.startsWith("1")){
						ProductInfo.getMainlay(rl_smartControl, rl_IDS, ly_IDS, handler_smart, RegedDevices.get(RegedIDS.indexOf(ID)));
					}else{
						ProductInfo.getMainlay(rl_IDS, rl_IDS, ly_IDS, handler_smart, RegedDevices.get(RegedIDS.indexOf(ID)));
					}
					
				}
			}
			
		 }catch(Exception e){
			e.printStackTrace();
		 }
		
	}
	/**
	 * Makes sure a local record exists (named by type), then asks ProductInfo to apply the status.
	 * If a new object comes back, it replaces the old one at the same index. A null contact does
	 * nothing, and all exceptions are swallowed.
	 */
	private void UpdDev(String argID,String Status,String isDel){
		try{
			String ID = argID;
			if(contact==null){
				
			}else{
				if(!PafX7DB.SmartDB.isAddedSmartID(contact.contactId, ID)){
					PafX7DB.SmartDB.addSmartID(ID, ProductInfo.getTypeByID(ID),isDel,contact.contactId);
				}
				
				ProductInfo dev = new ProductInfo(contact,context);
				Object obj = RegedDevices.get(RegedIDS.indexOf(ID));
				Object returnv = dev.UpdateAdevice(obj, ID, Status, isDel);
				if(returnv!=null){
					RegedDevices.set(RegedIDS.indexOf(ID), returnv);
				}
				
			}
			
			
		}catch(Exception e){
			
		}
		
	}
	/**
	 * If the ID is already recorded, its local and server records are removed under any contact ("-1"). The ID is then
	 * added as new, or re-enabled if it is already listed.
	 */
	private void AddDev_study(String argID){
		try{
			if(PafX7DB.SmartDB.isAddedSmartID(argID)){
				
				Toast.makeText(context, "此设备已接入过其它主机\n对码已清除与原主机连接", Toast.LENGTH_LONG).show();
				PafX7DB.SmartDB.delSmartID(argID);
				PafX7DB.SmartDB_NET.delSmartIDBySmartID("-1", argID);
			}
		}catch(Exception e){
			
		}
		
		if(!RegedIDS.contains(argID)){
			AddDev_new(argID);
		}else{
			// Path for an ID that is already listed: it clears the deleted flag and writes both
			// records again with the device's own name under the current contact.
			ProductInfo.setDel(RegedDevices.get(RegedIDS.indexOf(argID)),"0");
			PafX7DB.SmartDB.addSmartID(argID, ProductInfo.getName(RegedDevices.get(RegedIDS.indexOf(argID))), "0", contact.contactId);
			PafX7DB.SmartDB_NET.addSmartID(argID, ProductInfo.getName(RegedDevices.get(RegedIDS.indexOf(argID))), "0", contact.contactId);
		}
		
	}
	
	/**
	 * getDimension returns pixels as a float; the casts truncate them to whole pixels.
	 */
	private void initializeData(){
		RegedIDS = new ArrayList<String>();
		RegedDevices = new ArrayList<Object>();
		
		Titleheight = (int)context.getResources().getDimension(R.dimen.View_Title_height);
		ScreenWidth = PafEntity.ViewCon.getScreenWidth(context);
		ScreenHeight = PafEntity.ViewCon.getScreenHeight(context);
		
		SiteLayout_height = (int)context.getResources().getDimension(R.dimen.View_SiteLyout_height);
		
		SmartProWidth = (int)context.getResources().getDimension(R.dimen.View_SMALLERWIDTH);
		SmartProHeight = (int)context.getResources().getDimension(R.dimen.View_HEIGHT);
		
	}
	/**
	 * Forwards a status message to the site bar; calls made before the layout exists hit the
	 * catch.
	 */
	public void UpdSite(Message msg){
		try{
			_Site.updSiteProStatus(msg);
		}catch(Exception e){
			
		}
	
	}
	
	/**
	 * The piece before the first "=" is skipped, and each later piece is read as "ID,x". For
	 * example, "h=101,1=302,0" registers 101 and 302, with local names taken from their type.
	 * getSmartData then reloads and draws them.
	 */
	public void AddDataPros(String data){
		String temp[] = data.split("=");
		isGetSmartProFromModel = 1;
		for(int i = 1 ; i<temp.length;i++){

			String SmartID = temp[i].split(",")[0];
			String s = temp[i].split(",")[1];
			String isDel = "0";
			AddSmartDataToLocalDB(SmartID,contact.contactId,ProductInfo.getTypeByID(SmartID),isDel);	
			AddDev_new(SmartID);
		}
		getSmartData();
	}
	/**
	 * Appends only those database rows whose ID is not yet registered. Each new device starts with
	 * status "m0#" and the stored deleted flag. The loop stops at the first row whose device
	 * cannot be created.
	 */
	public void AddDataPros_DB(){
		for(int i = 0 ; i<Data_Pros.size();i++){
			String ID = Data_Pros.get(i).get(0);
			String isDel = Data_Pros.get(i).get(2);
			if(RegedIDS.contains(ID)){
				continue;
			}
			
			Object obj = new ProductInfo(contact,context).CreateAdevice(ID, "m0#");
			ProductInfo.setDel(obj, isDel);
			if(obj==null){
				break;
			}
			RegedIDS.add(ID);
			RegedDevices.add(obj);
		}
	}
	
	private void AddSmartDataToLocalDB(String SmartID,String ContID,String Name,String Status){
		PafX7DB.SmartDB.addSmartID(SmartID, Name, Status, ContID);
	}
	/**
	 * Creates, registers and stores a device with deleted flag "0", under the name ProductInfo
	 * gives it. It does not check for an existing entry; AddDev_study checks RegedIDS before
	 * calling it. A null contact does nothing.
	 */
	private void AddDev_new(String argID){
		String ID = argID;
		
		 
		
		if(contact==null){
			
		}else{
			Object obj = new ProductInfo(contact,context).CreateAdevice(ID, "m0#");
			if (obj!=null){
				ProductInfo.setDel(obj, "0");
				if(obj!=null){
					RegedIDS.add(ID);
					RegedDevices.add(obj);
					PafX7DB.SmartDB.addSmartID(argID, ProductInfo.getName(RegedDevices.get(RegedIDS.indexOf(argID))), "0", contact.contactId);
					PafX7DB.SmartDB_NET.addSmartID(argID, ProductInfo.getName(RegedDevices.get(RegedIDS.indexOf(argID))), "0", contact.contactId);
				}
				
				
			}
			
		}	
			
	}
	public void setNetID(String ID){
		// Only the first call records the ID; every later call just sleeps 500 ms on the calling
		// thread.
		if(!NetID.equals("")){
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}else{
			handler_smart.sendEmptyMessage(GETEDDATA_PRO);
			NetID = ID;
			// Setting this flag makes the CheckModel polling loop stop requesting; the interrupt
			// then cuts its current sleep short.
			isReturnFromModel = true;
			if(T_tempThread.isAlive()){
				T_tempThread.interrupt();
			}
			getSmartData();
		}
		
	}
	/**
	 * Fallback chain: local rows are registered and drawn right away. Otherwise the server is
	 * tried once, and its thread calls back here with isReturnFromNet set. Example: local is empty
	 * and the net is -1, so the server is tried; it finds no backup and sets 0, so this runs again
	 * and goes to getSmartProFromModal.
	 */
	private void getSmartData(){
		getSmartProFromLocal();
		
		if(Data_Pros!=null&&Data_Pros.size()>0){
			isGetSmartProFromDB = 1;
			AddDataPros_DB();
			AddMainView();
		}else{
			isGetSmartProFromDB = 0;
			if(isReturnFromNet==-1){
				getSamrtProFromNet();
			}else{
				getSmartProFromModal();
			}
			
		}
	}
	/**
	 * The callback returns false for every code, so Handler's own handleMessage also runs after
	 * each case.
	 */
	public void InitializeHandler(){
		handler_smart = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch(msg.what){
				
				case GETEDDATA_PRO:
					addSmartLayout();
					break;
				case 19778:
					MainMode = PafEntity.MAINMODE.MODE_PRO;
					break;
				case 19780:
					MainMode = PafEntity.MAINMODE.Mode_PRO_SWITCH;
					break;
				case 19781:
					MainMode = PafEntity.MAINMODE.Mode_PRO_SWITCH;
					break;
				// Codes 1 and 2 carry a ModifyOrDelete in msg.obj, holding the target ID and, for
				// a rename, the new name.
				case 1:
	            	
	            	
	            	DoModPro(msg);
	            	break;
				case 2:
	            	
	            	DoDelPro(msg);
	            	break;
				case 3:
	            	
	            	DoExitModify();
	            	break;
	            	
				case SMARTSUPPORT:
					Toast.makeText(context, "欢迎使用X7物联智控", Toast.LENGTH_SHORT).show();
					break;
				case SMARTUNSUPPORT:
					Toast.makeText(context, "出现网络故障或是不支持智控", Toast.LENGTH_SHORT).show();
					break;
				case 20037:
					Toast.makeText(context, "您的主机未在服务器备份数据哦！", Toast.LENGTH_SHORT).show();
					break;
				case 21316:
					Toast.makeText(context, "场景执行成功", Toast.LENGTH_SHORT).show();
					break;
				case 21331:
					Toast.makeText(context, "红外指令发送成功", Toast.LENGTH_SHORT).show();
					break;
				case 20052:
					Toast.makeText(context, "已获取到云端数据", Toast.LENGTH_SHORT).show();
					break;
				case 20036:
					AddMainView();
					Toast.makeText(context, "同步成功", Toast.LENGTH_SHORT).show();
					break;
					
				case 29293:
					try{
						rl_smartControl.removeAllViews();
						MainMode = "";
					}catch(Exception e){
						
					}
					break;
					
				// Clears both device containers; the sync thread sends this before rebuilding.
				case 29294:
					try{
						ly_IDS.removeAllViews();
						rl_IDS.removeAllViews();
					}catch(Exception e){
						
					}					
					break;
				
				}
				return false;
			}
		});
	}
	/**
	 * Closes the modify/delete UI by emptying rl_IDS and removing the view tagged
	 * "ModifyOrDelete"; each step has its own catch, so the second still runs if the first fails.
	 */
	private void DoExitModify(){
		try{
			rl_IDS.removeAllViews();
		}catch(Exception e){
			
		}
		try{
			rl_smartControl.removeView(rl_smartControl.findViewWithTag("ModifyOrDelete"));
		}catch(Exception e){
			
		}
	}
	/**
	 * Removes the device's view from the strip, then the entry at the same index in both lists,
	 * keeping them parallel. The database records are not touched here.
	 */
	private void DoDelPro(Message msg){
		ModifyOrDelete DelID = (ModifyOrDelete)msg.obj;
		int index = RegedIDS.indexOf(DelID.ID);
		ly_IDS.removeView(((smartProducts)RegedDevices.get(index)).getMain());
		RegedIDS.remove(index);
		RegedDevices.remove(index);
		DoExitModify();
		}
	/**
	 * Renames the device object in memory, then closes the modify UI.
	 */
	private void DoModPro(Message msg){
		ModifyOrDelete SusID = (ModifyOrDelete)msg.obj;
		int iex = RegedIDS.indexOf(SusID.ID);
		ProductInfo.ResetName(RegedDevices.get(iex), SusID.Name);
		
		DoExitModify();
		}
	/**
	 * Acts only while pairing. The ID is the part after "=" in the first comma piece; for example,
	 * "v=305,x" gives "305". IDs starting with "3" also show their child layout. The pairing flag
	 * is cleared even if parsing throws.
	 */
	public void DoGetVersion(String Message){
		if(isStudyStatus){
			try{
				
				rl_smartMain.removeView(rl_smartMain.findViewWithTag(contact.contactId+"Study"));
				String intID = Message.split(",")[0].split("=")[1];
				AddDev_study(intID);
				
				
				AddAMainView(intID);
				if(intID.startsWith("3")){
					int ind = RegedIDS.indexOf(intID);
					ProductInfo.showChildrenLay(rl_IDS,RegedDevices.get(ind));
				}
				MainInfo mInfo = new MainInfo(contact.contactId, contact.contactPassword);
				mInfo.StopStudy();
			}catch(Exception e){
				e.printStackTrace();
			}
			isStudyStatus = false;
		}
		
	}
	/**
	 * Expects "<one char><ID>,<status>"; for example, "X101,1" gives ID "101" and status "1".
	 */
	public void DoSinalMessage(String Message){
		try{
			String temp_st[] = Message.split(",");
			String ID = temp_st[0].substring(1);
			String Status = temp_st[1];
			String isDel = "";
			// An unknown ID is added as new only when nothing came from the database, the server
			// or an earlier device reply. Otherwise the status update keeps the device's current
			// deleted flag.
			if(!RegedIDS.contains(ID)&&isGetSmartProFromModel==-1&&isGetSmartProFromDB==0&&isReturnFromNet==0){
				isGetSmartProFromModel = 1;
				AddSmartDataToLocalDB(ID,contact.contactId,ProductInfo.getTypeByID(ID),isDel);	
				AddDev_new(ID);
				getSmartData();
			}else{
				if(RegedIDS.contains(ID)){
					if(ProductInfo.getIsDeled(RegedDevices.get(RegedIDS.indexOf(ID)))){
						isDel = "1";
					}else{
						isDel = "0";
					}
				}else{
					isDel = "0";
				}
				UpdDev(ID, Status, isDel);
				AddAMainView(ID);
				
	
			}
		}catch(Exception e){
			
		}
	
		
	}
	/**
	 * Shows the pairing label, tagged with the contact ID plus "Study", centred 280 px above the
	 * bottom. rl_smartMain must already exist; StopStudy, DoGetVersion and the tx_add button
	 * remove the label.
	 */
	public void Study(){
		isStudyStatus = true;
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.alignWithParent = true;
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.bottomMargin = 280;
		TextView tx_study = new TextView(context);
		tx_study.setLayoutParams(params);
		tx_study.setTag(contact.contactId+"Study");
		tx_study.setText("学习中...\n请按说明书触发相应的设备");
		tx_study.setBackgroundResource(R.drawable.studying);
		tx_study.setGravity(Gravity.CENTER);
		rl_smartMain.addView(tx_study);
		
		
	}
	public void StopStudy(){
		if(isStudyStatus){
			isStudyStatus = false;
			try{
				rl_smartMain.removeView(rl_smartMain.findViewWithTag(contact.contactId+"Study"));
				Toast.makeText(context, "退出学习模式", Toast.LENGTH_SHORT).show();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * With local rows, it turns on the shared smart-mode flag, registers the devices, and posts
	 * the support toast and the layout build. Without them, it polls for a net ID five times, 500
	 * ms apart (about 2.5 s), until setNetID sets isReturnFromModel.
	 */
	public void CheckModel() {
		getSmartProFromLocal();
		if(Data_Pros!=null&&Data_Pros.size()>0){
			if(!PafEntity.smartEntityData.isSmartMode){
				PafEntity.smartEntityData.isSmartMode = true;
			}
			AddDataPros_DB();
			handler_smart.sendEmptyMessage(SMARTSUPPORT);
			isGetSmartProFromDB = 1;
			
			handler_smart.sendEmptyMessage(GETEDDATA_PRO);
			
		}else{
			T_tempThread = new Thread(new Runnable(){

				@Override
				public void run() {
					MainInfo mInfo = null;
					for(int i= 0 ;i<5;i++){
						if(!isReturnFromModel){
							mInfo = new MainInfo(contact.contactId, contact.contactPassword);
							mInfo.GetNetID();
						}
						
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
		
			}});
			T_tempThread.start();
		}
		
	}
    /**
     * Overwrites Data_Pros with this contact's local rows, which callers treat as possibly null.
     */
    public void getSmartProFromLocal(){
    	Data_Pros = PafX7DB.SmartDB.getAllSmartPro(contact.contactId);
    }
    /**
     * Runs on a worker thread. If there is no network or no backup, it sets isReturnFromNet to 0
     * and falls back through getSmartData. With a backup, it copies the rows locally, sets 1, and
     * posts getSmartData to the handler's thread.
     */
    public void getSamrtProFromNet(){
    	T_tempThread = new Thread(new Runnable(){

			@Override
			public void run() {
				if(!PafEntity.NET.checkNetWork(context)){
					isReturnFromNet = 0;
				}else{
					ArrayList<ArrayList<String>> result = PafX7DB.SmartDB_NET.getAllSmartPro(contact.contactId);
					if(result!=null&&result.size()>0){
						
						for(ArrayList<String> temp :result){
							PafX7DB.SmartDB.addSmartID(temp.get(0),temp.get(1),temp.get(2),temp.get(3));
						}
						isReturnFromNet = 1;
						handler_smart.post(new Runnable(){
							@Override
							public void run() {
								getSmartData();
							}});
					}else{
						isReturnFromNet = 0;
						getSmartData();
					}	
				}
			}});
    	T_tempThread.start();
    }
    /**
     * Asks the device for its IDs and statuses through MainInfo; this method changes no state
     * itself.
     */
    public void getSmartProFromModal(){
    	MainInfo mInfo = new MainInfo(contact.contactId, contact.contactPassword);
    	mInfo.GetIDSAndStatus();
    }
}
