/*
 * Puts a one-line bar into a parent RelativeLayout; tapping it opens a dialog that lists the
 * contact's smart products with a link/unlink button per row. Mode 0 links this device (RelayID)
 * to the tapped product; modes 1 and 2 go through SaveData and DelData. Each link or unlink runs
 * on its own thread and sends a timed series of commands through PAF1001WS4Phone, using the
 * contact's credentials, while also updating the local relay records. When a thread finishes, it
 * posts a message to handler_view, which adds or removes the row's tick mark. The broadcast
 * receiver keeps Relaystatus in step with the start and stop broadcasts.
 */
package com.caldevia;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landalia.data.Contact;
import com.prilevio.R;
import com.x7.data.PafActions;
import com.x7.data.PafEntity;

import org.json.JSONArray;
import org.json.JSONObject;

public class Relay {
	Contact contact;
	Context context;
	/**
	 * The device this panel works on: it is dropped from the list, and it is the key used to look
	 * up existing relay records.
	 */
	String RelayID="";
	/**
	 * Picks the labels, the bar's position, which relay records mark rows as linked, and which
	 * command sequence a click runs.
	 */
	int RelayMode=0;
	
	/**
	 * Message codes for handler_view: REMOVEGOU strips the tick from a row, ADDGOU appends one;
	 * msg.obj carries the clicked SmartID.
	 */
	final int MSG_REMOVEGOU=0;
	final int MSG_ADDGOU=1;
	/**
	 * Replaced each time the dialog opens; the close button dismisses whichever dialog was opened
	 * last.
	 */
	AlertDialog alt;
	/**
	 * Row container of the most recently built list; every child is a LinearLayout whose child 0
	 * is the name TextView and child 1 the button, which the tick helpers rely on.
	 */
	LinearLayout ll_listitems;
	/**
	 * Set to 1 by the start broadcast and 0 by the stop broadcast; SaveData sets it to 2 for a
	 * mode-2 link and back to 0 when a mode 0 or 2 link ends.
	 */
	public int Relaystatus=0;
/**
 * 构造函数
 * @param argRelayID
 * @param argcontact
 * @param argcontext
 * @param argRelayMode 模式0,1,2分别为[转发]/[被转发]/[被一键遥控管理]
 */
	public Relay(String argRelayID,Contact argcontact,Context argcontext,int argRelayMode) {
		RelayID=argRelayID;
		contact=argcontact;
		context=argcontext;
		RelayMode=argRelayMode;
		// The receiver is registered during construction, so every instance tracks the start/stop
		// broadcasts from then on, until the bar AddRelayView adds leaves the window.
		regFilter();
	}
	
	public void regFilter()
	{
		// Only these two actions reach onReceive, so its two branches cover every delivered
		// intent.
		IntentFilter filter=new IntentFilter();
		filter.addAction(PafActions.PafSmartActions.ACTION_SMARTRELAYBEGINSTART);
		filter.addAction(PafActions.PafSmartActions.ACTION_SMARTRELAYBEGINSTOP);
		context.registerReceiver(receiver, filter);
	}
	
	BroadcastReceiver receiver=new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(intent.getAction().equals(PafActions.PafSmartActions.ACTION_SMARTRELAYBEGINSTART))
			{
				Relaystatus=1;
			}else if(intent.getAction().equals(PafActions.PafSmartActions.ACTION_SMARTRELAYBEGINSTOP))
			{
				Relaystatus=0;
			}
		}
		
	};
	
/**
 * 添加转发图标面板
 * @param rl_Parent 父面板，需放置到整个view的中心位置
 */
	public void AddRelayView(RelativeLayout rl_Parent)
	{
		LinearLayout ll_Result=new LinearLayout(context);
		
		// Bar height is 5% of screen height, truncated: a 1920 px tall screen gives 96 px.
		int h=(int) (PafEntity.ViewCon.getScreenHeight(context)*0.05);
		RelativeLayout.LayoutParams pa_ll_Reslut=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, h);
		
		//将底部较小的，其他都设为贴于父面板之下
		pa_ll_Reslut.alignWithParent=true;
		
		LinearLayout.LayoutParams pa_tx=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, h);
		
		View.OnClickListener OC=new View.OnClickListener() {
			public void onClick(View v) {
				// Only the tag "0" opens the dialog; the bar's single TextView is given that tag
				// below.
				if(v.getTag().toString().equals("0"))
				{
					showBeRelay();
				}
				
			}
		};
		
		TextView tx_BeRelay=new TextView(context);
		// Mode 0 draws black text at the bottom centre; modes 1 and 2 centre the bar in the
		// parent, and mode 2 keeps the default text colour. Any other mode leaves the bar without
		// text or position rules.
		if(RelayMode==0)
		{
			tx_BeRelay.setText(R.string.smartrelay_1);
			tx_BeRelay.setTextColor(Color.BLACK);
			pa_ll_Reslut.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			pa_ll_Reslut.addRule(RelativeLayout.CENTER_HORIZONTAL);
		}else if(RelayMode==1)
		{
			tx_BeRelay.setText(R.string.smartrelay_2);
			tx_BeRelay.setTextColor(Color.WHITE);
			pa_ll_Reslut.addRule(RelativeLayout.CENTER_IN_PARENT);
		}else if(RelayMode==2)
		{
			tx_BeRelay.setText(R.string.smartrelay_3);
			pa_ll_Reslut.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
		tx_BeRelay.setGravity(Gravity.CENTER);
		tx_BeRelay.setLayoutParams(pa_tx);
		tx_BeRelay.setTag("0");
		tx_BeRelay.setOnClickListener(OC);
		
		
		ll_Result.setLayoutParams(pa_ll_Reslut);
		ll_Result.setOrientation(LinearLayout.HORIZONTAL);
		
		ll_Result.addView(tx_BeRelay);
		// The panel is closed: its receiver is released. A second detach finds it unregistered,
		// which throws and is caught.
		ll_Result.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}
			@Override
			public void onViewDetachedFromWindow(View v) {
				try {
					context.unregisterReceiver(receiver);
				} catch (Exception e) {
				}
			}
		});
		
		rl_Parent.addView(ll_Result);
		
	}
/**
 * 发送关闭转发指令
 */
	private void closeRelay() {
		// Sends the close-relay command for RelayID through a new client, authenticated with the
		// contact's ID and password.
		PAF1001WS4Phone ws=new PAF1001WS4Phone();
		ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.Relay.getCloseRelay(RelayID));
	}
/**
 * 显示主面板
 */
	private void showBeRelay() {
		alt=new AlertDialog.Builder(context).create();
		alt.show();
		// The content is set after show(), because AlertDialog installs its own layout the first
		// time it is shown and would replace a view set earlier.
		alt.setContentView(getBeRelayView());
		
	}
/**
 * 主面板
 * @return
 */
	private LinearLayout getBeRelayView() {
		LinearLayout ll_alt=new LinearLayout(context);
		
		// The dialog takes 60% of each screen dimension, split 10/80/10 between title, list and
		// close button; on a 1080x1920 screen that is 648x1152, giving rows of 115, 921 and 115
		// px.
		int w=(int) (PafEntity.ViewCon.getScreenWidth(context)*0.6);
		int h=(int) (PafEntity.ViewCon.getScreenHeight(context)*0.6);
		RelativeLayout.LayoutParams pa=new RelativeLayout.LayoutParams(w, h);
		ll_alt.setLayoutParams(pa);
		ll_alt.setOrientation(LinearLayout.VERTICAL);
		ll_alt.setBackgroundResource(R.drawable.smartbgbase_50black_1s_3c);
		
		LinearLayout ll_one=new LinearLayout(context);
		LinearLayout ll_two=new LinearLayout(context);
		LinearLayout ll_three=new LinearLayout(context);
		
		LinearLayout.LayoutParams pa_one=new LinearLayout.LayoutParams(w,(int) (h*0.1));
		LinearLayout.LayoutParams pa_two=new LinearLayout.LayoutParams(w,(int) (h*0.8));
		LinearLayout.LayoutParams pa_three=new LinearLayout.LayoutParams(w,(int) (h*0.1));
		
		ll_one.setLayoutParams(pa_one);
		ll_two.setLayoutParams(pa_two);
		ll_three.setLayoutParams(pa_three);
		
		ll_one.setOrientation(LinearLayout.HORIZONTAL);
		ll_two.setOrientation(LinearLayout.VERTICAL);
		ll_three.setOrientation(LinearLayout.HORIZONTAL);
		
		ll_one.setGravity(Gravity.CENTER);
		ll_two.setGravity(Gravity.CENTER);
		ll_three.setGravity(Gravity.CENTER);
		
		
		// gettwo must run before any tick update, since it sets ll_listitems.
		getone(ll_one);
		gettwo(ll_two);
		getthree(ll_three);
		
		ll_alt.addView(ll_one);
		ll_alt.addView(ll_two);
		ll_alt.addView(ll_three);
		
		return ll_alt;
	}
	/**
	 * 标题
	 * @param ll_one
	 */
	private void getone(LinearLayout ll_one) {
		
		int w=(int) (PafEntity.ViewCon.getScreenWidth(context)*0.6);
		int h=(int) (PafEntity.ViewCon.getScreenHeight(context)*0.6);
		
		TextView tx_Title=new TextView(context);
		tx_Title.setBackgroundResource(R.drawable.smartbgbase_50black_1s_3c);
		// Mode 0 gets one title; modes 1 and 2 share the other.
		if(RelayMode==0)
		{
			tx_Title.setText(R.string.smartrelay_4);
		}else
		{
			tx_Title.setText(R.string.smartrelay_5);
		}
		
		tx_Title.setTextColor(Color.WHITE);
		tx_Title.setGravity(Gravity.CENTER);
		tx_Title.setWidth(w);
		tx_Title.setHeight((int) (h*0.1));
		
		ll_one.addView(tx_Title);
		
	}
/**
 * 中间部分列表
 * @param ll_two
 */
	private void gettwo(LinearLayout ll_two) {
		
		int w=(int) (PafEntity.ViewCon.getScreenWidth(context)*0.6);
		int h=(int) (PafEntity.ViewCon.getScreenHeight(context)*0.6);
		
		// If the query or the filter returns null, the length() call below throws inside the try,
		// and the list stays empty.
		JSONArray Data_Pros=PafX7DB.SmartDB.SmartProducts.getAllSmartPro(contact.contactId);
		
		Data_Pros=FilterUnLikeData(Data_Pros);

		// Mode 1 keeps this empty array, so none of its rows start out ticked.
		JSONArray Data_Relays=new JSONArray();
		
		if(RelayMode==0)
		{
			// In mode 0, a row counts as linked when it is the target of a record whose source is
			// RelayID; in mode 2, when it is the source of a record whose target is RelayID.
			Data_Relays=PafX7DB.SmartDB.SmartRelay.x7SmartRelay_getByRelayID(RelayID);
		}else if(RelayMode==2)
		{
			Data_Relays=PafX7DB.SmartDB.SmartRelay.x7SmartRelay_getByBeRelayID(RelayID);
		}
		
		final ScrollView sc_items=new ScrollView(context);
		final LinearLayout ll_items=new LinearLayout(context);
		ll_items.setTag("ll_items");
		// Kept so that RemoveGou, AddGou and RemoveAllGou can find the rows after the threads
		// finish.
		ll_listitems=ll_items;
		sc_items.setFillViewport(true);
		ll_items.setOrientation(LinearLayout.VERTICAL);
		
		// Each row is an eighth of the dialog height: with h=1152 that is 144 px, so about six
		// rows fit in the 921 px list before it scrolls.
		LinearLayout.LayoutParams pa_item=new LinearLayout.LayoutParams(w,(int) (h/8f));
		LinearLayout.LayoutParams pa_items=new LinearLayout.LayoutParams(w,(int) (h*0.8));
		sc_items.setLayoutParams(pa_items);
		ll_items.setLayoutParams(pa_items);
		
		sc_items.addView(ll_items);
		
		ll_two.addView(sc_items);

		try
		{
			for(int i=0;i<Data_Pros.length();i++)
			{
				
				JSONObject obj=(JSONObject) Data_Pros.getJSONObject(i);
				
				if(obj.getString("SmartID").equals(RelayID)==false)
				{
				
					LinearLayout ll_ListItem=new LinearLayout(context);
					ll_ListItem.setLayoutParams(pa_item);
					ll_ListItem.setOrientation(LinearLayout.HORIZONTAL);
					
					final String SmartID=obj.getString("SmartID");
					
					TextView tx_ProName=new TextView(context);
					final TextView tx_OK=new TextView(context);
					tx_ProName.setText(obj.getString("SmartName"));
					// The SmartID tag lets the tick helpers find this row with findViewWithTag.
					tx_ProName.setTag(SmartID);
					if(RelayMode==0)
					{
						tx_OK.setText(R.string.smartrelay_8);
					}else
					{
						tx_OK.setText(R.string.smartrelay_6);
					}
					// Button tag "0" means not linked and "1" means linked; the click handler
					// toggles between them.
					tx_OK.setTag("0");
					
					for(int j=0;j<Data_Relays.length();j++)
					{
						JSONObject obj_relay=Data_Relays.getJSONObject(j);
				
						String CheckID;
						if(RelayMode==2)
						{
							CheckID=obj_relay.getString("RelayID");
						}else
						{
							CheckID=obj_relay.getString("BeRelayID");
						}
						
					
						// Any matching record ticks the name and switches the button to the linked
						// label and tag.
						if(CheckID.equals(SmartID))
						{
							tx_ProName.setText(obj.getString("SmartName")+"✔");
							tx_OK.setText(R.string.smartrelay_7);
							tx_OK.setTag("1");
						}
					}
					
					tx_ProName.setTextColor(Color.WHITE);
					tx_OK.setTextColor(Color.WHITE);
					tx_ProName.setBackgroundResource(R.drawable.smartbgbase_50black_1s_3c);
					tx_OK.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);
					tx_ProName.setGravity(Gravity.CENTER);
					tx_OK.setGravity(Gravity.CENTER);
					tx_ProName.setWidth((int) (w*0.6));
					tx_OK.setWidth((int) (w*0.4));
					tx_ProName.setHeight((int) (h/8f));
					tx_OK.setHeight((int) (h/8f));
					
					tx_OK.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The label and tag flip at once, before the background thread has
							// sent anything; RemoveGou runs now, and DelData posts MSG_REMOVEGOU
							// again when it finishes.
							if(v.getTag().toString().equals("1"))
							{
								DelData(SmartID);
								RemoveGou(SmartID);
								if(RelayMode==0)
								{
									((TextView)v).setText(R.string.smartrelay_8);
								}else
								{
									((TextView)v).setText(R.string.smartrelay_6);
								}
								((TextView)v).setTag("0");
							}else
							{
								// In mode 2, every row is reset before the new link, so at most
								// one row shows as linked.
								if(RelayMode==2)
								{
									RemoveAllGou();
								}
								// Mode 0 adds a record without clearing earlier ones; SaveData
								// first deletes every record that has the same target.
								if(RelayMode==0)
								{
									setRelay(SmartID);
								}else
								{
									SaveData(SmartID);
								}
								((TextView)v).setText(R.string.smartrelay_7);
								((TextView)v).setTag("1");
							}
							
						}
					});
					
					ll_ListItem.addView(tx_ProName);
					ll_ListItem.addView(tx_OK);
					
					ll_items.addView(ll_ListItem);
				}
				
			}
		}catch(Exception e)
		{
			
		}
	}
/**
 * 过滤数据，删除本机，如果RelayMode!=0则按SmartID前缀筛选
 * @param data
 * @return
 */
	private JSONArray FilterUnLikeData(JSONArray data) {
		// A null input gives null. Otherwise the entry for RelayID is dropped; mode 0 keeps the
		// rest. The other modes keep an ID only if it does not start with 1–6 or 9, and an ID
		// starting with 7 only if its third character parses below 5. For example, "7a3" is kept
		// and "7a8" dropped; a non-digit third character parses as 0 and is kept. An exception
		// stops the loop and returns the entries collected so far.
		JSONArray result=null;
		
		if(data==null)
		{
			result=null;
		}else
		{
			result=new JSONArray();
			try
			{
				for(int i=0;i<data.length();i++)
				{
					JSONObject obj=(JSONObject) data.getJSONObject(i);
					String SmartID=obj.getString("SmartID");
					if(SmartID.equals(RelayID)==false)
					{
						if(RelayMode==0)
						{
							result.put(obj);
						}else
						{
							if(SmartID.startsWith("1")==false&&
							   SmartID.startsWith("2")==false&&
							   SmartID.startsWith("3")==false&&
							   SmartID.startsWith("4")==false&&
							   SmartID.startsWith("5")==false&&
							   SmartID.startsWith("6")==false&&
							   (SmartID.startsWith("7")==false||getID(SmartID,2)<5)&&
							   SmartID.startsWith("9")==false)
							{
								result.put(obj);
							}
						}
					}
				}
			}catch(Exception e)
			{
				
			}
		}
		
		return result;
	}
	
	/**
	 * Strips every tick and resets every button to the unlinked label and tag "0".
	 */
	private void RemoveAllGou() {
		if(ll_listitems!=null)
		{
			int num=ll_listitems.getChildCount();
			for(int i=0;i<num;i++)
			{
				LinearLayout llItem=(LinearLayout) ll_listitems.getChildAt(i);
				TextView tx_name=(TextView) llItem.getChildAt(0);
				TextView tx_OK=(TextView) llItem.getChildAt(1);
				
				String name=tx_name.getText().toString();
				if(name.contains("✔"))
				{
					name=name.replace("✔", "");
					tx_name.setText(name);
				}
				if(RelayMode==0)
				{
					tx_OK.setText(R.string.smartrelay_8);
				}else
				{
					tx_OK.setText(R.string.smartrelay_6);
				}
				tx_OK.setTag("0");
			}
		}
	}

/**
 * 删除打钩
 * @param ID
 */
	private void RemoveGou(String ID) {
		// Strips the tick only from rows that hold a view tagged with ID; the button is left for
		// the caller to set.
		if(ll_listitems!=null)
		{
			int num=ll_listitems.getChildCount();
			for(int i=0;i<num;i++)
			{
				LinearLayout llItem=(LinearLayout) ll_listitems.getChildAt(i);
				if(llItem.findViewWithTag(ID)!=null)
				{
					TextView tx_name=(TextView) llItem.getChildAt(0);
					String name=tx_name.getText().toString();
					if(name.contains("✔"))
					{
						name=name.replace("✔", "");
						tx_name.setText(name);
					}
				}
			}
		}
	}
/**
 * 打钩
 * @param ID
 */
	private void AddGou(String ID) {
		// The contains check keeps repeated MSG_ADDGOU messages from adding a second tick.
		if(ll_listitems!=null)
		{
			int num=ll_listitems.getChildCount();
			for(int i=0;i<num;i++)
			{
				LinearLayout llItem=(LinearLayout) ll_listitems.getChildAt(i);
				if(llItem.findViewWithTag(ID)!=null)
				{
					TextView tx_name=(TextView) llItem.getChildAt(0);
					String name=tx_name.getText().toString();
					if(name.contains("✔")==false)
					{
						name=name+"✔";
						tx_name.setText(name);
					}
				}
			}
		}
	}
	// Runs the link and unlink sequences one at a time.
	final Object relayLock=new Object();
	/**
	 * Bound to the Looper of the thread that constructs this Relay, so the worker threads change
	 * views only through these messages.
	 */
	Handler handler_view=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what)
			{
				case MSG_REMOVEGOU:
					RemoveGou(msg.obj.toString());
				break;
				case MSG_ADDGOU:
					AddGou(msg.obj.toString());
				break;
			}
			return false;
		}
	});
	
	/**
	 * Sends open, start-writing, add and stop-writing for RelayID and the target, holding
	 * relayLock for at least 2.7 s (200 + 1500 + 1000 ms of sleeps).
	 */
	private void setRelay(final String argBeRelayID)
	{
		Thread T=new Thread(new Runnable() {
			
			@Override
			public void run() {
				synchronized(relayLock) {
				PAF1001WS4Phone ws=new PAF1001WS4Phone();
				ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.Relay.getOpenRelay(RelayID));
				sleep(200);
				ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.Relay.getWritting(RelayID));
				sleep(1500);
				ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.Relay.getAddRelay(argBeRelayID));
				// The local record is written right after the add command and before writing is
				// stopped.
				PafX7DB.SmartDB.SmartRelay.x7SmartRelay_add(RelayID, argBeRelayID);
				sleep(1000);
				ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.Relay.getStopWritting(RelayID));
				
				Message msg=new Message();
				msg.what=MSG_ADDGOU;
				msg.obj=argBeRelayID;
				handler_view.sendMessage(msg);
				}
			}
		});
		T.start();
	}
	
	/**
	 * In mode 2 the clicked product becomes the source and RelayID the target; with RelayID "A"
	 * and "B" clicked, mode 2 links B to A. In mode 1 the worker sends its commands to the clicked
	 * ID.
	 */
	private  void SaveData(final String argBeRelayID) {
		String BeRelayID=argBeRelayID;
		String OwnRelayID=RelayID;
		// Mode 2 swaps the two IDs for this call only.
		if(RelayMode==2)
		{
			String temp=BeRelayID;
			BeRelayID=RelayID;
			// Set on the calling thread before the worker starts; the worker resets it to 0.
			Relaystatus=2;
			OwnRelayID=temp;
		}
		final String RelayID2=OwnRelayID;
		
		final String BeRelayID2=BeRelayID;
		Thread th=new Thread(new Runnable() {
			
			@Override
			public void run() {
				synchronized(relayLock) {
				PAF1001WS4Phone ws=new PAF1001WS4Phone();
				String RelayID=RelayID2;
				if(RelayMode==1)
				{
					RelayID=BeRelayID2;
				}
				//先删除之前的
				JSONArray RelayInfos=PafX7DB.SmartDB.SmartRelay.x7SmartRelay_getByBeRelayID(BeRelayID2);
				ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.Relay.getWritting(RelayID));
				sleep(2000);
				if(RelayInfos.length()>0)
				{
					PafX7DB.SmartDB.SmartRelay.x7SmartRelay_delByBeRelayID(BeRelayID2);
					for(int i=0;i<RelayInfos.length();i++)
					try{
						JSONObject obj=RelayInfos.getJSONObject(i);
						ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.Relay.getDelRelay(obj.getString("BeRelayID")));
						sleep(200);
					}catch(Exception e)
					{
						
					}
				}
				// Both modes re-add the link with a fresh start-writing, then post the tick for
				// the clicked ID (argBeRelayID), not for the swapped one.
				if(RelayMode==0||RelayMode==2)
				{
					ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.Relay.getWritting(RelayID));
					sleep(1000);
					ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.Relay.getAddRelay(BeRelayID2));
					PafX7DB.SmartDB.SmartRelay.x7SmartRelay_add(RelayID, BeRelayID2);
					sleep(1000);
					ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.Relay.getStopWritting(RelayID));
					Relaystatus=0;
					Message msg=new Message();
					msg.what=MSG_ADDGOU;
					msg.obj=argBeRelayID;
					handler_view.sendMessage(msg);
				}else if(RelayMode==1)
				{
					// Mode 1 sends stop-writing, register and open 100 ms apart, then broadcasts
					// ACTION_STARTSTUDY; it writes no record and posts no tick.
					int t1=100;
					sleep(t1);
					ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.Relay.getStopWritting(RelayID));
					sleep(t1);
					ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.Relay.getRelayRegister(RelayID));
					sleep(t1);
					ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.Relay.getOpenRelay(RelayID));
					sleep(t1);
					Intent it=new Intent();
					it.setAction(PafActions.PafSmartActions.ACTION_STARTSTUDY);
					context.sendBroadcast(it);
				}
				}
			}
		});
		th.start();
	}
	
	//args->SmartID
	private  void DelData(final String argBeRelayID) {
		// Uses the same ID swap as SaveData. For each record with the target, it sends
		// start-writing and delete, then stop-writing addressed to that record's own source. It
		// always posts MSG_REMOVEGOU, even when nothing was found.
		String BeRelayID=argBeRelayID;
		String OwnRelayID=RelayID;
		// Same ID swap as SaveData, for this call only.
		if(RelayMode==2)
		{
			String temp=BeRelayID;
			BeRelayID=RelayID;
			OwnRelayID=temp;
		}
		final String RelayID2=OwnRelayID;
		
		final String BeRelayID2=BeRelayID;
		Thread th=new Thread(new Runnable() {
			
			@Override
			public void run() {
				synchronized(relayLock) {
				PAF1001WS4Phone ws=new PAF1001WS4Phone();
				String RelayID=RelayID2;
				if(RelayMode==1)
				{
					RelayID=BeRelayID2;
				}
				
				JSONArray RelayInfos=PafX7DB.SmartDB.SmartRelay.x7SmartRelay_getByBeRelayID(BeRelayID2);
				
				if(RelayInfos.length()>0)
				{
					PafX7DB.SmartDB.SmartRelay.x7SmartRelay_delByBeRelayID(BeRelayID2);
					for(int i=0;i<RelayInfos.length();i++)
					try{
						JSONObject obj=RelayInfos.getJSONObject(i);
						ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.Relay.getWritting(RelayID));
						sleep(200);
						ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.Relay.getDelRelay(obj.getString("BeRelayID")));
						sleep(200);
						ws.sendCusData(contact.contactId, contact.contactPassword, x7SmartProtocol.Relay.getStopWritting(obj.getString("RelayID")));
					}catch(Exception e)
					{
						
					}
				}
				Message msg=new Message();
				msg.what=MSG_REMOVEGOU;
				msg.obj=argBeRelayID;
				handler_view.sendMessage(msg);
				}
			}
		});
		th.start();
	}
/**
 * 关闭按钮
 * @param ll_three
 */
	private void getthree(LinearLayout ll_three) {

		// Recomputes the same 60% sizes as getBeRelayView, so the button spans the dialog width
		// and a tenth of its height.
		int w=(int) (PafEntity.ViewCon.getScreenWidth(context)*0.6);
		int h=(int) (PafEntity.ViewCon.getScreenHeight(context)*0.6);
		
		TextView tx_Close=new TextView(context);
		tx_Close.setGravity(Gravity.CENTER);
		tx_Close.setText(R.string.smartRF_off);
		tx_Close.setTextColor(Color.WHITE);
		tx_Close.setWidth(w);
		tx_Close.setHeight((int) (h*0.1));
		tx_Close.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);
		tx_Close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alt.dismiss();
			}
		});
		
		ll_three.addView(tx_Close);
	
	}
	/**
	 * Any InterruptedException is swallowed, so an interrupt does not stop a running command
	 * sequence.
	 */
	private void sleep(int time)
	{
		try
		{
			Thread.sleep(time);
		}catch(Exception e)
		{
			
		}
	}
	/**
	 * Returns the digit at index i of ID, or 0 when ID is null, the index is out of range or the
	 * character is not a digit; for example, getID("7a3",2) is 3.
	 */
	public static int getID(String ID,int i) {
		int i1 = 0;
		try {
			i1 = Integer.parseInt(""+ID.charAt(i));
		} catch (Exception e) {
		}
		return i1;
	}
}
