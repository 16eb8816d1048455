/*
 * Manages the room panel for one contact's smart devices. It loads the contact's rooms and devices
 * from the local database and builds a screen with a device grid on the left three quarters and a
 * scrolling room list on the right quarter. RegedIDS and RegedDevices are parallel lists kept
 * paired by index. Picking a room filters the devices on a worker thread, packs them into rows of
 * three and passes the rows to a main-thread Handler that builds the views. Room edits write to
 * both SmartDB and SmartDB_NET and then rebuild the panel, so addHouseMainLayout or
 * ChangeHouseView must run before any method that shows views.
 */
package com.x7.smartbutton;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.caldevia.CusInputDialog;
import com.caldevia.PAF1001WS4Phone;
import com.caldevia.PafX7DB;
import com.caldevia.x7SmartProtocol;
import com.prilevio.R;
import com.x7.data.PafEntity;
import com.x7.smart.ProductInfo;
import com.x7.smart.smartProducts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Houses {

	int MaxHouseNum = 10;// 允许的最大的房间数
	
	Context context;
	LinearLayout ll_HouseList;//房间列表显示
	LinearLayout ll_ProList;//设备列表显示
	ScrollView sc_ProList;//设备列表显示的滚动视图
	RelativeLayout rl_ProControl;//设备列表控制窗口
	RelativeLayout rl_main;//设备控制窗口的父视图，用于显示设备列表和控制窗口
	Contact contact;
	
	String isSelectedHouseID = "0";//默认显示所有的房间，房间ID为"0"
	Boolean isAddMode = true;//当前对话框是添加还是修改，默认为添加模式
	String isModifingProID = "";
	String isShowingProID = "";
	/**
	 * Holds the ID whose control panel is open; showProControl sets it and showProList clears it
	 * to an empty string.
	 */
	String isShowProID = "";
	public Boolean isGettedNetID = false;
	Boolean isAdd2parent = false;
	public Boolean isShowing = false;
	
	RelativeLayout rl_parent;//父视图布局控件
	
	/**
	 * With a null contact nothing is loaded, and resetContact must supply one before any method
	 * that reads contact.contactId.
	 */
	public Houses(Context context,Contact contact)
	{
		this.context = context;
		this.contact = contact;
		if(contact!=null)
			initializeData();
		
	}
	
	/**
	 * Rooms are read before devices, and reading rooms may first write the four default rooms.
	 */
	public void initializeData()
	{
		getAllHouseData();//读取所有的房间分组
		getAllProductData();//读取所有的设备
	}
	/**
	 * Data_Pros holds one JSON object per stored device with SmartID, SmartName and GroupID, as
	 * read in showLocalHouse; Data_Groups holds GroupID, GroupName and ContID per room.
	 */
	JSONArray Data_Pros;
	JSONArray Data_Groups;
	
	/**
	 * 得到所有的设备
	 */
	private void getAllProductData()
	{
		Data_Pros = PafX7DB.SmartDB.SmartProducts.getAllSmartPro(contact.contactId);
	}
	/**
	 * 得到所有的分组信息
	 */
	private void getAllHouseData()
	{
		Data_Groups = PafX7DB.SmartDB.SmartHouse.x7SmartGroups_GetByContID(contact.contactId);
		// An empty stored group list counts as having none, so the four default rooms are
		// written and the list is read again to pick up their new IDs.
		if(Data_Groups.length()<1)
		{
			AddDefaultHouse();
		}
		Data_Groups = PafX7DB.SmartDB.SmartHouse.x7SmartGroups_GetByContID(contact.contactId);
	}
	/**
	 * 默认的房间只有4个 :客厅，主卧室，休闲房，餐厅
	 */
	private void AddDefaultHouse()
	{
		// Each call stores the current largest GroupID plus one, so calls in sequence on an empty
		// store give 1000000 to 1000003 when the max query sees the rows just added.
		AddAHouse2DB(context.getString(R.string.Living_Room));
		AddAHouse2DB(context.getString(R.string.M_BedRoom));
		AddAHouse2DB(context.getString(R.string.Reclining));
		AddAHouse2DB(context.getString(R.string.Restaurant));
	}
	
	/**
	 * 重新添加当前的联系人信息
	 * 
	 */
	public void resetContact(Contact contact)
	{
		// Only the data lists are reloaded here, with default rooms written if the new contact has
		// none; no view is rebuilt.
		this.contact = contact;
		initializeData();
	}
	/**
	 * 填充房间显示的界面构图
	 * @param rl_parent 父视图控件
	 */
	public void addHouseMainLayout(RelativeLayout rl_parent)
	{
		this.rl_parent = rl_parent;
		
		// Every call makes a new rl_main and adds it to rl_parent; both helpers below add their
		// views into it, so it must exist first.
		rl_main = new RelativeLayout(context);
		LayoutParams pa = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rl_main.setLayoutParams(pa);
		rl_parent.addView(rl_main);
		
		addProListLayout();//显示列表的控件
		addHouseLayout();//房间列表的控件部分
		
		
	}
	/**
	 * 填充显示设备列表的控件布局
	 */
	private void addProListLayout()
	{
		int w = PafEntity.ViewCon.getScreenWidth(context);
		int h = PafEntity.ViewCon.getScreenHeight(context);
		
		sc_ProList = new ScrollView(context);
		ll_ProList = new LinearLayout(context);
		
		// The device list is 75% of the screen width, pinned top-left, e.g. 540 px on a 720 px
		// screen, leaving the right quarter for the room list.
		LayoutParams pa_sc =new LayoutParams((int)(w*0.75), LayoutParams.FILL_PARENT);
		FrameLayout.LayoutParams pa_prolist = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		
		pa_sc.alignWithParent = true;
		pa_sc.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		pa_sc.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		sc_ProList.setLayoutParams(pa_sc);
		
		ll_ProList.setLayoutParams(pa_prolist);
		
		// setFillViewport makes the inner list at least as tall as the scroll view, so the
		// centered gravity of ll_ProList can center short content.
		sc_ProList.setFillViewport(true);

		ll_ProList.setOrientation(LinearLayout.VERTICAL);
		ll_ProList.setGravity(Gravity.CENTER);
		
		sc_ProList.addView(ll_ProList);
		
		rl_main.addView(sc_ProList);
		
	}
	/**
	 * 填充显示设备控制列表的控件布局
	 */
	private void addProControlLayout()
	{
		int w = PafEntity.ViewCon.getScreenWidth(context);
		int h = PafEntity.ViewCon.getScreenHeight(context);
		
		rl_ProControl = new RelativeLayout(context);
		
		LayoutParams pa_sc =new LayoutParams((int)(w*0.75),LayoutParams.FILL_PARENT);
		pa_sc.alignWithParent = true;
		pa_sc.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		pa_sc.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The panel takes the same 75% top-left slot as the device list, so it fills that place
		// when showProControl hides sc_ProList; the top margin is 3.5% of screen height, e.g. 42
		// px on a 1200 px screen.
		int gray_line = (int)(h*0.035);
		pa_sc.topMargin = gray_line;
		rl_ProControl.setLayoutParams(pa_sc);
		
		
		rl_main.addView(rl_ProControl);

		
	}
	
	/**
	 * Finds the device by its position in RegedIDS, lets ProductInfo.UpdateAdevice build the
	 * updated object from the status, writes its name to the local store and puts it back at the
	 * same index so both lists stay paired. Any exception, such as an ID that is not registered,
	 * is swallowed.
	 */
	public void UpdDevData(String argID,String Status)
	{
		try{
			
			String ID = argID;
			if(contact!=null)
			{
				ProductInfo dev = new ProductInfo(contact, context);
				Object obj = RegedDevices.get(RegedIDS.indexOf(ID));
				
				Object returnv = dev.UpdateAdevice(obj, ID, Status,"0");
				
				PafX7DB.SmartDB.SmartProducts.updSmartID(ID, ProductInfo.getName(returnv), "0", contact.contactId);
				if(returnv!=null)
					RegedDevices.set(RegedIDS.indexOf(ID), returnv);
			}
			
		}catch(Exception e){}
	}
	TextView tx_Title;
	/**
	 * 填充显示房间列表的控件布局
	 */
	private void addHouseLayout()
	{
		int w = PafEntity.ViewCon.getScreenWidth(context);
		int h = PafEntity.ViewCon.getScreenHeight(context);
		
		
		// The room list and its items are a quarter of the screen width, e.g. 180 px on a 720 px
		// screen, aligned to the right edge.
		LayoutParams pa = new LayoutParams(w/4, LayoutParams.WRAP_CONTENT);
		
		LayoutParams pa_sc =new LayoutParams(w/4, LayoutParams.FILL_PARENT);
		pa_sc.alignWithParent = true;
		pa_sc.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pa_sc.addRule(RelativeLayout.ALIGN_BOTTOM);
		pa_sc.rightMargin = 0;
		ScrollView sc_houseList = new ScrollView(context);
		ll_HouseList = new LinearLayout(context);
		sc_houseList.setLayoutParams(pa_sc);
		ll_HouseList.setLayoutParams(pa);
		ll_HouseList.setOrientation(LinearLayout.VERTICAL);
		ll_HouseList.setTag(0);
		
		sc_houseList.setBackgroundResource(R.drawable.smartbgbase_31gray_1s_3c);
		sc_houseList.addView(ll_HouseList);
		
		rl_main.addView(sc_houseList);
		
	}
	
	/**
	 * 切换别的显示的时候，有些区域是需要重新定义
	 */
	public void ChangeHouseView(RelativeLayout rl_parent)
	{
		// Builds a fresh layout in the given parent and fills it, keeping the selected room from
		// before.
		this.rl_parent  = rl_parent;
		addHouseMainLayout(rl_parent);
		showLocalHouse();
	}
	
	/**
	 * The object for RegedIDS.get(i) is RegedDevices.get(i); worker threads read and change them
	 * while holding the lock on this Houses object.
	 */
	ArrayList<String> RegedIDS;
	ArrayList<Object> RegedDevices;
	/**
	 * Both fields point at the caller's lists, not copies, so later changes through either side
	 * are seen by the other.
	 */
	public void resetIDS(ArrayList<String> RegedIDS,ArrayList<Object> RegedDevices)
	{
		this.RegedIDS = RegedIDS;
		this.RegedDevices = RegedDevices;
		
	}
	/**
	 * 设置当前的房间选择状态
	 * @param GroupID
	 */
	private void setHouseSelect(String GroupID) 
	{
		// An empty ID does nothing. The tag must be one set by getAHouseItem, because the lookup
		// result is used directly.
		if(GroupID.length()>0)
		{
			resetallServicebk();
			int bkID = R.drawable.smartbgbase_fforange_1s_3c;
			ll_HouseList.findViewWithTag(GroupID).setBackgroundResource(bkID);
			isSelectedHouseID = GroupID;
			
		}
	}

	/**
	 * Every room item is set back to gray first, so only the item setHouseSelect then paints
	 * orange stands out.
	 */
	private void resetallServicebk() {
		if(ll_HouseList!=null)
		{
			for(int i=0;i<ll_HouseList.getChildCount();i++)
			{
				ll_HouseList.getChildAt(i).setBackgroundResource(R.drawable.smartbgbase_31gray_1s_3c);
			}
		}
		
	}

	private void showLocalHouse()
	{
		RegedIDS = new ArrayList<String>();//通过刷新，清空原来的集合，然后重新构建探测到的设备的集合
		RegedDevices = new ArrayList<Object>();//通过刷新，清空原来的集合，然后重新构建探测到的设备的集合
		
		getAllProductData();
		// When the product query gives null, neither the room list nor the grid is rebuilt.
		if(Data_Pros!=null)
		{
			ProductInfo dev = new ProductInfo(contact, context);
			try {
				// Each stored row becomes a device object attached to rl_main and tagged with its
				// room; a failing row, e.g. one missing a field, is skipped and the loop goes on.
				for(int i=0;i<Data_Pros.length();i++)
				{
					try {
					JSONObject data = Data_Pros.getJSONObject(i);
					String smartID = data.getString("SmartID");
					Object obj = dev.CreateAdevice(smartID, "m0");
					ProductInfo.setMainView(obj,rl_main);
					ProductInfo.setName(obj,data.getString("SmartName"));
					((smartProducts) obj).setGroupID(data.getString("GroupID"));
					synchronized(this)
					{
						RegedIDS.add(smartID);
						RegedDevices.add(obj);
					}
					} catch(Exception e) {}
				}
			}
			catch(Exception e)
			{
			}
		
		
			// The room list is rebuilt in this order: the All item with tag "0", one item per
			// stored room, then the add item with tag "-1" and text "+".
			ll_HouseList.removeAllViews();
			/**
			 * 显示默认的 所有的房间
			 */
			ll_HouseList.addView(getAHouseItem("0",context.getString(R.string.smartGroup_All)));
			
			// This reread may write the default rooms again if the stored list has become empty.
			getAllHouseData();
			
			if(Data_Groups!=null)
			{
				try {
					for(int i=0;i<Data_Groups.length();i++)
					{
						JSONObject Data = Data_Groups.getJSONObject(i);
						ll_HouseList.addView(getAHouseItem(Data.getString("GroupID"),Data.getString("GroupName")));
						
					}
				}
				catch(Exception e)
				{
					
				}
			}
			
			ll_HouseList.addView(getAHouseItem("-1","+"));
			
			// showProList brings back the grid in case a control panel was open; the grid is then
			// filled for the remembered room and its item highlighted.
			showProList();
			
			showProduct(isSelectedHouseID);
			setHouseSelect(isSelectedHouseID);//显示被选中的房间
		}
	}
	
	

	/**
	 * 删除某个房间
	 * @param GroupID
	 */
	private void delAHouseView(String GroupID)
	{
		try
		{
			// If the deleted room was selected, selection falls back to All before the rebuild, so
			// the grid is filtered on "0" and not on an ID that no longer exists.
			if(GroupID.equals(isSelectedHouseID))
			{
				setHouseSelect("0");
			}
			Data_Groups = PafX7DB.SmartDB.SmartHouse.x7SmartGroups_GetByContID(contact.contactId);
			
			showLocalHouse();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * 修改某个房间
	 * @param GroupID
	 * @param GroupName
	 */
	private void modAHouseView(String GroupID,String GroupName)
	{
		try
		{
			// The new name is already stored by this point; only the room list is reread and the
			// panel rebuilt.
			Data_Groups = PafX7DB.SmartDB.SmartHouse.x7SmartGroups_GetByContID(contact.contactId);
			showLocalHouse();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private TextView getAHouseItem(String ID,String Name)
	{
		
		int w = PafEntity.ViewCon.getScreenWidth(context);
		int h = PafEntity.ViewCon.getScreenHeight(context);
		
		TextView tx_item = new TextView(context);
		// Each item is 7% of the screen height tall, e.g. 84 px on a 1200 px screen.
		LinearLayout.LayoutParams pa_add = new LinearLayout.LayoutParams(w/4,(int)(h*0.07));
		tx_item.setLayoutParams(pa_add);
		tx_item.setText(Name);
		tx_item.setTag(ID);
		tx_item.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		tx_item.setTextColor(Color.BLACK);
		tx_item.setTextSize(11);
		tx_item.setBackgroundResource(R.drawable.smarttextbggroup_31g_3c);
		tx_item.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// Tag "-1" opens the add dialog; any other tag, including "0", becomes the
				// selected room and the grid is refilled for it.
				String tag = v.getTag().toString();
				if(tag.equals("-1"))
				{
					showAdd();
				}
				else
				{
					isSelectedHouseID = tag;
					showProList();
					showProduct(isSelectedHouseID);//显示设备列表
					setHouseSelect(isSelectedHouseID);
				}
			}
			
		});
		
		
		tx_item.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
				((TextView)v).setBackgroundResource(R.drawable.smarttextbggroup_31g_3c);
				// Only real rooms open the edit dialog; All and "+" are ignored. Returning false
				// leaves the event unconsumed, so Android can still deliver the ordinary click
				// when the finger lifts.
				String tag = v.getTag().toString();
				if(tag.equals("0")){}
				else if(tag.equals("-1")){}
				else
				{
					showMod(tag,((TextView)v).getText().toString());
				}
				return false;
			}
			     
		       });
		return tx_item;
	}
	
	private void showAdd()
	{
	
		// Message 0 carries the entered name in msg.obj; it is stored under the next free GroupID
		// and the panel is rebuilt.
		Handler handler_alert = new Handler(new Handler.Callback()
		{

			@Override
			public boolean handleMessage(Message msg) {
				switch(msg.what)
				{
				case 0:
					AddAHouse2DB(msg.obj.toString());
					Data_Groups = PafX7DB.SmartDB.SmartHouse.x7SmartGroups_GetByContID(contact.contactId);
					showLocalHouse();
				
					break;
				
				}
				return false;
			}
			
		});
		isAddMode = true;
		CusInputDialog add = new CusInputDialog(context);
		add.resetMaxLenght(6);
		add.initilize(handler_alert,R.string.smartHouse_Add,R.string.smartHouse_MaxLenght);
	}
	
	private void showMod(final String GroupID,String GroupName)
	{
	
		// Message codes follow the button order: 0 renames, 1 deletes, 2 opens the intercom
		// picker.
		Handler handler_alert = new Handler(new Handler.Callback()
		{

			@Override
			public boolean handleMessage(Message msg) {
				switch(msg.what)
				{
				case 0:
					String NewName = msg.obj.toString();
					String BindedVedioContID = contact.contactId;
					try
					{
						// The stored ContID is kept unless it is missing, null or "nu", in which
						// case the contact's own ID is written as the binding.
						JSONObject temp = getAGroupInfo(GroupID);
						if((temp!=null))
						{
							if((temp.getString("ContID")!=null))
							{
								if((!temp.getString("ContID").equals("nu")))
								{
									BindedVedioContID = temp.getString("ContID");
								}
							}
						}
					}
					catch(Exception e)
					{
						
					}
					UpdAHouse2DB(GroupID,NewName,BindedVedioContID);
					modAHouseView(GroupID,NewName);
					break;
				case 1:
					DelAHouse4DB(GroupID);
					delAHouseView(GroupID);
					break;
				case 2:
					showVedioSelect();
					break;
				}
				return false;
			}
			
		});
		isAddMode = false;
		// The edited room becomes the selected one, which the picker in showVedioSelect uses as
		// the room to bind.
		isSelectedHouseID = GroupID;
		CusInputDialog add = new CusInputDialog(context);
		add.resetMaxLenght(6);
		add.resetButtonNum(3);
		String[] Names = new String[3];
		Names[0] = context.getString(R.string.smartHouse_ModName);
		Names[1] = context.getString(R.string.smartHouse_Del);
		Names[2] = context.getString(R.string.smartHouse_bindedVedio);
		
		add.resetButtonText(Names);
		add.initilize(handler_alert,context.getString(R.string.smartHouse_ModTitle),GroupName);
	}
	
	/**
	 * Searches Data_Groups in order for a matching GroupID; it returns null when none matches or a
	 * row cannot be read.
	 */
	private JSONObject getAGroupInfo(String GroupID)
	{
		try
		{
			for(int i=0;i<Data_Groups.length();i++)
			{
				JSONObject jsonObject = Data_Groups.getJSONObject(i);
				if(jsonObject.getString("GroupID").equals(GroupID))
				{
					return jsonObject;
				}
			}
		}
		catch(Exception e){}
		
		return null;
	}
	/**
	 * 显示选择了房间之后的，可以选择对讲机
	 */
	private void showVedioSelect()
	{
		// Lists the contacts from FList except those with passPointType -1; tapping one binds it
		// to the selected room in both stores, shows its ID and closes the dialog.
		int w = PafEntity.ViewCon.getScreenWidth(context,0.5);
		int h = PafEntity.ViewCon.getScreenHeight(context,0.07);
		
		List<Contact> tempServices = FList.getInstance().list();
		LinearLayout ll_HouseChoose = new LinearLayout(context);
		TextView tx_Title = new TextView(context);
		ScrollView sc_list = new ScrollView(context);
		LinearLayout ll_list = new LinearLayout(context);
		// The scroll area is five item heights tall, so five contacts are visible before it
		// scrolls.
		LinearLayout.LayoutParams pa_sc =new LinearLayout.LayoutParams(w, h*5);
		
		RelativeLayout.LayoutParams pa_list= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		
		if(tempServices==null)
		{
			tempServices = new ArrayList<Contact>();
		}
		
		final AlertDialog alert =new AlertDialog.Builder(context).create();
		// The dialog is shown before setContentView, since AlertDialog installs its own content
		// when first shown and would replace a view set earlier.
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
		tx_Title.setText(context.getString(R.string.smartHouse_bindedVedio));
		tx_Title.setTextSize(11);
		tx_Title.setBackgroundResource(R.drawable.smartbgbase_50black_1s_3c);
		
		for(final Contact Data:tempServices)
		{
			if(Data.passPointType==-1)
				continue;
			TextView tx_item = new TextView(context);
			tx_item.setTag(Integer.parseInt(Data.contactId));
			tx_item.setHeight(h);
			tx_item.setWidth(w);
			
			tx_item.setTextColor(Color.BLACK);
			tx_item.setGravity(Gravity.CENTER);
			tx_item.setTextSize(11);
			tx_item.setText(Data.contactName);
			tx_item.setBackgroundResource(R.drawable.smarttextbggroup_31g_3c);
			tx_item.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						final String ContID = v.getTag().toString();
						
						
						PafX7DB.SmartDB.SmartHouse.x7SmartGroup_AddBindedVedioContID(isSelectedHouseID, contact.contactId, ContID);
						PafX7DB.SmartDB_NET.SmartHouse.x7SmartGroup_AddBindedVedioContID(isSelectedHouseID, contact.contactId, ContID);
						
						Toast.makeText(context, ContID, Toast.LENGTH_SHORT).show();
						alert.dismiss();
					}
					
				});
			
			ll_list.addView(tx_item);
		}
		
		
		sc_list.addView(ll_list);
		ll_HouseChoose.addView(tx_Title);
		ll_HouseChoose.addView(sc_list);
		
	}
	
	//操作本地和网络数据库
	private void AddAHouse2DB(String GroupName)
	{
		// New IDs start at 1000000 when no room exists or the max row cannot be read; otherwise
		// the max plus one is used, e.g. max 1000003 gives 1000004.
		JSONArray maxGroupID =PafX7DB.SmartDB.SmartHouse.x7SmartGroups_GetMaxGroupID(contact.contactId);
		int iGroupID = 1000000;
		if(maxGroupID!=null)
		{
			try
			{
				if(maxGroupID.length()>0)
				{
					JSONObject maxSite = maxGroupID.getJSONObject(0);
					iGroupID = Integer.parseInt(maxSite.getString("GroupID"))+1;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		// The local call passes contactId twice; the second argument fills the slot where
		// UpdAHouse2DB passes the bound ContID.
		PafX7DB.SmartDB.SmartHouse.x7SmartGroup_Add(iGroupID+"", GroupName, contact.contactId, contact.contactId);
		PafX7DB.SmartDB_NET.SmartHouse.x7SmartGroup_Add(iGroupID+"", GroupName, contact.contactId);
	}
	private void UpdAHouse2DB(String GroupID,String GroupName,String BindedVedioContID)
	{
		// The add calls are reused with an existing GroupID; the network store gets the name and
		// the binding in two separate calls.
		PafX7DB.SmartDB.SmartHouse.x7SmartGroup_Add(GroupID, GroupName, contact.contactId,BindedVedioContID);
		
		PafX7DB.SmartDB_NET.SmartHouse.x7SmartGroup_Add(GroupID, GroupName, contact.contactId);
		PafX7DB.SmartDB_NET.SmartHouse.x7SmartGroup_AddBindedVedioContID(GroupID, contact.contactId, BindedVedioContID);
	}
	
	private void DelAHouse4DB(final String GroupID)
	{
		// The room is deleted from the local store and then from the network store.
		PafX7DB.SmartDB.SmartHouse.x7SmartGroup_Del(GroupID, contact.contactId);
		PafX7DB.SmartDB_NET.SmartHouse.x7SmartGroup_Del(GroupID, contact.contactId);
	}
	
	private void showProduct(final String GroupID)
	{
		// This Handler is bound to the thread that calls showProduct; message 1 clears the grid
		// and message 0 adds the packed rows.
		Handler handler = new Handler(new Handler.Callback()
		{

			@SuppressWarnings("unchecked")
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					ArrayList<ArrayList<Object>> datainrow =  (ArrayList<ArrayList<Object>>) msg.obj;
					for (ArrayList<Object> rowdata : datainrow) {
						addArow(rowdata);
					}
					break;
				case 1:
					if(ll_ProList!=null)
					{
						ll_ProList.removeAllViews();
					}
					break;
				default:
					break;
				}
				return false;
					
				

			}});
		final Thread thread = new Thread(new Runnable()
		{

			@Override
			public void run() {
				// Filtering runs on a new thread while holding the Houses lock, so it does not
				// overlap other locked changes to the lists.
				ArrayList<Object> ViewObj = new ArrayList<Object>();
				if(RegedDevices!=null)
				{
					
					synchronized(Houses.this)
					{
					if(GroupID.equals("0"))
					{
						// For "0" this is a copy of the whole RegedDevices list.
						ViewObj = new ArrayList<Object>(RegedDevices);
					}
					else
					{
						for(Object obj:RegedDevices)
						{
							if(GroupID.equals(((smartProducts)obj).getGroupID()))
							{
								ViewObj.add(obj);
							}
						}
					}
					}
					int size = ViewObj.size();
					// The clear is queued before the rows; one handler handles its messages in
					// send order, so old rows go before new ones are added.
					handler.sendEmptyMessage(1);
					try {
						Thread.sleep(5);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					{
						// 每行3个，至少4行，不足的位置用空对象填充
						int pre = 3;
						int release = size % pre;
						// Worked example: 7 devices give release 1 and 3 rows, raised to 4, so 12
						// cells hold 7 devices and 5 plain Objects; 14 devices give 5 rows and one
						// padding cell.
						int rowcount = ViewObj.size() / 3 + (release == 0 ? 0 : 1);
						if (rowcount < 4)
						{
							rowcount = 4;
						}
						ArrayList<ArrayList<Object>> DatainRow = new ArrayList<ArrayList<Object>>();
						for (int i = 0; i < rowcount; i++) 
						{
							ArrayList<Object> ARow = new ArrayList<Object>();
							for (int j = 0; j < pre; j++) 
							{
								int index = i * pre + j;
								if (index < size) 
								{
									ARow.add(ViewObj.get(i * pre + j));
								} 
								else
								{
									// Padding cells are plain Objects that go through the same
									// view builder in addArow as real devices.
									ARow.add(new Object());
								}
							}
							DatainRow.add(ARow);
						}
						Message msg = new Message();
						msg.what = 0;
						msg.obj = DatainRow;
						handler.sendMessage(msg);
						
					}
					
				}
					
			}
			
		});
		thread.start();
		
	}

	/**
	 * Each row is a horizontal layout holding one view per cell, appended below the existing rows.
	 */
	private void addArow(ArrayList<Object> data) 
	{
		LinearLayout ll_ProlistRow = new LinearLayout(context);
		LinearLayout.LayoutParams pa_prolistRow = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);

		ll_ProlistRow.setGravity(Gravity.CENTER);
		ll_ProlistRow.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < data.size(); i++) {
			ll_ProlistRow.addView(ProductInfo.GetAControlMain(data.get(i)));
		}
		if(ll_ProList!=null)
		{
			ll_ProList.addView(ll_ProlistRow);
		}
		
	}

	/**
	 * Removes the entry from both lists at the same index and redraws the All view whatever room
	 * is selected; no database is touched.
	 */
	public synchronized void delAItem(String ID)
	{
		try {
			int index = RegedIDS.indexOf(ID);
			RegedIDS.remove(index);
			RegedDevices.remove(index);
			
			showProduct("0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 删除设备（本地、网络数据库及设备端）
	 */
	public void DelData(final String ID)
	{
		// After the user confirms, a worker removes the device from both lists under the lock,
		// deletes its rows from the local and network tables, reloads Data_Pros, sends three
		// device commands and asks the handler to redraw the selected room.
		if(ID.length()>0)
		{
			Handler handler_del = new Handler(new Handler.Callback()
			{

				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
					case 1:
						showProduct( isSelectedHouseID);
						break;
					default:
						break;
					}
					return false;
				}});
			
			DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener(){

				public void onClick(DialogInterface dialog, int which) {

					new Thread(new Runnable(){

						@Override
						public void run() {

							// If the ID is not listed, indexOf gives -1 and the worker returns
							// here. In that case nothing below it runs.
							synchronized(Houses.this)
							{
								int index = RegedIDS.indexOf(ID);
								if(index<0)
									return;
								RegedDevices.remove(index);
								RegedIDS.remove(index);
							}
							
							PafX7DB.SmartDB.SmartProducts.delSmartID(ID,contact.contactId);
							PafX7DB.SmartDB.SmartJoin.delBySmartID(ID);
							PafX7DB.SmartDB_NET.SmartProducts.delSmartIDBySmartID(contact.contactId, ID);
							PafX7DB.SmartDB.SmartRelay.x7SmartRelay_delByRelayID(ID);
							PafX7DB.SmartDB.SmartSite.DelAllSiteStatusByContID(contact.contactId);
							PafX7DB.SmartDB_NET.SmartSite.x7SmartSiteStatus_DelBySmartID(ID);
							Data_Pros = PafX7DB.SmartDB.SmartProducts.getAllSmartPro(contact.contactId);
							
							PAF1001WS4Phone ws = new PAF1001WS4Phone();
							ws.sendCusData(contact.contactId, contact.contactPassword,x7SmartProtocol.mainModular.getDelIDS(ID));
							// Pauses of 500 ms space out the three commands, so the worker takes
							// about one second more before the redraw.
							sleep(500);
							ws.sendCusData(contact.contactId, contact.contactPassword,x7SmartProtocol.site.cleanSite(ID, 6));
							
							sleep(500);
							ws.sendCusData(contact.contactId, contact.contactPassword,x7SmartProtocol.JoinDev.getCleanJoinDev(ID));
							
							handler_del.sendEmptyMessage(1);
						}

					}).start();
					// The dialog closes at once while the worker keeps running.
					dialog.dismiss();
				}

			};

			DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener(){

				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}

			};
			
			
			AlertDialog dialog = new AlertDialog.Builder(context)
			.setPositiveButton(R.string.okay, positiveListener)
			.setNegativeButton(R.string.cancel, negativeListener)
			.create();
			
			dialog.setTitle(R.string.confirm_delete);
			
			dialog.show();
		}
	

	}
	
	/**
	 * A known ID is ignored. A new device gets no name and room "0", so only the All view shows
	 * it; nothing is redrawn here.
	 */
	public synchronized void AddAData(String ID)
	{
		if(RegedIDS==null)
		{
			RegedIDS = new ArrayList<String>();//通过刷新，清空原来的集合，然后重新构建探测到的设备的集合
			RegedDevices = new ArrayList<Object>();//通过刷新，清空原来的集合，然后重新构建探测到的设备的集合
		}
		if(!RegedIDS.contains(ID))
		{
			RegedIDS.add(ID);
			Object obj = new ProductInfo(contact, context).CreateAdevice(ID, "m0");
			ProductInfo.setMainView(obj,rl_main);
			ProductInfo.setName(obj,null);
			((smartProducts) obj).setGroupID("0");
			RegedDevices.add(obj);
		}
		
	}
	
	/**
	 * Hides the grid, makes a new control panel in the same slot and lets ProductInfo fill it for
	 * the device at the matching index; showProList undoes this.
	 */
	public void showProControl(String ID)
	{
		isShowProID = ID;
		sc_ProList.setVisibility(View.GONE);
		
		int index = RegedIDS.indexOf(ID);
		addProControlLayout();
		ProductInfo.showChildrenLay(rl_ProControl, RegedDevices.get(index));
		
	}

	
	/**
	 * Data_Pros is reloaded, but the grid is drawn from RegedDevices, so only changes already in
	 * those lists appear.
	 */
	public void RefreshList() {
		Data_Pros = PafX7DB.SmartDB.SmartProducts.getAllSmartPro(contact.contactId);
		try {
			showProduct( isSelectedHouseID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showProList() {
		// The control panel is removed from rl_main, and a failure there is ignored so the grid is
		// still shown again.
		sc_ProList.setVisibility(View.VISIBLE);
		isShowProID = "";
		
		try {
			rl_main.removeView(rl_ProControl);
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Blocks the calling thread and ignores any interruption, returning early if one comes.
	 */
	private void sleep(int time)
	{
		 try {
				Thread.sleep(time);
			} catch (Exception e) {
			}
	}

}
