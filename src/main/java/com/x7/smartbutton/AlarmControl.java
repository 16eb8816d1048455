/*
 * Builds a small vertical menu with three entries (snapshots, alarm messages and a defence toggle)
 * for one contact, attaches it at the bottom of a parent layout, and sends defence changes through
 * P2PHandler. A control built with a contact, or given its first one through resetContact,
 * registers a broadcast receiver that keeps the shown state in step with RET_GET_REMOTE_DEFENCE
 * broadcasts for that contact. defenceState and contact.defenceState are written together, and
 * resetDefrenceText draws whichever is current once the menu exists. The host calls
 * ChangeAlarmControlView to show or move the menu, then DoExit to drop the receiver.
 */
package com.x7.smartbutton;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landalia.activity.MessageActivity;
import com.landalia.data.Contact;
import com.p2p.core.P2PHandler;
import com.prilevio.R;
import com.x7.data.PafEntity;
import com.landalia.activity.ImageBrowser;

public class AlarmControl
{
	int MaxHouseNum = 10;
	Contact contact;
	/**
	 * resetDefrenceText shows the ON text only for 1, and shows OFF for 0 or any other value.
	 */
	int defenceState = 0;// 0---撤防 1---布防
	Context context;
	/**
	 * Set after the first attach, so the next ChangeAlarmControlView removes rl_main from the
	 * previous parent before building a new menu.
	 */
	Boolean isAdd2parent = false;
	RelativeLayout rl_parent;
	RelativeLayout rl_main;
	ScrollView sc_alarmControlList;
	TextView defence_state;
	BroadcastReceiver mReceiver;

	public AlarmControl(Context argcontext)
	{
		context = argcontext;
		initializeData();
	}

	/**
	 * With a null contact no receiver is registered here; resetContact registers it when the first
	 * contact arrives.
	 */
	public AlarmControl(Context argcontext, Contact contact)
	{
		context = argcontext;
		this.contact = contact;
		if (contact != null) initializeData();
	}

	public void resetContact(Contact contact)
	{
		// Read before the field is overwritten, so a control that already registered its receiver
		// does not register a second one.
		boolean hadContact = this.contact != null;
		this.contact = contact;
		this.defenceState = contact.defenceState;
		if (!hadContact) regFilter();
		resetDefrenceText();
	}

	public void initializeData()
	{
		if (contact != null)
		{
			this.defenceState = contact.defenceState;
			regFilter();
		}
	}

	public void regFilter()
	{// 注册广播接收
		// The receiver reads the contact field when a broadcast arrives, so resetContact redirects
		// it without registering again. The receiver is kept in mReceiver, which DoExit
		// unregisters.
		mReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				if (intent.getAction().equals("com.prilevio.RET_GET_REMOTE_DEFENCE"))
				{
					String contactId = intent.getStringExtra("contactId");
					// The filter matches only the action, so broadcasts for other devices reach
					// here and are skipped by this id check.
					if (contactId.equals(contact.contactId))
					{
						// A missing extra reads as 0 and shows the OFF text. The contact keeps it too,
						// as setDefence toggles from there.
						defenceState = contact.defenceState = intent.getIntExtra("state", 0);
						resetDefrenceText();
					}
				}
			}

		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.prilevio.RET_GET_REMOTE_DEFENCE");
		context.registerReceiver(mReceiver, filter);
	}

	/**
	 * Unregisters the receiver once; the host calls this for a control it drops, and for its
	 * controls when it is destroyed.
	 */
	public void DoExit()
	{
		if (mReceiver == null) return;
		context.unregisterReceiver(mReceiver);
		mReceiver = null;
	}

	private void getAllHouseDataFromLocal()
	{

	}

	private void getAllHouseDataFromNet()
	{

	}

	private void showData4Filter(int houseID)
	{

	}

	private void addAhouseData()
	{

	}

	private void delAhouseData()
	{

	}

	private void AddAlarmList()
	{
		int w = PafEntity.ViewCon.getScreenWidth(context);
		int h = PafEntity.ViewCon.getScreenHeight(context);
		LayoutParams pa = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Each entry is a quarter of the screen width and 7% of its height; on a 1080x1920 screen
		// that is 270 by 134 pixels.
		LayoutParams pa_list = new LayoutParams(w / 4, (int) (h * 0.07));
		LayoutParams pa_sc = new LayoutParams(w / 4, LayoutParams.WRAP_CONTENT);

		pa.alignWithParent = true;
		pa_sc.alignWithParent = true;
		pa_sc.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		pa_sc.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Aligned right with a right margin of half the width and a width of w/4, the list spans
		// from w/4 to w/2, which is 270 to 540 on a 1080-wide screen.
		pa_sc.rightMargin = w / 2;
		rl_main = new RelativeLayout(context);
		rl_main.setLayoutParams(pa);
		LinearLayout ll_AlarmControlList = new LinearLayout(context);
		sc_alarmControlList = new ScrollView(context);
		OnClickListener OC = new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The tags are the Integers 1 to 3 set below; toString and parseInt turn them back
				// into the switch keys.
				int tag = Integer.parseInt(v.getTag().toString());
				switch (tag)
				{
				case 1:
					showImageView();
					break;
				case 2:
					// 路由到消息列表
					showMessageView();
					break;
				case 3:
					setDefence();// 撤布防切换
					break;
				default:
					break;
				}
			}
		};

		// 内容
		TextView tx_1 = new TextView(context);
		TextView tx_2 = new TextView(context);
		TextView tx_3 = new TextView(context);
		tx_1.setTag(1);
		tx_2.setTag(2);
		tx_3.setTag(3);
		tx_1.setLayoutParams(pa_list);
		tx_2.setLayoutParams(pa_list);
		tx_3.setLayoutParams(pa_list);
		tx_1.setText(R.string.messagemain_cutpics);
		tx_2.setText(R.string.messagemain_alarm);
		tx_3.setText("...");
		tx_1.setGravity(Gravity.CENTER);
		tx_2.setGravity(Gravity.CENTER);
		tx_3.setGravity(Gravity.CENTER);
		tx_1.setBackgroundResource(R.drawable.smarttextbggroup_31g_3c);
		tx_2.setBackgroundResource(R.drawable.smarttextbggroup_31g_3c);
		tx_3.setBackgroundResource(R.drawable.smarttextbggroup_31g_3c);
		tx_1.setTextColor(Color.BLACK);
		tx_2.setTextColor(Color.BLACK);
		tx_3.setTextColor(Color.BLACK);
		tx_1.setTextSize(11);
		tx_2.setTextSize(11);
		tx_3.setTextSize(11);
		tx_1.setOnClickListener(OC);
		tx_2.setOnClickListener(OC);
		tx_3.setOnClickListener(OC);
		// 载入内容
		sc_alarmControlList.setLayoutParams(pa_sc);
		ll_AlarmControlList.setLayoutParams(pa);
		ll_AlarmControlList.setOrientation(LinearLayout.VERTICAL);
		ll_AlarmControlList.addView(tx_1);
		ll_AlarmControlList.addView(tx_2);
		ll_AlarmControlList.addView(tx_3);
		sc_alarmControlList.addView(ll_AlarmControlList);
		rl_main.addView(sc_alarmControlList);
		// rl_parent must already be set; ChangeAlarmControlView assigns it just before calling
		// this method.
		rl_parent.addView(rl_main);
		// defence_state is assigned only here, so resetDefrenceText does nothing until the menu
		// has been built once.
		defence_state = tx_3;
		resetDefrenceText();
	}

	private void showImageView()
	{
		Intent ImageSee = new Intent(context, ImageBrowser.class);
		context.startActivity(ImageSee);
	}

	private void showMessageView()
	{
		Intent MessageView = new Intent(context, MessageActivity.class);
		context.startActivity(MessageView);
	}

	private void setDefence()
	{
		if (contact == null) return;

		// Sends the opposite state and updates both copies at once, without waiting for a
		// broadcast; any state other than 0 or 1 sends nothing and only redraws the text.
		if (contact.defenceState == 1)
		{
			P2PHandler.getInstance().setRemoteDefence(contact.contactId,
					contact.contactPassword, 0);
			contact.defenceState = 0;
			this.defenceState = 0;
		}
		else if (contact.defenceState == 0)
		{
			P2PHandler.getInstance().setRemoteDefence(contact.contactId,
					contact.contactPassword, 1);
			contact.defenceState = 1;
			defenceState = 1;
		}
		resetDefrenceText();
	}

	private void resetDefrenceText()
	{
		if (contact == null) return;
		if (defence_state == null) return;
		if (defenceState == 1)
		{
			defence_state.setText(R.string.remote_Alarm_state_ON);
		}
		else
		{
			defence_state.setText(R.string.remote_Alarm_state_OFF);
		}

	}
	
	public void ChangeAlarmControlView(RelativeLayout rl_parent)
	{	
		// Every call builds a fresh menu, so the old one is detached first to avoid leaving a copy
		// in the previous parent.
		if (isAdd2parent) this.rl_parent.removeView(rl_main);
		this.rl_parent = rl_parent;
		AddAlarmList();
		// Asked only after the menu exists, so a matching RET_GET_REMOTE_DEFENCE broadcast for
		// this contact has a text view to update.
		P2PHandler.getInstance().getDefenceStates(contact.contactId, contact.contactPassword);
		isAdd2parent = true;
	}

	private void showAEmptyView()
	{

	}
}
