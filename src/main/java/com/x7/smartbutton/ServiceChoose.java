/*
 * Keeps the device contacts from FList, a map of them by contactId, and the selected contact, and
 * draws them as a scrollable half-width list: a tap on a verified device selects it, and a long
 * press opens its configuration. On construction the list is loaded, a default is picked from the
 * last saved choice, and SERVICECHOOSE_GETEDLOCALDATA is broadcast. The default is assigned
 * directly, not through setSelectItem, so no callback fires before CallBack is set.
 * ChangeServiceChooseView later builds and fills the view. Afterwards, setSelectItem highlights a
 * row, saves its id in LocalConfig and notifies OnServiceChangeDelege when the selection really
 * changes. Rows are found again by tags: the row carries the numeric contact id, its text column
 * 200, and the name and two status labels 210, 221 and 222.
 */
package com.x7.smartbutton;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.p2p.core.P2PHandler;
import com.prilevio.R;
import com.prilevio.face.X7MainFaceFrame;
import com.x7.X7Model.X7SmartModel;
import com.x7.data.Config;
import com.x7.data.LocalConfig;
import com.x7.data.PafEntity;
import com.x7.smartActivity.ConfigHostActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ServiceChoose
{
	public static String SERVICECHOOSE_LISNULL = "com.prilevio.SERVICECHOOSE_LISNULL";
	public static String SERVICECHOOSE_GETEDLOCALDATA = "com.prilevio.SERVICECHOOSE_GETEDLOCALDATA";
	Context context;
	X7SmartModel x7smartmodel;
	RelativeLayout rl_parent;
	RelativeLayout rl_main;
	LinearLayout ll_ServiceChooseList;
	ScrollView sc_ServiceChooseList;
	public Contact contact;
	Drawable defaultico;
	public Boolean isAdd2parent = false;
	public Boolean isGettedLocalData = false;
	public Boolean isInitializeEnd = false;
	/**
	 * Cleared whenever a tap switches to a different device.
	 */
	public Boolean isPasswordError = false;
	/**
	 * Holds the same contacts as list, keyed by contactId; each getLocalList rebuilds it, and with
	 * duplicate ids the last one in list order wins.
	 */
	HashMap<String, Contact> contactMap;
	List<Contact> list;
	OnServiceChangeDelege CallBack;

	public ServiceChoose(Context argcontext, OnServiceChangeDelege argCallback)
	{
		context = argcontext;
		x7smartmodel = new X7SmartModel(context);
		initializeData();
		this.CallBack = argCallback;
	}

	private void initializeData()
	{
		getDefaultico();
		new FList();
		getLocalList();
	}

	public void getLocalList()
	{
		list = FList.getInstance().list();
		contactMap = new HashMap<String, Contact>();
		for (Contact cat : list)
		{
			contactMap.put(cat.contactId, cat);
		}
		FList.getInstance().searchLocalDevice();
		// 本地是否有新探测数据，同步到contact中
		HashMap<String, Contact> CheckData = x7smartmodel
				.checkLocalList(contactMap);
		// Entries are replaced and a default is chosen only when checkLocalList returns a map; on
		// null, the selection and broadcast are skipped.
		if (CheckData != null)
		{
			contactMap = CheckData;
			// 更新List
			for (int i = 0; i < list.size(); i++)
			{
				try
				{
					// A failure for one entry is ignored, and the loop goes on with the next.
					list.set(i,
							contactMap.get(list.get(i).contactId));
				}
				catch (Exception e)
				{
				}
			}
			getADefaultContace();
		}
	}

	public void getADefaultContace()
	{
		Config config = LocalConfig.getInstance().getLocalConfig(context);
		if (config == null) config = new Config();
		// The do-while(false) block lets break skip the saved-id lookup, while the broadcast below
		// is sent on both paths.
		do
		{
			// With no saved id, the first contact whose passPointType is not -1 is taken; if none
			// passes, contact keeps its previous value.
			if (config.LastChooseServiceID.length() <= 0)
			{
				try
				{
					for (Contact cat : list)
					{
						if (cat.passPointType != -1)
						{
							contact = cat;
							break;
						}
					}
				}
				catch (Exception e)
				{
				}
				break;
			}
			contact = contactMap.get(config.LastChooseServiceID);
			// A saved id that is no longer in the map falls back to the first entry, even one with
			// passPointType -1.
			if (contact == null && list != null && list.size() > 0)
			{
				contact = list.get(0);
			}
		}
		while (false);
		SendBroadcast(SERVICECHOOSE_GETEDLOCALDATA, "nu");
	}

	// ****************Tools****************
	private void SendBroadcast(String Action, String Data)
	{
		Intent it = new Intent();
		it.setAction(Action);
		it.putExtra("data", Data);
		context.sendBroadcast(it);
	}

	private void getDefaultico()
	{
		defaultico = ContextCompat.getDrawable(context,R.drawable.header_icon);// 默认的图标
	}

	// **************APP_UI界面分配****************
	public void addServiceChoose(RelativeLayout rl_parent)
	{
		this.rl_parent = rl_parent;
		rl_main = new RelativeLayout(context);
		LayoutParams pa = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rl_main.setLayoutParams(pa);
		rl_parent.addView(rl_main);
		ll_ServiceChooseList = new LinearLayout(context);
		sc_ServiceChooseList = new ScrollView(context);
		TextView tx_add = new TextView(context);
		// The list and scroll view are half the screen width, e.g. 540 on a 1080-wide screen, with
		// the scroll view pinned to the parent's left edge.
		int w = PafEntity.ViewCon.getScreenWidth(context);
		int h = PafEntity.ViewCon.getScreenHeight(context);
		LayoutParams pa_list = new LayoutParams(w / 2,
				LayoutParams.WRAP_CONTENT);
		LayoutParams pa_add = new LayoutParams(w / 2,
				(int) (h * 0.07));
		LayoutParams pa_sc = new LayoutParams(w / 2,
				LayoutParams.WRAP_CONTENT);
		pa_sc.alignWithParent = true;
		pa_sc.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		pa_sc.addRule(RelativeLayout.ALIGN_BOTTOM);
		pa_sc.leftMargin = 0;
		// 载内容
		sc_ServiceChooseList.setLayoutParams(pa_sc);
		ll_ServiceChooseList.setLayoutParams(pa_list);
		ll_ServiceChooseList.setOrientation(LinearLayout.VERTICAL);
		tx_add.setLayoutParams(pa_add);
		tx_add.setText("+");
		tx_add.setTextColor(Color.WHITE);
		tx_add.setBackgroundResource(R.drawable.smarttextbggroup_ffb_3c);
		tx_add.setGravity(Gravity.CENTER);
		tx_add.setTextSize(11);
		sc_ServiceChooseList.addView(ll_ServiceChooseList);
		rl_main.addView(sc_ServiceChooseList);
	}

	// 显示服务列表(本地数据、刷新)
	public void showServiceList()
	{
		// Rebuilds only once addServiceChoose has created the list view and there is a list, then
		// reapplies the highlight.
		if (list != null && ll_ServiceChooseList != null)
		{
			// 服务选择列表数据视图生成
			ll_ServiceChooseList.removeAllViews();
			for (int i = 0; i < list.size(); i++)
			{
				ll_ServiceChooseList.addView(getAServiceItem(list.get(i)));
			}
			setSelectItem(contact);
		}
	}

	public void updAcontact(Contact argcontact)
	{
		// When argcontact's row is shown, setSelectItem makes it the selected contact, so the row
		// lookup below by contact.contactId finds that same row.
		setSelectItem(argcontact);
		contactMap.put(argcontact.contactId, argcontact);
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i).contactId.equals(argcontact.contactId))
			{
				list.set(i, argcontact);
				break;
			}
		}
		try
		{
			// 查找名称、添加类型、actived
			TextView tx_2_1 = (TextView) ll_ServiceChooseList
					.findViewWithTag(Integer.parseInt(contact.contactId))
					.findViewWithTag(200).findViewWithTag(210);

			TextView tx_2_2_1 = (TextView) ll_ServiceChooseList
					.findViewWithTag(Integer.parseInt(contact.contactId))
					.findViewWithTag(200).findViewWithTag(221);
			TextView tx_2_2_2 = (TextView) ll_ServiceChooseList
					.findViewWithTag(Integer.parseInt(contact.contactId))
					.findViewWithTag(200).findViewWithTag(222);
			tx_2_1.setText(argcontact.contactName);
			tx_2_2_1.setText(this.getisPassPoint(argcontact));
			tx_2_2_2.setText(this.getProType(argcontact));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void addAcontact(Contact argcontact)
	{
		// Reloads from FList instead of inserting argcontact, rebuilds every row, then highlights
		// the new one, which also selects it and fires the callback if it differs.
		getLocalList();
		showServiceList();
		setSelectItem(argcontact);
	}

	public void delAcontact(String argcontactID)
	{
		getLocalList();
		// With no contact left, the refresh chooses none and none is shown. Because contact is
		// already list.get(0) when setSelectItem runs, it does not fire the callback itself, so
		// the explicit call fires it once.
		if (contact == null || argcontactID.equals(contact.contactId))
		{
			// 默认服务推荐
			contact = list.isEmpty() ? null : list.get(0);
			if (contact != null) this.setSelectItem(contact);
			CallBack.OnServiceChanged(contact);
		}
		showServiceList();
	}

	private LinearLayout getAServiceItem(final Contact argcontact)
	{
		// For w=540 and h=134, the icon cell is 81 wide (15%), the text column 432 (80%), and both
		// are 80 high (60% of h).
		int h = (int) (PafEntity.ViewCon.getScreenHeight(context) * 0.07);
		int w = PafEntity.ViewCon.getScreenWidth(context) / 2;
		LinearLayout ll_ListItem = new LinearLayout(context);
		RelativeLayout rl_1 = new RelativeLayout(context);
		LinearLayout ll_2 = new LinearLayout(context);
		RelativeLayout rl_3 = new RelativeLayout(context);
		OnClickListener OC = new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Unverified devices (passPointType -1) only show a toast and cannot be selected.
				if(argcontact.passPointType == -1)
				{
					Toast.makeText(context, R.string.smartCheck_unpass1, Toast.LENGTH_SHORT).show();
					return;
				}
				// Tapping the row already selected does nothing; otherwise setSelectItem switches
				// contact, so the defence area is asked for the newly chosen device.
				if (contact == null || !contact.contactId.equals(argcontact.contactId))
				{
					isPasswordError = false;
					setSelectItem(argcontact);
					P2PHandler.getInstance().getDefenceArea(
							contact.contactId, contact.contactPassword);
				}
			}
		};
		OnLongClickListener OLC = new OnLongClickListener()
		{

			@Override
			public boolean onLongClick(View v)
			{
				Intent it = new Intent();
				it.setClass(context, ConfigHostActivity.class);
				// Passes the map's entry for this id, which updAcontact keeps current, rather than
				// the contact captured when the row was built.
				it.putExtra("Contact", contactMap.get(argcontact.contactId));
				context.startActivity(it);
				// Returning false does not consume the long press, so Android still delivers the
				// click on release.
				return false;
			}
		};
		// 内容
		TextView tx_1_1 = new TextView(context);
		TextView tx_1_2 = new TextView(context);
		LinearLayout ll_2_2 = new LinearLayout(context);
		TextView tx_2_1 = new TextView(context);
		TextView tx_2_2_1 = new TextView(context);
		TextView tx_2_2_2 = new TextView(context);
		TextView tx_3_1 = new TextView(context);
		LinearLayout.LayoutParams pa_1 = new LinearLayout.LayoutParams(
				(int) (w * 0.15), h);
		LinearLayout.LayoutParams pa_item = new LinearLayout.LayoutParams(w, h);
		LayoutParams pa_1_1 = new LayoutParams(
				(int) (w * 0.17), (int) (h * 0.6));
		LayoutParams pa_1_2 = new LayoutParams(1,
				(int) (h * 0.6));
		LinearLayout.LayoutParams pa_2 = new LinearLayout.LayoutParams(
				(int) (w * 0.8), (int) (h * 0.6));
		LinearLayout.LayoutParams pa_2_1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, (int) (h * 0.3));
		LinearLayout.LayoutParams pa_2_2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (h * 0.3));
		LinearLayout.LayoutParams pa_2_2_1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, (int) (h * 0.3));
		LinearLayout.LayoutParams pa_3 = new LinearLayout.LayoutParams(
				(int) (w * 0.15), (int) (h * 0.6));
		LayoutParams pa_3_1 = new LayoutParams(
				(int) (w * 0.15), (int) (w * 0.15));
		pa_1_1.alignWithParent = true;
		pa_1_2.alignWithParent = true;
		pa_3_1.alignWithParent = true;
		pa_1_1.addRule(RelativeLayout.CENTER_IN_PARENT);
		pa_1_2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pa_1_2.addRule(RelativeLayout.CENTER_VERTICAL);
		pa_3_1.addRule(RelativeLayout.CENTER_IN_PARENT);
		pa_2_1.leftMargin = (int) (w * 0.01);
		pa_2_2.leftMargin = (int) (w * 0.01);

		// 载内容
		ll_ListItem.setLayoutParams(pa_item);
		rl_1.setLayoutParams(pa_1);
		ll_2.setLayoutParams(pa_2);
		rl_3.setLayoutParams(pa_3);
		tx_1_1.setLayoutParams(pa_1_1);// image
		tx_1_2.setLayoutParams(pa_1_2);
		tx_2_1.setLayoutParams(pa_2_1);
		ll_2_2.setLayoutParams(pa_2_2);
		tx_2_2_1.setLayoutParams(pa_2_2_1);
		tx_2_2_2.setLayoutParams(pa_2_2_1);
		tx_3_1.setLayoutParams(pa_3_1);
		ll_ListItem.setBackgroundResource(R.drawable.smarttextbggroup_31g_3c);
		tx_1_1.setBackground(X7MainFaceFrame.getImage(context,
				argcontact, (int) (w * 0.17)));
		tx_1_2.setBackgroundResource(R.drawable.smartbgbase_ffblack_1s_3c);
		tx_2_1.setText(argcontact.contactName);
		tx_2_2_1.setText(this.getisPassPoint(argcontact)); // 是否通过验证
		tx_2_2_2.setText(this.getProType(argcontact));
		tx_2_1.setTextSize(11);
		tx_2_2_1.setTextSize(9);
		tx_2_2_2.setTextSize(9);
		tx_3_1.setTextSize(11);
		tx_2_1.setGravity(Gravity.START | Gravity.BOTTOM);
		tx_2_2_1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		tx_2_2_2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		tx_3_1.setGravity(Gravity.CENTER);
		tx_2_1.setTextColor(Color.BLACK);
		if (argcontact.passPointType != -1)
			tx_2_2_1.setTextColor(Color.BLACK);
		else tx_2_2_1.setTextColor(Color.RED);
		tx_2_2_2.setTextColor(Color.BLACK);
		tx_3_1.setTextColor(Color.BLACK);
		tx_1_2.setWidth(1);
		// 载内容
		ll_2.setOrientation(LinearLayout.VERTICAL);
		ll_2_2.setOrientation(LinearLayout.HORIZONTAL);
		ll_ListItem.setGravity(Gravity.CENTER);
		ll_2.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		ll_2_2.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		rl_1.addView(tx_1_1);
		rl_1.addView(tx_1_2);
		ll_2.addView(tx_2_1);
		ll_2_2.addView(tx_2_2_1);
		ll_2_2.addView(tx_2_2_2);
		ll_2.addView(ll_2_2);
		rl_3.addView(tx_3_1);
		ll_ListItem.addView(rl_1);
		ll_ListItem.addView(ll_2);
		// Integer.parseInt needs a numeric contact id; a non-numeric id throws here and the row is
		// not built.
		ll_ListItem.setTag(Integer.parseInt(argcontact.contactId));
		tx_3_1.setTag(1);
		ll_2.setTag(200);
		tx_2_1.setTag(210);// 标题
		tx_2_2_1.setTag(221);// 连接验证标志
		tx_2_2_2.setTag(222);// 连接类型
		ll_ListItem.setOnClickListener(OC);
		ll_ListItem.setOnLongClickListener(OLC);
		tx_3_1.setOnClickListener(OC);
		return ll_ListItem;
	}

	private String getProType(Contact contact)
	{
		String str = "";
		// passPointType 0 to 6 picks a mix of the video, defence and smart-contact labels, e.g. 3
		// joins all three with '|'; other values fall back to video alone. -1 returns an empty
		// string with no 'supported' prefix.
		if (contact.passPointType != -1)
		{
			switch (contact.passPointType)
			{
			case 0:
				str = context.getString(R.string.smartCheck_isSupportVedio);
				break;
			case 1:
				str = context.getString(R.string.smartCheck_isSupportVedio)
						+ "|"
						+ context.getString(R.string.smartCheck_isSupportDefence);
				break;
			case 2:
				str = context.getString(R.string.smartCheck_isSupportVedio)
						+ "|"
						+ context.getString(R.string.smartCheck_isSmartContact);
				break;
			case 3:
				str = context.getString(R.string.smartCheck_isSupportVedio)
						+ "|"
						+ context.getString(R.string.smartCheck_isSupportDefence)
						+ "|"
						+ context.getString(R.string.smartCheck_isSmartContact);
				break;
			case 4:
				str = context.getString(R.string.smartCheck_isSmartContact);
				break;
			case 5:
				str = context.getString(R.string.smartCheck_isSupportDefence);
				break;
			case 6:
				str = context.getString(R.string.smartCheck_isSupportDefence)
						+ "|"
						+ context.getString(R.string.smartCheck_isSmartContact);
				break;
			default:
				str = context.getString(R.string.smartCheck_isSupportVedio);
				break;
			}
			str = context.getString(R.string.is_support) + ":" + str;
		}
		return str;
	}

	private String getisPassPoint(Contact contact)
	{
		String str = context.getString(R.string.smartCheck_unpass);
		if (contact.passPointType != -1)
		{
			str = context.getString(R.string.smartCheck_pass);
		}
		return str;
	}

	// **************外交接口****************
	public void ChangeServiceChooseView(RelativeLayout rl_parent)
	{
		addServiceChoose(rl_parent);
		showServiceList();
		// Reached only when no default was chosen before; unlike setSelectItem, this neither
		// highlights, saves nor notifies.
		if(contact == null && list != null && list.size() > 0)
		{
			// Reached only when no default was chosen and there is a contact to take.
			contact = list.get(0);
		}
		isAdd2parent = true;
	}

	public void setSelectItem(Contact newCont)
	{
		// Highlight, save and notify run in that order inside the try, so a missing row throws
		// before the id is saved or the callback fires.
		if (newCont == null) return;
		try
		{
			ClearAllBackGround();
			ll_ServiceChooseList
					.findViewWithTag(Integer.parseInt(newCont.contactId))
					.setBackgroundResource(R.drawable.smartbgbase_fforange_1s_3c);
			// /////////////////添加最后选择的CONTACT ID//////////////
			Config config = LocalConfig.getInstance().getLocalConfig(context);
			if (config == null) config = new Config();
			config.LastChooseServiceID = newCont.contactId;
			LocalConfig.getInstance().setLocalConfig(context, config);
			// The callback fires only on a real change, so picking the current contact again saves
			// the id but notifies no one.
			if ((contact == null || !newCont.contactId.equals(contact.contactId)))
			{
				contact = newCont;
				CallBack.OnServiceChanged(newCont);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void resetContact(Contact contact)
	{
		// Changes the selection without highlighting, saving the id or firing the callback.
		this.contact = contact;
	}

	private void ClearAllBackGround()
	{
		// Resets every row to the unselected background; it needs the list that addServiceChoose
		// creates.
		for (int i = 0; i < ll_ServiceChooseList.getChildCount(); i++)
		{
			ll_ServiceChooseList.getChildAt(i).setBackgroundResource(
					R.drawable.smarttextbggroup_31g_3c);
		}
	}

	/**
	 * Receives the newly selected contact from setSelectItem, or from delAcontact, which passes
	 * null once the list is empty.
	 */
	public static interface OnServiceChangeDelege
	{
		public void OnServiceChanged(Contact argcontact);
	}
}
