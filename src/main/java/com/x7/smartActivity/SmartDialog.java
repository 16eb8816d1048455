/*
 * Shows a full-screen alert above the lock screen for a smart-device message passed in the
 * starting Intent, plays a sound and builds one of three button panels chosen by the alarm type.
 * onCreate reads the extras, sets rl_main as content through MainView, then DoSmartMes picks the
 * contact, the sound and the panel. For an ID of 255 or less, a worker thread first looks the
 * contact up by the last part of its IPv4 address, and a Handler carries the result back to the
 * main thread to build the panel. Panel buttons stop the sound, then open a live video view into
 * rl_main through Call_smart, send an open or disarm command (open only after a password prompt),
 * or close the screen. The fields contact, soundplayer and call are shared by all these paths, and
 * onDestroy stops the sound and ends any call.
 */
package com.x7.smartActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.activity.BaseActivity;
import com.landalia.data.Contact;
import com.landalia.global.FList;
import com.landalia.utils.Utils;
import com.p2p.core.P2PHandler;
import com.caldevia.Call_smart;
import com.caldevia.CusInputDialog;
import com.caldevia.PAF1001WS4Phone;
import com.caldevia.PafSoundPlayer;
import com.caldevia.PafX7DB;
import com.caldevia.x7SmartProtocol;
import com.prilevio.R;
import com.x7.data.PafEntity;
import com.x7.smart.Locker;

import java.util.HashMap;
import java.util.Map;

/**
 * Alert screen for one message; each panel builder adds into rl_main, which must exist first.
 */
public class SmartDialog extends BaseActivity {
	/**
	 * Static, so it is shared by every instance; true from onCreate until onDestroy, so other code
	 * can tell whether an alert is up.
	 */
	public static Boolean isShowing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/**
		 * 这些属性是为了让锁屏界面的activity一直显示
		 */
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Stored before any panel is built, because the builders and sound players read context.
		context = this;
		isShowing = true;
		Intent it = getIntent();
		// A missing extra gives 0, and type 0 makes DoSmartMes call finish.
		AlarmType = it.getIntExtra("AlarmType", 0);
		int ID = it.getIntExtra("ContID", 0);
		// Starts as the contact ID in text; addVedioView looks it up, and addSmartAlertName
		// replaces it with the bound video ID.
		VedioID = "" + ID;
		String msg = it.getStringExtra("Message");
		// Only messages containing "=" are handled; otherwise no content view is set and
		// DoSmartMes is not called.
		if (msg != null && msg.length() > 0&&msg.contains("=")) {
			if (AlarmType != 3 && AlarmType != 0) {
				// AlarmingID is the text between the first "=" and the first ","; for example
				// "a=5,b" gives "5". A "," must follow the "=", or substring throws.
				AlarmingID = msg.substring(msg.indexOf("=") + 1,
						msg.indexOf(","));
				// An ID starting with "0" hides Open on the lock panel; for types 0 and 3
				// isSupportOpenDoor keeps its default true.
				if (AlarmingID.startsWith("0")) {
					isSupportOpenDoor = false;
				} else {
					isSupportOpenDoor = true;
				}
			}
			// Must come before DoSmartMes, since MainView creates rl_main, which every panel is
			// added to.
			setContentView(MainView());
			DoSmartMes(ID, msg);
		}

	}

	/**
	 * 唤醒屏幕
	 */
	private void WakeupScreen() {
		PowerManager Pm = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock Wakelock = Pm.newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,
				"SimpleTimer");
		Wakelock.acquire();
	}

	// 接收发过来的消息，处理

	public void DoSmartMes(final int ID, final String argMessage) {
		if (AlarmingIDs == null) {
			AlarmingIDs = new HashMap<String, String>();
		}
		// finish only asks for the activity to close, so the rest of this method still runs.
		if (AlarmType == 0) {// finish界面
			finish();
		}
		// code is everything after the first ","; playSound looks for its markers there.
		final String code = argMessage
				.substring(argMessage.indexOf(",") + 1);
		PafEntity.smartEntityData.init();

		// IDs above 255 are looked up directly as contact IDs; lower values are matched against
		// the last part of a contact's IPv4 address.
		if (ID > 255) {
			contact = FList.isContact("" + ID);
			// Types 1 and 2 use the lock panel, with the sound chosen from code; type 3 reads the
			// message fields.
			if (AlarmType == 1 || AlarmType == 2) {
				playSound(code);
				addSmartAlertName(argMessage);
			} else if (AlarmType == 3) {
				try {
					// Type-3 messages are comma-separated and end in "#0": field 1 is the alarm
					// type, field 3 the group, field 4 the item. A missing or non-numeric field
					// lands in the catch and closes the dialog.
					int type = Integer.parseInt(argMessage.split("[,#]")[1]);
					// Example: "a,3,b,0,1#0" split on "," and "#" gives [a, 3, b, 0, 1, 0], so
					// type is 3 and the ring panel shows the type-3 text with no Open button.
					if (type == 3) {
						soundplayer = new PafSoundPlayer(context);
						soundplayer.play(R.raw.alarm, 10);

						addSmartAlertName_VedioRing(argMessage);
					} else if (type == 2) {
						soundplayer = new PafSoundPlayer(context);
						soundplayer.play(R.raw.alarm, 10);

						addSmartAlertName_Alarm(argMessage);
					} else {
						// Example: "a,1,b,0,2#0" gives group 0, so the ring sound plays and the
						// ring panel offers Open; group 2 would show the alarm panel instead.
						int group = Integer.parseInt(argMessage.split("[,#]")[3]);
						if (group != 0) {
							soundplayer = new PafSoundPlayer(context);
							soundplayer.play(R.raw.alarm, 10);
							addSmartAlertName_Alarm(argMessage);
						} else {
							soundplayer = new PafSoundPlayer(context);
							soundplayer.play(R.raw.ring, 10);
							addSmartAlertName_VedioRing(argMessage);
						}
					}
				} catch (Exception e) {
					finish();
				}
			}
		} else {// ID 为 IP 末段，需要先找到联系人
			// The ID as decimal text, compared with the text after the last '.' of each contact's
			// host address; 23 matches an address ending ".23".
			final String ip = "" + ID;
			// Created here on the main thread, so the panel work posted from the worker thread
			// runs on the UI thread: 0 closes, 1 builds the lock panel, 2 reads the type-3 fields.
			final Handler handler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
					case 0:
						finish();
						break;
					case 1:
						playSound(code);
						addSmartAlertName(argMessage);
						break;
					case 2:
						try {
							// Unlike the direct-ID branch, type 3 has no case of its own here and
							// goes through the group test.
							int type = Integer.parseInt(argMessage.split("[,#]")[1]);
							if (type == 2) {
								soundplayer = new PafSoundPlayer(context);
								soundplayer.play(R.raw.alarm, 10);

								addSmartAlertName_Alarm(argMessage);
							} else {
								int group = Integer.parseInt(argMessage
										.split("[,#]")[3]);
								// item is parsed as well, so a missing or non-numeric field 4 also
								// lands in the catch and closes the screen.
								int item = Integer.parseInt(argMessage
										.split("[,#]")[4]);
								// As in the direct-ID branch above, a non-zero group plays the
								// alarm and shows the alarm panel, and group 0 plays the ring and
								// shows the door-bell panel.
								if (group != 0) {
									soundplayer = new PafSoundPlayer(context);
									soundplayer.play(R.raw.alarm, 10);
									addSmartAlertName_Alarm(argMessage);
								} else {
									soundplayer = new PafSoundPlayer(context);
									soundplayer.play(R.raw.ring, 10);

									addSmartAlertName_VedioRing(argMessage);
								}
							}
						} catch (Exception e) {
							finish();
						}
						break;
					}
					return false;
				}
			});

			// The contact list is scanned off the main thread; the thread writes the field contact
			// and only posts messages back, touching no views.
			Thread th = new Thread(new Runnable() {

				@Override
				public void run() {
					for (Contact cat : FList.getInstance().list()) {
						// Contacts without an address are skipped before substring is taken.
						if (cat.ipadressAddress == null
								|| cat.ipadressAddress.getHostAddress() == null) {
							continue;
						}
						String tempip = cat.ipadressAddress.getHostAddress()
								.substring(
										cat.ipadressAddress.getHostAddress()
												.lastIndexOf('.') + 1,
										cat.ipadressAddress.getHostAddress()
												.length());
						if (tempip.equals(ip)) {
							contact = cat;
							// The first contact whose last address part matches wins; later ones
							// with the same ending are ignored.
							break;
						}
					}
					// No match posts 0, which closes the screen.
					if (contact == null) {
						handler.sendEmptyMessage(0);
					}
					// The type then picks message 1 or 2 for the handler.
					if (AlarmType == 1 || AlarmType == 2) {
						handler.sendEmptyMessage(1);
					} else if (AlarmType == 3) {
						handler.sendEmptyMessage(2);
					}
				}

			});

			th.start();

		}

	}

	// 主界面布局
	RelativeLayout rl_alertMain;

	/**
	 * Builds the lock panel: the service name when the contact is known, the status from
	 * Locker.getStatus, and View, Open and Cancel buttons, with Open shown only under the
	 * condition below.
	 */
	private void addSmartAlertName(final String argmessage) {
		/**
		 * 屏幕大小
		 */
		int screenw = PafEntity.ViewCon.getScreenWidth(context);
		int h = PafEntity.ViewCon.getScreenHeight(context);

		/**
		 * 显示信息的TextView
		 */

		LinearLayout la_main = new LinearLayout(this);
		// The panel is 70% of the screen width and centred; a 1080-pixel-wide screen gives 756.
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
				(int) ((double) screenw * 0.7), RelativeLayout.LayoutParams.WRAP_CONTENT);
		pa.alignWithParent = true;
		pa.addRule(RelativeLayout.CENTER_IN_PARENT);
		String Infostr = "";
		if (contact != null) {
			Infostr += getString(R.string.smartService_service) + ":["
					+ contact.contactName + "]\n";
		}

		// The text after the first "," is what Locker.getStatus reads.
		String i = argmessage.substring(argmessage.indexOf(",") + 1);
		String SmartID = argmessage.substring(argmessage.indexOf("=") + 1,
				argmessage.indexOf(","));

		// View on this panel uses the video device bound to SmartID in the local database; if
		// FList.isContact cannot find it, addVedioView falls back to contact.
		VedioID = PafX7DB.SmartDB.SmartHouse
				.x7SmartGroups_GetBindedVedioBySmartID(SmartID);
		Infostr += Locker.getStatus(i);

		la_main.setLayoutParams(pa);
		la_main.setOrientation(LinearLayout.VERTICAL);
		la_main.setGravity(Gravity.CENTER);
		la_main.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);

		TextView tx_message = new TextView(this);
		tx_message.setText(Infostr);
		tx_message.setTextColor(Color.WHITE);
		tx_message.setGravity(Gravity.CENTER);
		tx_message.setTextSize(11f);
		// The message area is 10% of the screen height, for example 192 on a 1920-pixel screen.
		tx_message.setHeight((int) ((double) PafEntity.ViewCon
				.getScreenHeight(SmartDialog.this) * 0.1));
		la_main.addView(tx_message);
		LinearLayout ll_buttons = new LinearLayout(SmartDialog.this);
		LinearLayout.LayoutParams pa_ll_buttons = new LinearLayout.LayoutParams(
				(int) ((double) PafEntity.ViewCon
						.getScreenWidth(SmartDialog.this) * 0.7),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll_buttons.setLayoutParams(pa_ll_buttons);
		ll_buttons.setOrientation(LinearLayout.HORIZONTAL);
		ll_buttons.setGravity(Gravity.CENTER);

		TextView tx_Check = new TextView(SmartDialog.this);
		TextView tx_OpenLock = new TextView(SmartDialog.this);
		TextView tx_Cancel = new TextView(SmartDialog.this);
		// Each button is a third of the panel width and 6% of the screen height; 1080 by 1920
		// gives about 252 by 115.
		int tx_width = (int) ((double) screenw * 0.7/3.0);
		int tx_height = (int) ((double) h * 0.06);
		// One LayoutParams object is shared by all three buttons.
		LinearLayout.LayoutParams pa_ll_btn = new LinearLayout.LayoutParams(
				tx_width, tx_height);

		tx_Check.setLayoutParams(pa_ll_btn);
		tx_OpenLock.setLayoutParams(pa_ll_btn);
		tx_Cancel.setLayoutParams(pa_ll_btn);

		// Every click first stops the sound, then the view's tag picks the action.
		OnClickListener OC = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tags are set as Integer below, so toString gives "1", "2" or "3".
				int tag = Integer.parseInt(v.getTag().toString());
				if (soundplayer != null) {
					soundplayer.stop();
					soundplayer = null;
				}
				switch (tag) {
				case 1:// 查看
					// Adds the video view above the panel inside rl_main.
					addVedioView(rl_main);
					break;
				case 2:// 开锁
				{
					// DoOpenLock1 does not read its arguments; the open command is built from
					// AlarmingID in handler_alert.
					String SmartID = argmessage.substring(
							argmessage.indexOf("=") + 1,
							argmessage.indexOf(","));
					if (contact != null)
						DoOpenLock1(contact, SmartID);
				}
					break;
				case 3:// 返回
				{
					// Any running video call is ended before the screen closes.
					if (call != null) {
						call.reject();
						call.DoExit();
					}
					finish();
				}
				}
			}
		};

		tx_Check.setText(R.string.smartlock_alarm_vedio);
		tx_OpenLock.setText(R.string.smartlock_alarm_open);
		tx_Cancel.setText(R.string.cancel);
		tx_Check.setTextColor(Color.WHITE);
		tx_OpenLock.setTextColor(Color.WHITE);
		tx_Cancel.setTextColor(Color.WHITE);
		tx_Check.setTextSize(11f);
		tx_OpenLock.setTextSize(11f);
		tx_Cancel.setTextSize(11f);
		// Tags 1, 2 and 3 must match the switch cases in OC.
		tx_Check.setTag(1);
		tx_OpenLock.setTag(2);
		tx_Cancel.setTag(3);
		tx_Check.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);
		tx_OpenLock.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);
		tx_Cancel.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);
		tx_Check.setGravity(Gravity.CENTER);
		tx_OpenLock.setGravity(Gravity.CENTER);
		tx_Cancel.setGravity(Gravity.CENTER);

		tx_Check.setOnClickListener(OC);
		tx_OpenLock.setOnClickListener(OC);
		tx_Cancel.setOnClickListener(OC);

		ll_buttons.addView(tx_Check);
		// Open is added only when the message contains the marker q16 and the alarming ID did not
		// start with "0".
		if (argmessage.contains("q16")&&isSupportOpenDoor) {
			ll_buttons.addView(tx_OpenLock);
		}
		ll_buttons.addView(tx_Cancel);
		la_main.addView(ll_buttons);
		rl_main.addView(la_main);

	}

	/**
	 * Builds the alarm panel with View, Disarm and Cancel; parse failures here propagate to the
	 * caller's catch, which closes the screen.
	 */
	private void addSmartAlertName_Alarm(String argmessage) {
		/**
		 * 屏幕大小
		 */
		int screenw = PafEntity.ViewCon.getScreenWidth(context);
		int h = PafEntity.ViewCon.getScreenHeight(context);
		/**
		 * 显示信息的TextView
		 */

		LinearLayout la_main = new LinearLayout(this);
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
				(int) ((double) screenw * 0.7), RelativeLayout.LayoutParams.WRAP_CONTENT);
		pa.alignWithParent = true;
		pa.addRule(RelativeLayout.CENTER_IN_PARENT);
		String Infostr = "";
		if (contact != null) {
			Infostr += getString(R.string.smartService_service) + ":["
					+ contact.contactName + "]\n";
		}

		// Example: "a,1,b,2,0#0" gives type 1, group 2 and item 0, so the text shows the area for
		// group 2 from Utils.getDefenceAreaByGroup and channel 1, because item is shown plus one.
		int type = Integer.parseInt(argmessage.split("[,#]")[1]);
		if (type == 2) {
			Infostr += getString(R.string.alarm_info) + ":["
					+ getString(R.string.allarm_type2) + "]";
		} else {
			int group = Integer.parseInt(argmessage.split("[,#]")[3]);
			int item = Integer.parseInt(argmessage.split("[,#]")[4]);
			Infostr += getString(R.string.alarm_info) + ":["
					+ getString(R.string.area) + ":"
					+ Utils.getDefenceAreaByGroup(context, group) + "     "
					+ getString(R.string.channel) + ":" + (item + 1) + "]";
		}
		la_main.setLayoutParams(pa);
		la_main.setOrientation(LinearLayout.VERTICAL);
		la_main.setGravity(Gravity.CENTER);
		la_main.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);

		TextView tx_message = new TextView(this);
		tx_message.setText(Infostr);
		tx_message.setTextColor(Color.WHITE);
		tx_message.setGravity(Gravity.CENTER);
		tx_message.setTextSize(11f);
		tx_message.setHeight((int) ((double) PafEntity.ViewCon
				.getScreenHeight(SmartDialog.this) * 0.1));
		la_main.addView(tx_message);
		LinearLayout ll_buttons = new LinearLayout(SmartDialog.this);
		LinearLayout.LayoutParams pa_ll_buttons = new LinearLayout.LayoutParams(
				(int) ((double) PafEntity.ViewCon
						.getScreenWidth(SmartDialog.this) * 0.7),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll_buttons.setLayoutParams(pa_ll_buttons);
		ll_buttons.setOrientation(LinearLayout.HORIZONTAL);
		ll_buttons.setGravity(Gravity.CENTER);

		TextView tx_Check = new TextView(SmartDialog.this);
		TextView tx_OpenLock = new TextView(SmartDialog.this);
		TextView tx_Cancel = new TextView(SmartDialog.this);
		int tx_width = (int) ((double) screenw * 0.7/3.0);
		int tx_height = (int) ((double) h * 0.06);
		LinearLayout.LayoutParams pa_ll_btn = new LinearLayout.LayoutParams(
				tx_width, tx_height);

		tx_Check.setLayoutParams(pa_ll_btn);
		tx_OpenLock.setLayoutParams(pa_ll_btn);
		tx_Cancel.setLayoutParams(pa_ll_btn);

		OnClickListener OC = new OnClickListener() {

			@Override
			public void onClick(View v) {
				int tag = Integer.parseInt(v.getTag().toString());
				if (soundplayer != null) {
					soundplayer.stop();
					soundplayer = null;
				}
				switch (tag) {
				case 1:// 查看
					addVedioView(rl_main);
					break;
				case 2:// 撤防
				{
					String SmartID = argmessage.substring(
							argmessage.indexOf("=") + 1,
							argmessage.indexOf(","));
					// Disarm sends defence state 0 to the alarm's contact, when it is known.
					if (contact != null) {
						P2PHandler.getInstance().setRemoteDefence(
								contact.contactId, contact.contactPassword, 0);
					}
				}
					break;
				case 3:// 返回
				{
					if (call != null) {
						call.reject();
						call.DoExit();
					}
					if (soundplayer != null) {
						soundplayer.stop();
						soundplayer = null;
					}
					finish();
				}
				}
			}
		};

		tx_Check.setText(R.string.smartlock_alarm_vedio);
		tx_OpenLock.setText(R.string.no_defence);
		tx_Cancel.setText(R.string.cancel);
		tx_Check.setTextColor(Color.WHITE);
		tx_OpenLock.setTextColor(Color.WHITE);
		tx_Cancel.setTextColor(Color.WHITE);
		tx_Check.setTextSize(11f);
		tx_OpenLock.setTextSize(11f);
		tx_Cancel.setTextSize(11f);
		tx_Check.setTag(1);
		tx_OpenLock.setTag(2);
		tx_Cancel.setTag(3);
		tx_Check.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);
		tx_OpenLock.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);
		tx_Cancel.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);
		tx_Check.setGravity(Gravity.CENTER);
		tx_OpenLock.setGravity(Gravity.CENTER);
		tx_Cancel.setGravity(Gravity.CENTER);

		tx_Check.setOnClickListener(OC);
		tx_OpenLock.setOnClickListener(OC);
		tx_Cancel.setOnClickListener(OC);

		ll_buttons.addView(tx_Check);
		// Disarm is always shown on this panel, unlike Open on the other two.
		ll_buttons.addView(tx_OpenLock);
		ll_buttons.addView(tx_Cancel);
		la_main.addView(ll_buttons);
		rl_main.addView(la_main);
	}

	/**
	 * Builds the ring panel: type 3 shows the type-3 text with only View and Cancel, and any other
	 * type shows the somebody-out text and adds Open through DoOpenLock2.
	 */
	private void addSmartAlertName_VedioRing(String argmessage) {
		/**
		 * 屏幕大小
		 */
		int screenw = PafEntity.ViewCon.getScreenWidth(context);
		int h = PafEntity.ViewCon.getScreenHeight(context);
		/**
		 * 显示信息的TextView
		 */

		LinearLayout la_main = new LinearLayout(this);
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
				(int) ((double) screenw * 0.7), RelativeLayout.LayoutParams.WRAP_CONTENT);
		pa.alignWithParent = true;
		pa.addRule(RelativeLayout.CENTER_IN_PARENT);
		String Infostr = "";
		// Parsed before any view is made, so a bad field 1 throws to the caller's catch.
		int ookAlarmtype = Integer.parseInt(argmessage.split("[,#]")[1]);
		if (contact != null) {
			Infostr += getString(R.string.smartService_service) + ":["
					+ contact.contactName + "]\n";
		}

		if (ookAlarmtype == 3) {
			Infostr += context.getResources().getString(R.string.allarm_type3);
		} else {
			Infostr += context.getResources().getString(
					R.string.smartlock_alarm_somebodyout);
		}
		la_main.setLayoutParams(pa);
		la_main.setOrientation(LinearLayout.VERTICAL);
		la_main.setGravity(Gravity.CENTER);
		la_main.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);

		TextView tx_message = new TextView(this);
		tx_message.setText(Infostr);
		tx_message.setTextColor(Color.WHITE);
		tx_message.setGravity(Gravity.CENTER);
		tx_message.setTextSize(11f);
		tx_message.setHeight((int) ((double) PafEntity.ViewCon
				.getScreenHeight(SmartDialog.this) * 0.1));
		la_main.addView(tx_message);
		LinearLayout ll_buttons = new LinearLayout(SmartDialog.this);
		LinearLayout.LayoutParams pa_ll_buttons = new LinearLayout.LayoutParams(
				(int) ((double) PafEntity.ViewCon
						.getScreenWidth(SmartDialog.this) * 0.7),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll_buttons.setLayoutParams(pa_ll_buttons);
		ll_buttons.setOrientation(LinearLayout.HORIZONTAL);
		ll_buttons.setGravity(Gravity.CENTER);

		TextView tx_Check = new TextView(SmartDialog.this);
		TextView tx_OpenLock = new TextView(SmartDialog.this);
		TextView tx_Cancel = new TextView(SmartDialog.this);
		int tx_width = (int) ((double) screenw * 0.7 / 3.0);
		int tx_height = (int) ((double) h * 0.06);
		LinearLayout.LayoutParams pa_ll_btn = new LinearLayout.LayoutParams(
				tx_width, tx_height);

		tx_Check.setLayoutParams(pa_ll_btn);
		tx_OpenLock.setLayoutParams(pa_ll_btn);
		tx_Cancel.setLayoutParams(pa_ll_btn);

		OnClickListener OC = new OnClickListener() {

			@Override
			public void onClick(View v) {
				int tag = Integer.parseInt(v.getTag().toString());
				if (soundplayer != null) {
					soundplayer.stop();
					soundplayer = null;
				}
				switch (tag) {
				case 1:// 查看
					addVedioView(rl_main);
					break;
				case 2:// 开锁
					// DoOpenLock2 gets the same contact that its handler later reads from the
					// field.
					if (contact != null)
						DoOpenLock2(contact);
					break;
				case 3:// 返回
				{
					if (call != null) {
						call.reject();
						call.DoExit();
					}
					finish();
				}
				}
			}
		};

		tx_Check.setText(R.string.smartlock_alarm_vedio);
		tx_OpenLock.setText(R.string.smartlock_alarm_open);
		tx_Cancel.setText(R.string.cancel);
		tx_Check.setTextColor(Color.WHITE);
		tx_OpenLock.setTextColor(Color.WHITE);
		tx_Cancel.setTextColor(Color.WHITE);
		tx_Check.setTextSize(11f);
		tx_OpenLock.setTextSize(11f);
		tx_Cancel.setTextSize(11f);
		tx_Check.setTag(1);
		tx_OpenLock.setTag(2);
		tx_Cancel.setTag(3);
		tx_Check.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);
		tx_OpenLock.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);
		tx_Cancel.setBackgroundResource(R.drawable.smarttextbggroup_50b_3c);
		tx_Check.setGravity(Gravity.CENTER);
		tx_OpenLock.setGravity(Gravity.CENTER);
		tx_Cancel.setGravity(Gravity.CENTER);

		tx_Check.setOnClickListener(OC);
		tx_OpenLock.setOnClickListener(OC);
		tx_Cancel.setOnClickListener(OC);

		ll_buttons.addView(tx_Check);
		if (ookAlarmtype != 3) {
			ll_buttons.addView(tx_OpenLock);
		}
		ll_buttons.addView(tx_Cancel);
		la_main.addView(ll_buttons);
		rl_main.addView(la_main);
	}

	/**
	 * Adds a full-width 16:9 container at the top left of rl_main and shows the video call in it;
	 * a 1080-wide screen gives 1080 by 607, from integer division of 9720 by 16.
	 */
	private void addVedioView(RelativeLayout rl_AlertMain) {
		RelativeLayout rl_vedio = new RelativeLayout(context);
		rl_AlertMain.addView(rl_vedio);
		rl_vedio.setVisibility(View.VISIBLE);
		int w = PafEntity.ViewCon.getScreenWidth(context);
		int h = w * 9 / 16;
		RelativeLayout.LayoutParams pa_vedio = new RelativeLayout.LayoutParams(
				w, h);
		rl_vedio.setLayoutParams(pa_vedio);
		pa_vedio.alignWithParent = true;
		pa_vedio.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		pa_vedio.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Prefers the contact for VedioID and falls back to the alert's contact; with neither, the
		// empty container is left in place.
		Contact Viewcontact = FList.isContact(VedioID);
		if (Viewcontact == null) {
			Viewcontact = contact;
		}
		if (Viewcontact == null) {
			return;
		}
		// Any earlier call is rejected and exited first, so only one Call_smart is held in call.
		if (call != null) {
			call.reject();
			call.DoExit();
		}
		call = new Call_smart(context, Viewcontact.contactId);
		call.show(rl_vedio);
	}

	/**
	 * Shows a masked password dialog of at most 20 characters whose result goes to handler_alert.
	 */
	private void DoOpenLock1(final Contact cont, final String SmartID) {

		CusInputDialog cusalert = new CusInputDialog(context);
		cusalert.resetMaxLenght(20);
		cusalert.resetisPassword(true);
		cusalert.initilize(handler_alert, getString(R.string.smartlock_alert_open),
				getString(R.string.input_monitor_pwd));

	}

	/**
	 * Shows the same password dialog, but with a handler made for this call that sends the unlock
	 * command when the password matches.
	 */
	private void DoOpenLock2(Contact cont) {

		Handler handler_VedioRing = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// msg.obj holds the entered text, turned into the stored form by EntryPassword
					// before the comparison.
					String str = msg.obj.toString();
					String psd = P2PHandler.getInstance().EntryPassword(str);
					// Uses the field contact, not the argument; Open asks only when it is known.
					if (psd.equals(contact.contactPassword)) {
						// The command text is sent unchanged through sendCustomCmd, then
						// setGPIO1_0 is called for the same contact.
						String cmd = "IPC1anerfa:unlock";
						P2PHandler.getInstance().sendCustomCmd(
								contact.contactId, contact.contactPassword,
								cmd);
						P2PHandler.getInstance().setGPIO1_0(
								contact.contactId, contact.contactPassword);
					}
					else {
						Toast.makeText(context, R.string.password_error,
								Toast.LENGTH_SHORT).show();
					}
					break;

				}
				return false;
			}
		});

		CusInputDialog cusalert = new CusInputDialog(context);
		cusalert.resetMaxLenght(20);
		cusalert.resetisPassword(true);
		cusalert.initilize(handler_VedioRing, getString(R.string.smartlock_alert_open),
				getString(R.string.input_monitor_pwd));
	}

	@Override
	public int getActivityInfo_2() {
		return 0;
	}

	private Context context;
	/**
	 * Set on the main thread for IDs above 255 and on the worker thread otherwise; null until a
	 * contact is found.
	 */
	private Contact contact;
	private Map<String, String> LocalIDS = new HashMap<String, String>();
	/**
	 * Filled in onCreate for types other than 0 and 3; handler_alert sends it in the open command.
	 */
	private String AlarmingID = "";
	private Map<String, String> AlarmingIDs;
	private Boolean isSupportOpenDoor = true;
	/**
	 * -1 until onCreate reads the extra.
	 */
	private int AlarmType = -1;
	private String VedioID = "";
	/**
	 * The single video call; replaced in addVedioView, ended on Cancel and in onDestroy.
	 */
	private Call_smart call;
	/**
	 * The current sound; each new PafSoundPlayer replaces it, and buttons and onDestroy stop it
	 * and clear it.
	 */
	private PafSoundPlayer soundplayer;

	/******************************************* Handler列表 *********************************************/

	Handler handler_alert = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String str = msg.obj.toString();
				String psd = P2PHandler.getInstance().EntryPassword(str);
				// The input is compared in the form returned by EntryPassword against the stored
				// contactPassword. Open asks only when contact is known.
				if (psd.equals(contact.contactPassword)) {
					// A new PAF1001WS4Phone is made for each send and carries the open payload for
					// AlarmingID to the contact.
					PAF1001WS4Phone ws = new PAF1001WS4Phone();
					ws.sendCusData(contact.contactId, contact.contactPassword,
							x7SmartProtocol.Locker.open(AlarmingID));
				} else {
					Toast.makeText(context, R.string.password_error,
							Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}

			return false;
		}
	});

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isShowing = false;
		if (soundplayer != null) {
			soundplayer.stop();
			soundplayer = null;
		}
		if (call != null) {
			call.reject();
			call.DoExit();
			call = null;
		}
	}

	/**
	 * Full-screen root that is also stored in rl_main, so the panels and the video view can add to
	 * it later.
	 */
	private RelativeLayout MainView() {
		rl_main = new RelativeLayout(this);
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_main.setLayoutParams(pa);
		rl_main.setBackgroundResource(R.drawable.background);
		return rl_main;
	}

	private RelativeLayout rl_main;

	/**
	 * Ring for five when code contains q16 or k10, otherwise alarm for ten; for example a code
	 * containing k10 plays the ring.
	 */
	private void playSound(String code) {
		soundplayer = new PafSoundPlayer(SmartDialog.this);
		if (code.contains("q16") || code.contains("k10")) {
			soundplayer.play(R.raw.ring, 5);
		} else {
			soundplayer.play(R.raw.alarm, 10);
		}
	}

}
