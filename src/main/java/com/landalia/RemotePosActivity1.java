/*
 * Runs a live video monitor session with one remote camera device and turns the user's taps into
 * device commands sent through P2PHandler. onCreate reads the device id, password and type from
 * the launching Intent. It registers mReceiver, then asks the device to check the password and
 * send its settings. Taps send commands for video quality, preset motor positions, arming, GPIO
 * switches, the lamp, direction, talk-back and door unlock. The device's replies come back as
 * broadcasts, which update flags such as isDefenceOn, lamp_switch, current_video_mode and
 * AudioType, and refresh the views. reject() is the single exit, guarded by isReject, and
 * onDestroy undoes what onCreate set up.
 */
package com.landalia;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.data.Contact;
import com.landalia.global.Constants;
import com.landalia.global.FList;
import com.landalia.global.MyApp;
import com.landalia.utils.PhoneWatcher;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.MyInputPassDialog;
import com.landalia.widget.NormalDialog;
import com.p2p.core.BaseMonitorActivity;
import com.p2p.core.P2PHandler;
import com.p2p.core.P2PView;
import com.prilevio.R;
import com.x7.smartActivity.X7Smart;

import java.util.ArrayList;
import java.util.List;

/**
 * 预置点
 * 
 * 
 */
public class RemotePosActivity1 extends BaseMonitorActivity implements
		android.view.View.OnClickListener,
		android.view.View.OnLongClickListener {

	LinearLayout Pos_Set, layout_voice_state;
	LinearLayout Pos_Call;
	Button bt_left, bt_right, bt_top, bt_bottom, Pos_set, Pos_call, fances_set,
			choose_video_format;

	LinearLayout layout_gpio;
	ScrollView scr_Fances;

	TextView Pos_set_one, Pos_set_two, Pos_set_three, Pos_set_four,
			Pos_set_five;
	TextView Pos_call_one, Pos_call_two, Pos_call_three, Pos_call_four,
			Pos_call_five;

	RelativeLayout control_bottom, tv_on1, tv_on2, tv_on3, tv_off1, tv_off2,
			tv_off3;
	RelativeLayout layout_arrow;
	ImageView steering_wheel, send_voice, voice_state, img_arrow, defence_state;
	LinearLayout control_top;
	RelativeLayout layout_telescopic, layout_steering_wheel;

	ImageView open_door, screenshot, hungup, close_voice;

	/**
	 * Set by regFilter and checked in onDestroy, so the receiver is only unregistered if it was
	 * registered.
	 */
	boolean isRegFilter = false;

	/**
	 * True while the speaker button shows the muted icon. Both the close_voice click and the
	 * volume keys in dispatchKeyEvent change it.
	 */
	boolean mIsCloseVoice = false;
	AudioManager mAudioManager = null;
	/**
	 * Upper bound used by dispatchKeyEvent to clamp mCurrentVolume. It is read once in onCreate.
	 */
	int mMaxVolume;
	/**
	 * Music-stream volume captured in onCreate, before any muting, and then tracked by the volume
	 * keys. It is written back to the stream on unmute and again in onDestroy.
	 */
	int mCurrentVolume;

	/**
	 * Indexed directly by the numeric view tag in switchVisibity. An index outside the list
	 * throws, and that method catches it.
	 */
	ArrayList<RelativeLayout> allDefence_Area = new ArrayList<RelativeLayout>();
	ArrayList<LinearLayout> allDefence_Area_Contant = new ArrayList<LinearLayout>();

	/**
	 * Indexed [area][channel] from tags of the form "area-channel", so area must be 0..8 and
	 * channel 0..7. Any other value throws ArrayIndexOutOfBoundsException.
	 */
	RelativeLayout[][] allDefence_AreaContent = new RelativeLayout[9][8];
	ImageView[][] allDefence_AreaContent_ImageView = new ImageView[9][8];

	int _AlarmType;
	/**
	 * These four values are sent with every alarm preset request. _DefenceArea is 1-based here,
	 * because the messages send _DefenceArea - 1.
	 */
	int _AlarmOrDefence = 1;
	int _DeleteOrAddid = 0;

	int _DefenceArea;
	int _Channel;

	boolean isControlShow = true;
	boolean isReject = false;
	String callId;
	String password;
	TextView text_number;

	TextView video_mode_hd;
	TextView video_mode_sd;
	TextView video_mode_ld;

	ProgressBar progressBarLamp;
	TextView txLamp;

	RelativeLayout rlLampControl;

	/**
	 * Holds the lamp state requested by the last rl_lamp click until the SET_LAMP_STATUS reply
	 * arrives. On success that reply copies it into lamp_switch.
	 */
	int cur_modify_lamp_state;// 1:开灯中 ,0:关灯中
	/**
	 * Last known lamp state. 1 shows the "关灯" label and 0 shows "开灯". rl_lamp clicks request the
	 * other state.
	 */
	int lamp_switch;

	boolean isHD = false;
	boolean isShowVideo = false;
	boolean isOpenSteerWheel = true;
	/**
	 * 7, 5 and 6 are the values updateVideoModeText maps to the HD, SD and LD labels.
	 */
	int current_video_mode;

	/**
	 * Taken from the launching Intent. When true, the door button is shown, talk-back starts
	 * automatically, and connect/disconnect custom commands bracket the session.
	 */
	boolean isSurpportOpenDoor;

	int type;
	int contactType;
	Context mContext;

	private String NewMessageDeviceID;
	/**
	 * Command code passed to sendCtlCmd together with one of the four direction options below.
	 */
	int USR_CMD_CAR_DIR_CTL = 7;
	private final int USR_CMD_OPTION_CAR_TURN_LEFT = 0;
	private final int USR_CMD_OPTION_CAR_TURN_RIGHT = 1;
	private final int USR_CMD_OPTION_CAR_TURN_FORWARD = 2;
	private final int USR_CMD_OPTION_CAR_TURN_BACK = 3;// 方向盘控方向

	/**
	 * Set to 1 by the RET_GET_AUDIO_DEVICE_TYPE reply. At 1, the push-to-talk touch listener
	 * returns false at once and ignores presses.
	 */
	int AudioType;// 音频的获取0为视频，1为双向对讲
	private Handler mhandler = new Handler();

	int[] location1 = new int[2];
	int[] location2 = new int[2];
	int[] location3 = new int[2];

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The order of steps matters here. The monitor id is set before initComponent, which builds
	 * the P2PView. regFilter runs before checkPassword and getNpcSettings so that their broadcast
	 * replies reach mReceiver. The stream volume is read before the user can mute, so onDestroy
	 * can restore it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		P2PConnect.setPlaying(true);
		Window win = getWindow();
		// Lets the video window appear over the lock screen, wake the display and keep it on for
		// the whole session.
		win.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_video);

		// Missing extras fall back to -1 or false. With -1, none of the contactType special cases
		// in initComponent apply.
		type = getIntent().getIntExtra("type", -1);
		contactType = getIntent().getIntExtra("contactType", -1);
		callId = getIntent().getStringExtra("callId");
		password = getIntent().getStringExtra("password");
		isSurpportOpenDoor = getIntent().getBooleanExtra("isSurpportOpenDoor",
				false);
		mContext = this;

		P2PConnect.setMonitorId(callId);

		SettingListener.setMonitorID(callId);

		initComponent();
		regFilter();

		P2PHandler.getInstance().checkPassword(callId, password);
		startWatcher();
		if (mAudioManager == null) { // 取最开始的音量值
			mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		}
		mCurrentVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		mMaxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		P2PHandler.getInstance().getNpcSettings(callId, password);

		Log.i("dxsmonitor", "contactType-->" + contactType

		+ "isSurpportOpenDoor-->" + isSurpportOpenDoor);
	}

	@Override
	public void onHomePressed() {
		super.onHomePressed();
		reject();
	}

	/**
	 * Created in startWatcher and stopped in onDestroy.
	 */
	PhoneWatcher mPhoneWatcher;

	/**
	 * An incoming phone call ends the monitor through reject(), the same path as the hang-up
	 * button.
	 */
	private void startWatcher() {
		mPhoneWatcher = new PhoneWatcher(mContext);
		mPhoneWatcher
				.setOnCommingCallListener(new PhoneWatcher.OnCommingCallListener() {
					public void onCommingCall() {
						reject();
					}
				});
		mPhoneWatcher.startWatcher();
	}

	/**
	 * Must run after setContentView, since every lookup reads the inflated activity_video layout.
	 * It also picks the starting video mode, shows the door and HD options where supported, and
	 * chooses how the talk button behaves.
	 */
	public void initComponent() {
		pView = (P2PView) findViewById(R.id.pView);
		initP2PView(P2PConnect.getCurrentDeviceType());
		// Starts muted. Only speak(), the touch listener or the audio-type reply turn the
		// microphone path on.
		setMute(true);

		open_door = (ImageView) findViewById(R.id.open_door);
		screenshot = (ImageView) findViewById(R.id.take_screenshot);
		hungup = (ImageView) findViewById(R.id.reject);
		close_voice = (ImageView) findViewById(R.id.close_voice);
		steering_wheel = (ImageView) findViewById(R.id.steering_wheel);
		control_bottom = (RelativeLayout) findViewById(R.id.rela_control_bottom);
		control_top = (LinearLayout) findViewById(R.id.layout_videoformat);
		layout_voice_state = (LinearLayout) findViewById(R.id.layout_voice_state);
		send_voice = (ImageView) findViewById(R.id.send_voice);
		voice_state = (ImageView) findViewById(R.id.voice_state);
		defence_state = (ImageView) findViewById(R.id.defence_state);

		video_mode_hd = (TextView) findViewById(R.id.video_mode_hd);
		video_mode_sd = (TextView) findViewById(R.id.video_mode_sd);
		video_mode_ld = (TextView) findViewById(R.id.video_mode_ld);

		Pos_Set = (LinearLayout) findViewById(R.id.layout_pos_set);
		Pos_Call = (LinearLayout) findViewById(R.id.layout_pos_call);
		Pos_set_one = (TextView) findViewById(R.id.pos_set_one);
		Pos_set_two = (TextView) findViewById(R.id.pos_set_two);
		Pos_set_three = (TextView) findViewById(R.id.pos_set_three);
		Pos_set_four = (TextView) findViewById(R.id.pos_set_four);
		Pos_set_five = (TextView) findViewById(R.id.pos_set_five);

		Pos_call_one = (TextView) findViewById(R.id.pos_call_one);
		Pos_call_two = (TextView) findViewById(R.id.pos_call_two);
		Pos_call_three = (TextView) findViewById(R.id.pos_call_three);
		Pos_call_four = (TextView) findViewById(R.id.pos_call_four);
		Pos_call_five = (TextView) findViewById(R.id.pos_call_five);

		scr_Fances = (ScrollView) findViewById(R.id.scr_Fances);

		layout_steering_wheel = (RelativeLayout) findViewById(R.id.layout_steering_wheel);
		bt_top = (Button) findViewById(R.id.bt_top);
		bt_bottom = (Button) findViewById(R.id.bt_bottom);
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		choose_video_format = (Button) findViewById(R.id.choose_video_format);

		Pos_set = (Button) findViewById(R.id.pos_set);
		Pos_call = (Button) findViewById(R.id.pos_call);
		fances_set = (Button) findViewById(R.id.fances_set);

		tv_on1 = (RelativeLayout) findViewById(R.id.tv_on1);
		tv_on2 = (RelativeLayout) findViewById(R.id.tv_on2);
		tv_on3 = (RelativeLayout) findViewById(R.id.tv_on3);

		tv_off1 = (RelativeLayout) findViewById(R.id.tv_off1);
		tv_off2 = (RelativeLayout) findViewById(R.id.tv_off2);
		tv_off3 = (RelativeLayout) findViewById(R.id.tv_off3);

		layout_gpio = (LinearLayout) findViewById(R.id.layout_gpio);
		layout_telescopic = (RelativeLayout) findViewById(R.id.layout_telescopic);
		layout_arrow = (RelativeLayout) findViewById(R.id.layout_arrow);
		img_arrow = (ImageView) findViewById(R.id.img_arrow);

		// 220 of 255 makes these panel backgrounds about 86% opaque, so the video stays faintly
		// visible behind them.
		layout_gpio.getBackground().setAlpha(220);
		layout_arrow.getBackground().setAlpha(220);

		text_number = (TextView) findViewById(R.id.text_number);
		text_number.setText(getResources().getString(R.string.current_number)
				+ " " + P2PConnect.getNumber());
		// Devices with contactType 2 start at mode 6 (LD). Other devices use the mode stored in
		// P2PConnect.
		if (contactType == 2) {
			current_video_mode = 6;
			Log.e("devicetype", "devicetype=npc");

		} else {
			current_video_mode = P2PConnect.getMode();
			Log.e("devicetype", "devicetype=其它");

		}

		// The connect custom command sent here is paired with the disconnect command sent in
		// reject().
		if (isSurpportOpenDoor) {
			open_door.setVisibility(View.VISIBLE);
			String cmd_connect = "IPC1anerfa:connect";
			P2PHandler.getInstance().sendCustomCmd(callId, password,
					cmd_connect);
		} else {
			open_door.setVisibility(View.GONE);
		}
		updateVideoModeText(current_video_mode);

		// The HD choice is only offered when the current device type is 7. SD and LD are always
		// visible.
		if (P2PConnect.getCurrentDeviceType() == 7) {
			video_mode_hd.setVisibility(View.VISIBLE);
		} else {
			video_mode_hd.setVisibility(View.GONE);
		}
		rlLampControl = (RelativeLayout) findViewById(R.id.rl_lamp);
		txLamp = (TextView) findViewById(R.id.tx_lamp);
		progressBarLamp = (ProgressBar) findViewById(R.id.progress_bar_lamp);

		rlLampControl.setOnClickListener(this);

		// The frame animation is started from a pre-draw callback so that it begins once the view
		// is being drawn. The callback returns true so drawing is never cancelled. It runs before
		// every draw, calling start() again each time.
		AnimationDrawable anim = (AnimationDrawable) voice_state.getDrawable();
		ViewTreeObserver.OnPreDrawListener opdl = new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				anim.start();
				return true;
			}
		};
		voice_state.getViewTreeObserver().addOnPreDrawListener(opdl);
		// Three talk-button modes. Doorbells (type 5) without door support toggle talking by
		// click. Door-capable devices also toggle by click and are clicked twice at once: the
		// first click calls speak(), and the second stops talking and posts mrunnable. mrunnable's
		// one-time performClick then starts speaking again. All other devices use push-to-talk
		// through the touch listener.
		if (contactType == 5 || isSurpportOpenDoor) {
			if (contactType == 5 && !isSurpportOpenDoor)// 门铃设备
				send_voice.setOnClickListener(this);
			else if (isSurpportOpenDoor) {// 设备支持开门指令
				send_voice.setOnClickListener(this);
				send_voice.performClick();
				send_voice.performClick();
			}
		} else {
			send_voice.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					Log.e("bug", "" + event.getAction());
					if (AudioType == 1) {
						return false;
					}
					// ACTION_DOWN unmutes and shows the talking indicator, and ACTION_UP mutes
					// again. ACTION_MOVE falls through to default and returns false, so only down
					// and up are consumed.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:// 按下
						hideVideoFormat();

						Pos_Set.setVisibility(View.GONE);
						Pos_Call.setVisibility(View.GONE);

						layout_voice_state.setVisibility(View.VISIBLE);
						send_voice
								.setBackgroundResource(R.drawable.voice_speak_press);

						setMute(false);
						break;
					case MotionEvent.ACTION_UP:// 松开
						layout_voice_state.setVisibility(View.GONE);
						send_voice.setBackgroundResource(R.drawable.intercept);

						setMute(true);
						break;
					case MotionEvent.ACTION_MOVE:

					default:
						return false;
					}
					return true;
				}

			});

		}

		screenshot.setOnClickListener(this);
		hungup.setOnClickListener(this);
		close_voice.setOnClickListener(this);
		video_mode_hd.setOnClickListener(this);
		video_mode_sd.setOnClickListener(this);
		video_mode_ld.setOnClickListener(this);
		steering_wheel.setOnClickListener(this);
		bt_top.setOnClickListener(this);
		bt_bottom.setOnClickListener(this);
		bt_left.setOnClickListener(this);
		bt_right.setOnClickListener(this);
		open_door.setOnClickListener(this);

		tv_on1.setOnClickListener(this);
		tv_on2.setOnClickListener(this);
		tv_on3.setOnClickListener(this);
		tv_off1.setOnClickListener(this);
		tv_off2.setOnClickListener(this);
		tv_off3.setOnClickListener(this);
		layout_arrow.setOnClickListener(this);
		defence_state.setOnClickListener(this);
		choose_video_format.setOnClickListener(this);

		Pos_set.setOnClickListener(this);
		Pos_call.setOnClickListener(this);
		fances_set.setOnClickListener(this);

		Pos_set_one.setOnClickListener(this);
		Pos_set_two.setOnClickListener(this);
		Pos_set_three.setOnClickListener(this);
		Pos_set_four.setOnClickListener(this);
		Pos_set_five.setOnClickListener(this);

		Pos_call_one.setOnClickListener(this);
		Pos_call_two.setOnClickListener(this);
		Pos_call_three.setOnClickListener(this);
		Pos_call_four.setOnClickListener(this);
		Pos_call_five.setOnClickListener(this);
	}

	/**
	 * The first argument 0 asks the device to move to the stored preset, while setRemotePos sends
	 * 1 to store the current position. The RET_SET_POS reply is reported by doPos using
	 * _selectedPos, so that field must still hold the same slot when the reply arrives.
	 */
	private void callRemotePos() {
		P2PHandler
				.getInstance()
				.sMesgPresetMotorPos(
						callId,
						password,
						Constants.YG_MESSAGES.resetRemotePos(
								0, _selectedPos));
	}

	private void setRemotePos() {
		P2PHandler
				.getInstance()
				.sMesgPresetMotorPos(
						callId,
						password,
						Constants.YG_MESSAGES.resetRemotePos(1,
								_selectedPos));
	}

	/**
	 * Static, so the slot index is shared by every instance of this activity. It holds 0..4 for
	 * the five preset buttons.
	 */
	private static int _selectedPos = 0;

	/**
	 * Does nothing when _DefenceArea is 0 or negative. Otherwise it converts the area to the
	 * device's 0-based index, for example _DefenceArea 3 is sent as 2, with the given preset slot.
	 */
	private void setRemotewithDefence(int posnum) {
		if (_DefenceArea > 0) {
			P2PHandler
					.getInstance()
					.sMesgSetAlarmPresetMotorPos(
							callId,
							password,
							Constants.YG_MESSAGES.resetAlarmRemotePos(
									_AlarmOrDefence, _AlarmType,
									_DefenceArea - 1, _Channel, posnum));
		}

	}

	/**
	 * Same guard and area conversion as setRemotewithDefence. It asks for the preset bound to the
	 * current area and _Channel, always passing slot 0. The answer comes back as
	 * RET_SET_DEFENCEWITHPOS.
	 */
	private void GetRemotewithDefence() {
		if (_DefenceArea > 0) {
			P2PHandler
					.getInstance()
					.sMesgGetAlarmPresetMotorPos(
							callId,
							password,
							Constants.YG_MESSAGES
									.regetAlarmRemotePos(_AlarmOrDefence,
											_AlarmType, _DefenceArea - 1,
											_Channel, 0));
		}

	}

	/**
	 * Expects a tag "area-channel". For example, "2-5" toggles the mark at [2][5] between VISIBLE
	 * and GONE. A tag without '-' returns false. Non-numeric parts throw NumberFormatException to
	 * the caller, which doClick catches.
	 */
	private Boolean switchDeleteOrAdd(String tag) {
		if (!tag.contains("-")) {
			return false;
		}
		String[] tags = tag.split("-");
		int tempDefence = Integer.parseInt(tags[0]);
		int tempContant = Integer.parseInt(tags[1]);

		if (allDefence_AreaContent_ImageView[tempDefence][tempContant]
				.getVisibility() == View.VISIBLE) {
			allDefence_AreaContent_ImageView[tempDefence][tempContant]
					.setVisibility(View.GONE);
		} else {
			allDefence_AreaContent_ImageView[tempDefence][tempContant]
					.setVisibility(View.VISIBLE);
		}

		return true;

	}

	/**
	 * Treats the tag as an index into allDefence_Area_Contant. Any failure, such as a non-numeric
	 * tag or an out-of-range index, returns false so onClick can try doClick next. Opening a row
	 * queries all 8 channels in turn, leaving _Channel at 7 afterwards. Closing a row sends
	 * nothing.
	 */
	private Boolean switchVisibity(String tag) {

		try {
			int tempIndex = Integer.parseInt(tag);
			LinearLayout obj = allDefence_Area_Contant.get(tempIndex);
			_DefenceArea = tempIndex;

			if (obj.getVisibility() == View.GONE) {
				obj.setVisibility(View.VISIBLE);
				for (int i = 0; i < 8; i++) {
					_Channel = i;
					GetRemotewithDefence();
				}
			} else {
				obj.setVisibility(View.GONE);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Parses "area-channel" into _DefenceArea and _Channel, binds that pair to the currently
	 * selected preset, then toggles its mark locally. The device's answer later corrects the mark
	 * through doDefenceWithPOS. It returns false on every path, so onClick's default case simply
	 * breaks.
	 */
	private Boolean doClick(String tag) {
		if (!tag.contains("-")) {
			return false;
		}
		String[] tags = tag.split("-");
		try {
			_DefenceArea = Integer.parseInt(tags[0]);
			_Channel = Integer.parseInt(tags[1]);

			setRemotewithDefence(_selectedPos);

			switchDeleteOrAdd(tag);

		} catch (Exception e) {
			/**
			 * 参数格式错误或越界
			 */
			return false;
		}
		return false;

	}

	/**
	 * 是否为灯泡 ，true 为：亮 。false为灭
	 * 
	 * 
	 * @param defence
	 * @param buttonNum
	 * @param isLight
	 * 
	 */
	private void switchDefencesInfo(int defence, int buttonNum, Boolean isLight) {

		if (isLight) {
			allDefence_AreaContent_ImageView[defence][buttonNum]
					.setVisibility(View.VISIBLE);
			allDefence_AreaContent_ImageView[defence][buttonNum]
					.setTag("ImgViewDel");

		} else {
			allDefence_AreaContent_ImageView[defence][buttonNum]
					.setVisibility(View.GONE);
			allDefence_AreaContent_ImageView[defence][buttonNum]
					.setTag("ImgViewAdd");
		}

	}

	/**
	 * Defers the view's orientation update by 500 ms through mHandler, rather than doing it inside
	 * the callback.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.e("my", "onConfigurationChanged:" + newConfig);
		int orientation = newConfig.orientation;
		mHandler.sendEmptyMessageDelayed(0, 500);
	}

	/**
	 * Every message, whatever its content, makes the video view re-read the screen orientation.
	 */
	public Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			pView.updateScreenOrientation();
			return false;
		}

	});

	// the device's replies and the alarms reach the screen through mReceiver
	void regFilter() {
		// Screen-off ends the session like a reject. Every other action shares the app's action
		// prefix and is one of the device replies handled in mReceiver.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		for (String action : new String[] { "P2P_REJECT", "P2P_MONITOR_NUMBER_CHANGE", "P2P_RESOLUTION_CHANGE",
				"RET_CUSTOM_CMD_DISCONNECT", "RET_DEVICE_NOT_SUPPORT", "ACK_RET_SET_GPIO", "ACK_RET_SET_GPIO1_0",
				"RET_SET_GPIO", "RET_GET_AUDIO_DEVICE_TYPE", "RET_GET_REMOTE_DEFENCE", "ACK_RET_GET_NPC_SETTINGS",
				"ACK_RET_CHECK_PASSWORD", "SET_LAMP_STATUS", "ACK_SET_LAMP_STATUS", "GET_LAMP_STATUS",
				"MONITOR_NEWDEVICEALARMING", "RET_SET_DEFENCEWITHPOS", "RET_SET_POS" })
			filter.addAction("com.prilevio." + action);
		// Registered on the activity's own context and released in onDestroy.
		mContext.registerReceiver(mReceiver, filter);
		isRegFilter = true;
	}

	/**
	 * Dispatches on the exact action string. reject() is guarded by isReject, so reject,
	 * screen-off and disconnect arriving together finish the activity only once.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("com.prilevio.P2P_REJECT")) {
				reject();
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				reject();
			} else if (intent
					.getAction()
					.equals("com.prilevio.P2P_MONITOR_NUMBER_CHANGE")) {
				// The "number" extra only gates the update. The count shown is read from
				// P2PConnect.
				int number = intent.getIntExtra("number", -1);
				if (number != -1) {
					text_number.setText(getResources().getString(
							R.string.current_number)
							+ " " + P2PConnect.getNumber());
				}
			} else if (intent
					.getAction()
					.equals("com.prilevio.P2P_RESOLUTION_CHANGE")) {
				// A mode of -1, meaning the extra is missing, is ignored, so the label keeps the
				// last known mode.
				int mode = intent.getIntExtra("mode", -1);
				if (mode != -1) {
					current_video_mode = mode;
					updateVideoModeText(current_video_mode);
				}
			} else if (intent
					.getAction()
					.equals("com.prilevio.RET_CUSTOM_CMD_DISCONNECT")) {
				reject();
			} else if (intent
					.getAction()
					.equals("com.prilevio.RET_DEVICE_NOT_SUPPORT")) {
				T.showShort(mContext, R.string.tips_device_not_support);
			} else if (intent.getAction().equals(
					"com.prilevio.ACK_RET_SET_GPIO")
					|| intent.getAction().equals(
							"com.prilevio.ACK_RET_SET_GPIO1_0")) {
			} else if (intent.getAction().equals(
					"com.prilevio.RET_SET_GPIO")) {
				// 0, 255, 86 and 87 each select their own toast. Any other result is only logged.
				int result = intent.getIntExtra("result", -1);
				Log.e("result", "result=" + result);
				if (result == 0) {
					T.showShort(mContext, R.string.help_start_gpio_success);
				} else if (result == 255) {
					T.showShort(mContext, R.string.help_net_error_set_gpio);
				} else if (result == 86) {
					T.showShort(mContext,
							R.string.help_set_gpio_control_method_error);
				} else if (result == 87) {
					T.showShort(mContext, R.string.help_set_gpio_model_error);
				}

			} else if (intent.getAction().equals(
					"com.prilevio.RET_GET_AUDIO_DEVICE_TYPE")) {

				// This local type shadows the field of the same name. A reply of 1 turns on
				// talk-back for the whole session: audio is unmuted and isSpeak is set, which also
				// stops single taps from hiding the controls.
				int type = intent.getIntExtra("type", -1);
				if (type == 1) {
					AudioType = 1;
					layout_voice_state.setVisibility(View.VISIBLE);
					setMute(false);
					isSpeak = true;
				}

			} else if (intent.getAction().equals(
					"com.prilevio.RET_GET_REMOTE_DEFENCE")) {

				// Replies for other devices are ignored. A state of 1 marks the device as armed,
				// and anything else marks it unarmed.
				int state = intent.getIntExtra("state", -1);
				String contactId = intent.getStringExtra("contactId");
				if (contactId.equals(callId)) {
					if (state == 1) {
						isDefenceOn = true;
						defence_state
								.setBackgroundResource(R.drawable.defence_activit);
					} else {
						isDefenceOn = false;
						defence_state
								.setBackgroundResource(R.drawable.defence_press);
					}
				}

			} else if (intent.getAction().equals(
					"com.prilevio.ACK_RET_GET_NPC_SETTINGS")) {
				// 9999 is forwarded as a CONTROL_SETTING_PWD_ERROR broadcast. 9998 is logged as a
				// network error and the request is sent again. Other results are ignored.
				int result = intent.getIntExtra("result", -1);
				if (result == 9999) {
					Intent i = new Intent();
					i.setAction("com.prilevio.CONTROL_SETTING_PWD_ERROR");
					mContext.sendBroadcast(i);
				} else if (result == 9998) {
					Log.e("my", "net error resend:get npc settings");
					P2PHandler.getInstance().getNpcSettings(callId, password);
				}
			} else if (intent.getAction().equals(
					"com.prilevio.ACK_RET_CHECK_PASSWORD")) {
				// 9997 shows the arm button and 9996 hides it. 9998 repeats the password check.
				// Other results leave the button as it is.
				int result = intent.getIntExtra("result", -1);
				if (result == 9997) {
					defence_state.setVisibility(View.VISIBLE);
				} else if (result == 9998) {
					P2PHandler.getInstance().checkPassword(callId, password);
				} else if (result == 9996) {
					defence_state.setVisibility(View.GONE);
				}

			} else if (intent
					.getAction()
					.equals("com.prilevio.SET_LAMP_STATUS")) {
				// On result 0 the requested state is committed: cur_modify_lamp_state 0 gives
				// lamp_switch 0 and label "开灯", and 1 gives lamp_switch 1 and "关灯". showLampState
				// runs on both paths so the button leaves its progress state either way.
				int result = intent.getIntExtra("result", -1);
				Log.i("dxslamp", "result1-->" + result);
				if (result == 0) {
					if (cur_modify_lamp_state == 0) {// 0:开灯 1：关灯
						lamp_switch = 0;
						txLamp.setText("开灯");
					} else {
						lamp_switch = 1;
						txLamp.setText("关灯");
					}
					showLampState();
					T.showShort(mContext, R.string.set_lamp_status_success);

				} else {
					showLampState();
					T.showShort(mContext, R.string.set_lamp_status_failure);
				}
			} else if (intent
					.getAction()
					.equals("com.prilevio.ACK_SET_LAMP_STATUS")) {
				int result = intent.getIntExtra("result", -1);
				Log.i("dxslamp", "result2-->" + result);
			} else if (intent
					.getAction()
					.equals("com.prilevio.GET_LAMP_STATUS")) {
				// Any result other than -1 reveals the lamp control. Only 1 counts as state 1, and
				// every other value, including -1, is treated as state 0.
				int result = intent.getIntExtra("result", -1);
				if (result != -1) {
					rlLampControl.setVisibility(View.VISIBLE);
				} else {
					rlLampControl.setVisibility(View.GONE);
				}
				Log.i("dxslamp", "result3-->" + result);
				if (result == 1) {// 0:开灯 1：关灯
					lamp_switch = 1;
					txLamp.setText("关灯");
				} else {
					lamp_switch = 0;
					txLamp.setText("开灯");
				}
				showLampState();
			} else if (intent.getAction().equals(
					"com.prilevio.MONITOR_NEWDEVICEALARMING")) {
				// A messagetype of 1 takes the device id from alarm_id and keeps the sent alarm
				// type. Any other type takes contactId and forces type 13. The dialog text is the
				// new-message label, the device name, a newline and the alarm description.
				int MessageType = intent.getIntExtra("messagetype", 2);// 2
																		// 为透传
				int type = intent.getIntExtra("alarm_type", 0);// 获取透传消息中的ALARM代表的类型
				int group = intent.getIntExtra("group", -1);// 获取联盟消息类型
				int item = intent.getIntExtra("item", -1);// 获取联盟消息的item
				boolean isSupport = intent.getBooleanExtra("isSupport", false);// 是否支持分组和item
				if (MessageType == 1) {
					NewMessageDeviceID = intent.getStringExtra("alarm_id");// 获取报警消息中的设备ID
					Log.i("dxsmoniter_alarm", "报警推送" + NewMessageDeviceID
							+ "type" + type);
				} else {
					NewMessageDeviceID = intent.getStringExtra("contactId");// 获取透传消息中的设备ID
					type = 13;
					Log.i("dxsmoniter_alarm", "透传推送" + NewMessageDeviceID);
				}
				String alarmtype = Utils.getAlarmType(type, isSupport, group,
						item);

				StringBuffer NewMassage = new StringBuffer(Utils
						.getStringByResouceID(R.string.new_meassage)
						+ ":" + Utils.getDeviceName(NewMessageDeviceID));
				NewMassage.append("\n").append(alarmtype);

				NewMessageDialog(NewMassage.toString(), NewMessageDeviceID);
			} else if (intent.getAction().equals(
					"com.prilevio.RET_SET_DEFENCEWITHPOS")) {// 返回的是布防信息
				doDefenceWithPOS(intent.getByteArrayExtra("result"));
			} else if (intent.getAction().equals(
					"com.prilevio.RET_SET_POS")) {// 返回的是设置预置点是否成功
				doPos(intent.getByteArrayExtra("result"));

			}
		}
	};

	/**
	 * results[1] is the status. 0x00 shows a success toast, 0x01 updates the marks silently and
	 * 0x54 shows "未设置或不支持". results[4] is the device's 0-based area, shifted by +1 to match the
	 * 1-based rows, and results[5] is the channel. A results[6] of 0..4 means a preset is bound,
	 * so the mark is shown. For example, {_,0,_,_,2,3,1} calls switchDefencesInfo(3, 3, true).
	 * Because bytes are signed, values of 128 and above read as negative and clear the mark.
	 */
	private void doDefenceWithPOS(byte[] results) {

		if (results[1] == (byte) 0x00) {
			Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
			if (results[6] >= 0 && results[6] <= 4) {
				switchDefencesInfo(results[4] + 1, results[5], true);
			} else {
				switchDefencesInfo(results[4] + 1, results[5], false);
			}
		} else if (results[1] == (byte) 0x01) {
			if (results[6] >= 0 && results[6] <= 4) {

				_Channel = results[5];
				switchDefencesInfo(results[4] + 1, results[5], true);
			} else {
				_Channel = results[5];
				switchDefencesInfo(results[4] + 1, results[5], false);
			}
		}

		else if (results[1] == (byte) 0x54) {
			Toast.makeText(mContext, "未设置或不支持", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reports against _selectedPos as it is when the reply arrives, shown 1-based. Slot 0 appears
	 * as preset 1. Any status other than 0x00 reports the preset as not set.
	 */
	private void doPos(byte[] results) {

		if (results[1] == (byte) 0x00) {
			Toast.makeText(mContext, "预置点" + (_selectedPos + 1) + "已设定",
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(mContext, "预置点" + (_selectedPos + 1) + "尚未设置",
					Toast.LENGTH_LONG).show();
		}
	}

	boolean isDefenceOn = false;
	boolean isTelescopic = false;

	/**
	 * While true, changeControl ignores taps, so the control bar stays as it is during talk-back.
	 */
	boolean isSpeak = false;

	/**
	 * Called on a single tap on the video. Hiding fades the bottom bar over 100 ms and sets it
	 * GONE only when the fade ends. It closes the preset panels and steering wheel and resets
	 * isOpenSteerWheel to true, so the next wheel tap opens the wheel. Showing makes the bar
	 * visible before fading it in. The format button is unclickable while either fade runs.
	 */
	public void changeControl() {
		if (!isSpeak) {
			if (control_bottom.getVisibility() == View.VISIBLE) {
				isControlShow = false;
				Animation animation = AnimationUtils.loadAnimation(this,
						android.R.anim.fade_out);
				animation.setDuration(100);
				control_bottom.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {
						hideVideoFormat();
						choose_video_format.setClickable(false);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						hideVideoFormat();
						control_bottom.setVisibility(View.GONE);

						Pos_Set.setVisibility(View.GONE);
						Pos_Call.setVisibility(View.GONE);

						choose_video_format
								.setBackgroundResource(R.drawable.p2p_show_video);
						choose_video_format.setClickable(true);
					}
				});

				layout_steering_wheel.setVisibility(View.GONE);

				layout_telescopic.setVisibility(View.GONE);
				isOpenSteerWheel = true;
			} else {
				isControlShow = true;
				control_bottom.setVisibility(View.VISIBLE);
				layout_telescopic.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(this,
						android.R.anim.fade_in);
				animation.setDuration(100);
				control_bottom.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation arg0) {
						hideVideoFormat();
						choose_video_format.setClickable(false);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						hideVideoFormat();
						choose_video_format.setClickable(true);
					}
				});

			}

		}
	}

	/**
	 * Toggles the quality chooser with a 100 ms fade and keeps isShowVideo in step with its
	 * visibility.
	 */
	public void changevideoformat() {
		if (control_top.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(this,
					android.R.anim.fade_out);
			animation.setDuration(100);
			control_top.startAnimation(animation);
			control_top.setVisibility(View.GONE);
			isShowVideo = false;
		} else {
			Animation animation = AnimationUtils.loadAnimation(this,
					android.R.anim.fade_in);
			animation.setDuration(100);

			control_top.setVisibility(View.VISIBLE);
			control_top.startAnimation(animation);
			isShowVideo = true;
		}
	}

	/**
	 * Does nothing when the chooser is already hidden, so callers invoke it freely before showing
	 * other panels.
	 */
	public void hideVideoFormat() {
		if (control_top.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(this,
					android.R.anim.fade_out);
			animation.setDuration(100);
			control_top.startAnimation(animation);
			control_top.setVisibility(View.GONE);
			isShowVideo = false;
		}
	}

	/**
	 * The selected quality is drawn in black and the other two in gray, and the format button
	 * shows the selected name. Any mode other than 7, 5 or 6 leaves every label unchanged.
	 */
	public void updateVideoModeText(int mode) {
		if (mode == 7) {
			video_mode_hd.setTextColor(mContext.getResources().getColor(
					R.color.black_text_color));
			video_mode_sd.setTextColor(mContext.getResources().getColor(
					R.color.text_gray_color));
			video_mode_ld.setTextColor(mContext.getResources().getColor(
					R.color.text_gray_color));
			choose_video_format.setText(R.string.ui_video_mode_hd);
		} else if (mode == 5) {
			video_mode_hd.setTextColor(mContext.getResources().getColor(
					R.color.text_gray_color));
			video_mode_sd.setTextColor(mContext.getResources().getColor(
					R.color.black_text_color));
			video_mode_ld.setTextColor(mContext.getResources().getColor(
					R.color.text_gray_color));
			choose_video_format.setText(R.string.ui_video_mode_sd);
		} else if (mode == 6) {
			video_mode_hd.setTextColor(mContext.getResources().getColor(
					R.color.text_gray_color));
			video_mode_sd.setTextColor(mContext.getResources().getColor(
					R.color.text_gray_color));
			video_mode_ld.setTextColor(mContext.getResources().getColor(
					R.color.black_text_color));
			choose_video_format.setText(R.string.ui_video_mode_ld);
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is read before the switch because the dynamic area and channel views are only
		// told apart by their tags in the default branch.
		String tag = "";
		if (v.getTag() != null) {
			tag = v.getTag().toString();
		}

		int vid = v.getId();
		switch (vid) {

		case R.id.video_mode_hd:
			// A command is only sent when the mode actually changes. The chooser closes on every
			// tap either way.
			if (current_video_mode != 7) {
				current_video_mode = 7;
				P2PHandler.getInstance().setVideoMode(
						7);
				updateVideoModeText(current_video_mode);
			}
			hideVideoFormat();
			break;

		case R.id.video_mode_sd:
			if (current_video_mode != 5) {
				current_video_mode = 5;
				P2PHandler.getInstance().setVideoMode(
						5);
				updateVideoModeText(current_video_mode);
			}
			hideVideoFormat();

			break;

		case R.id.video_mode_ld:
			if (current_video_mode != 6) {
				current_video_mode = 6;
				P2PHandler.getInstance().setVideoMode(
						6);
				updateVideoModeText(current_video_mode);
			}
			hideVideoFormat();

			break;

		case R.id.open_door:
			openDor();
			break;

		case R.id.defence_state:
			// Negates isDefenceOn. When it was on, control option 1 is sent and the defence_press
			// icon is shown. When it was off, option 0 is sent and defence_activit is shown,
			// matching the icons set for states 0 and 1 in mReceiver.
			if (isDefenceOn == true) {
				isDefenceOn = isDefenceOn ? false : true;

				P2PHandler.getInstance().sendCtlCmd(2, 1);
				defence_state
						.setBackgroundResource(R.drawable.defence_press);
			} else {
				isDefenceOn = isDefenceOn ? false : true;
				P2PHandler.getInstance().sendCtlCmd(2, 0);

				defence_state.setBackgroundResource(R.drawable.defence_activit);
			}
			break;

		case R.id.close_voice:
			// Unmute restores mCurrentVolume and raises 0 to 1 so the sound is audible. Mute sets
			// the stream to 0 but keeps mCurrentVolume, so the next unmute returns to the earlier
			// level.
			if (mIsCloseVoice) {
				mIsCloseVoice = false;
				close_voice.setBackgroundResource(R.drawable.vedio_trumpet);
				if (mCurrentVolume == 0) {
					mCurrentVolume = 1;
				}
				if (mAudioManager != null) {
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							mCurrentVolume, 0);
				}
			} else {
				mIsCloseVoice = true;
				close_voice.setBackgroundResource(R.drawable.vedio_trumpet_off);
				if (mAudioManager != null) {
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
							0);
				}
			}
			break;

		case R.id.send_voice:
			Log.e("dxsmonitor", "AudioType-->" + AudioType);
			// Click toggles talking. Stopping restores the idle look at once, but mutes only 500
			// ms later through mrunnable.
			if (!isSpeak) {
				speak();

			} else {
				send_voice.setBackgroundResource(R.drawable.intercept);
				layout_voice_state.setVisibility(View.GONE);

				mhandler.postDelayed(mrunnable, 500);
				isSpeak = false;
			}
			break;

		case R.id.take_screenshot:
			// The result comes back in onCaptureScreenResult.
			captureScreen(-1);
			break;

		case R.id.steering_wheel:
			if (!isOpenSteerWheel) {
				isOpenSteerWheel = true;
				layout_steering_wheel.setVisibility(View.GONE);
			} else {
				isOpenSteerWheel = false;
				layout_steering_wheel.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.reject:
			reject();
			break;

		case R.id.choose_video_format:
			changevideoformat();
			break;

		// The five "set" buttons store slots 0..4 and close the panel. The "call" buttons below
		// use the same slots but leave their panel open.
		case R.id.pos_set_one:
			_selectedPos = 0;
			setRemotePos();
			Pos_Set.setVisibility(View.GONE);
			break;
		case R.id.pos_set_two:
			_selectedPos = 1;
			setRemotePos();
			Pos_Set.setVisibility(View.GONE);
			break;
		case R.id.pos_set_three:
			_selectedPos = 2;
			setRemotePos();
			Pos_Set.setVisibility(View.GONE);
			break;
		case R.id.pos_set_four:
			_selectedPos = 3;
			setRemotePos();
			Pos_Set.setVisibility(View.GONE);
			break;
		case R.id.pos_set_five:
			_selectedPos = 4;
			setRemotePos();
			Pos_Set.setVisibility(View.GONE);
			break;

		// 点击调用预置点
		case R.id.pos_call_one:
			_selectedPos = 0;
			callRemotePos();
			break;
		case R.id.pos_call_two:
			_selectedPos = 1;
			callRemotePos();
			break;
		case R.id.pos_call_three:
			_selectedPos = 2;
			callRemotePos();
			break;
		case R.id.pos_call_four:
			_selectedPos = 3;
			callRemotePos();
			break;
		case R.id.pos_call_five:
			_selectedPos = 4;
			callRemotePos();
			break;

		// 设置预置点按钮,显示5个预置点
		case R.id.pos_set:
			if (Pos_Set.getVisibility() == View.GONE) {
				Pos_Set.setVisibility(View.VISIBLE);
			} else {
				Pos_Set.setVisibility(View.GONE);
			}
			break;

		// 调用预置点按钮，显示5个预置点
		case R.id.pos_call:
			if (Pos_Call.getVisibility() == View.GONE) {
				Pos_Call.setVisibility(View.VISIBLE);

			} else {
				Pos_Call.setVisibility(View.GONE);
			}
			break;

		// 点击方向盘控制
		case R.id.bt_top:
			// Each arrow sends code 7 with its own direction option: forward 2, back 3, left 0,
			// right 1.
			P2PHandler.getInstance().sendCtlCmd(USR_CMD_CAR_DIR_CTL,
					USR_CMD_OPTION_CAR_TURN_FORWARD);
			Log.e("forward", "ok-----");
			break;

		case R.id.bt_bottom:
			P2PHandler.getInstance().sendCtlCmd(USR_CMD_CAR_DIR_CTL,
					USR_CMD_OPTION_CAR_TURN_BACK);
			break;

		case R.id.bt_left:

			P2PHandler.getInstance().sendCtlCmd(USR_CMD_CAR_DIR_CTL,
					USR_CMD_OPTION_CAR_TURN_LEFT);
			break;

		case R.id.bt_right:
			P2PHandler.getInstance().sendCtlCmd(USR_CMD_CAR_DIR_CTL,
					USR_CMD_OPTION_CAR_TURN_RIGHT);
			break;

		// 打开得每个开关
		case R.id.tv_on1:
			// Switch n uses the value 2(n-1) for on and 2(n-1)+1 for off. For example, switch 2
			// sends 2 to turn on and 3 to turn off.
			P2PHandler.getInstance().setGPIO(callId, password, 0, 0);
			break;
		case R.id.tv_on2:
			P2PHandler.getInstance().setGPIO(callId, password, 0, 2);
			break;
		case R.id.tv_on3:
			P2PHandler.getInstance().setGPIO(callId, password, 0, 4);
			break;

		// 关闭的每个开关
		case R.id.tv_off1:
			P2PHandler.getInstance().setGPIO(callId, password, 0, 1);
			break;
		case R.id.tv_off2:
			P2PHandler.getInstance().setGPIO(callId, password, 0, 3);
			break;
		case R.id.tv_off3:
			P2PHandler.getInstance().setGPIO(callId, password, 0, 5);
			break;
		case R.id.layout_arrow:
			// Toggles the GPIO panel and flips the arrow image to match.
			if (!isTelescopic) {
				layout_gpio.setVisibility(View.VISIBLE);
				img_arrow.setBackgroundResource(R.drawable.arrow_down);
				isTelescopic = true;
			} else {
				layout_gpio.setVisibility(View.GONE);
				img_arrow.setBackgroundResource(R.drawable.arrow_upper);
				isTelescopic = false;
			}
			break;

		case R.id.rl_lamp:
			// Disables the button and shows progress until the SET_LAMP_STATUS reply. Then it
			// requests the opposite of lamp_switch: 1 becomes 0, and 0 becomes 1.
			showProgress_lamp();
			if (lamp_switch != 0) {// 0:开灯 1：关灯
				cur_modify_lamp_state = 0;
				P2PHandler.getInstance().vsetLampStatus(callId, password,
						cur_modify_lamp_state);
				Log.i("dxslamp", "cur_modify_lamp_state"
						+ cur_modify_lamp_state);
			} else {
				cur_modify_lamp_state = 1;
				P2PHandler.getInstance().vsetLampStatus(callId, password,
						cur_modify_lamp_state);
				Log.i("dxslamp", "cur_modify_lamp_state"
						+ cur_modify_lamp_state);
			}

			break;
		case R.id.fances_set:
			if (scr_Fances.getVisibility() == View.GONE) {
				scr_Fances.setVisibility(View.VISIBLE);
			} else {
				scr_Fances.setVisibility(View.GONE);
			}
			break;
		default:
			// Views without a fixed id are matched by tag. A numeric tag opens or closes an area
			// row first, and otherwise the tag is tried as "area-channel".
			if (switchVisibity(tag)) {
				return;
			} else if (doClick(tag)) {
				return;
			}

			break;
		}
	}

	/**
	 * Posted 500 ms after talking stops, it mutes the microphone. On its first run only, it clicks
	 * the talk button again. Since isSpeak is false by then, that click calls speak(), leaving the
	 * first session talking.
	 */
	Runnable mrunnable = new Runnable() {
		@Override
		public void run() {
			setMute(true);
			if (isFirstMute) {
				send_voice.performClick();
				isFirstMute = false;
			}
		}
	};

	private boolean isFirstMute = true;

	/**
	 * Does the same as the touch listener's ACTION_DOWN, plus setting isSpeak, which changeControl
	 * and the send_voice toggle both read.
	 */
	private void speak() {
		hideVideoFormat();

		layout_voice_state.setVisibility(View.VISIBLE);
		send_voice.setBackgroundResource(R.drawable.voice_speak_press);
		setMute(false);
		isSpeak = true;
	}

	/**
	 * Nothing is sent unless the user confirms. OK sends both the unlock custom command and
	 * setGPIO1_0.
	 */
	private void openDor() {
		NormalDialog dialog = new NormalDialog(
				mContext,
				mContext.getResources().getString(
						R.string.hint_open_door_confirm),
				mContext.getResources().getString(
						R.string.hint_open_door_confirm_explain),
				mContext.getResources().getString(R.string.ui_commom_ok),
				mContext.getResources().getString(R.string.ui_common_cancel));
		dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {

			@Override
			public void onClick() {
				String cmd = "IPC1anerfa:unlock";
				P2PHandler.getInstance().sendCustomCmd(callId, password, cmd);

				P2PHandler.getInstance().setGPIO1_0(callId, password);
			}
		});

		dialog.showDialog();
	}

	/**
	 * Shared by every alarm pop-up so a new alarm can dismiss the one still showing.
	 */
	NormalDialog dialog;

	/**
	 * A dialog still showing is dismissed first, so only one alarm dialog is ever open. Both
	 * branches then build the same dialog, whose OK button goes to seeMonitor for the alarming
	 * device.
	 */
	private void NewMessageDialog(String Meassage, final String contacid) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = new NormalDialog(
					mContext,
					"",
					Meassage,
					mContext.getResources().getString(
							R.string.ui_commom_video_monitor),
					mContext.getResources().getString(R.string.program_exit));
			dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {

				@Override
				public void onClick() {
					seeMonitor(contacid);

				}
			});
			dialog.showDialog();
		} else {
			dialog = new NormalDialog(
					mContext,
					"",
					Meassage,
					mContext.getResources().getString(
							R.string.ui_commom_video_monitor),
					mContext.getResources().getString(R.string.program_exit));
			dialog.setOnButtonOkListener(new NormalDialog.OnButtonOkListener() {

				@Override
				public void onClick() {
					seeMonitor(contacid);

				}
			});
			dialog.showDialog();

		}
		contactidTemp = contacid;
	}

	String contactidTemp = "";

	/**
	 * Created during field setup on the main thread, so startActivity runs there even when the
	 * message comes from a polling thread. msg.obj must be {id, password, contactType as text}.
	 * Type 5 also passes the door-support flag. This activity finishes after the new one starts.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			if (dialog != null && dialog.isShowing())
				dialog.dismiss();

			String[] data;
			data = (String[]) msg.obj;

			Intent monitor = new Intent();
			monitor.setClass(mContext, CallActivity.class);
			monitor.putExtra("callId", data[0]);
			monitor.putExtra("password", data[1]);
			monitor.putExtra("isOutCall", true);
			monitor.putExtra("contactType",
					Integer.parseInt(data[2]));
			monitor.putExtra("type", 1);
			if (Integer.parseInt(data[2]) == 5) {
				monitor.putExtra("isSurpportOpenDoor", true);
			}
			startActivity(monitor);
			finish();
			return false;
		}
	});

	/**
	 * For a known contact, this session is ended and a thread polls every 500 ms until P2PConnect
	 * reports state 0. Only then is the new id handed to handler, so two calls never overlap. An
	 * unknown id asks the user for a password instead.
	 */
	private void seeMonitor(final String contactId) {
		final Contact contact;

		contact = FList.getInstance().isContact(contactId);
		if (contact != null) {

			reject();
			P2PConnect.vReject("");

			new Thread() {
				public void run() {
					while (true) {
						if (P2PConnect.getCurrent_state() == 0) {
							break;
						}
						Utils.sleepThread(500);
					}
					Message msg = new Message();
					String[] data = new String[3];
					data[0] = contact.contactId;
					data[1] = contact.contactPassword;
					data[2] = String.valueOf(contact.contactType);
					msg.obj = data;
					handler.sendMessage(msg);
				}
			}.start();

		} else {

			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Log.i("dxsmonitor", contactId);
			createPassDialog(contactId);
		}
	}

	private Dialog passworddialog;

	void createPassDialog(String id) {
		passworddialog = new MyInputPassDialog(mContext, Utils
				.getStringByResouceID(R.string.ui_commom_video_monitor), id, listener);
		passworddialog.show();
	}

	/**
	 * Rejects a blank password, checked after trim, and one longer than 9 characters, checked on
	 * the untrimmed text. Otherwise it waits for the connection state as seeMonitor does, then
	 * opens the id with contactType fixed at 7.
	 */
	private MyInputPassDialog.OnCustomDialogListener listener = new MyInputPassDialog.OnCustomDialogListener() {
		@Override
		public void check(String password, String id) {
			if (password.trim().equals("")) {
				T.showShort(mContext, R.string.user_password_is_empty);
			} else if (password.length() > 9) {
				T.showShort(mContext, R.string.user_password_lenth_error);
			} else {

				P2PConnect.vReject("");

				new Thread() {
					public void run() {
						while (true) {
							if (P2PConnect.getCurrent_state() == 0) {
								break;
							}
							Utils.sleepThread(500);
						}
						Message msg = new Message();
						String[] data = new String[3];
						data[0] = id;
						data[1] = password;

						data[2] = String
								.valueOf(7);
						msg.obj = data;
						handler.sendMessage(msg);
					}
				}.start();

			}
		}
	};

	@Override
	public boolean onLongClick(View v) {
		int vid = v.getId();

		// Returns false, so a long press is never consumed.
		return false;
	}

	/**
	 * Ends the lamp progress state that showProgress_lamp started and re-enables the button.
	 */
	public void showLampState() {
		progressBarLamp.setVisibility(View.GONE);
		txLamp.setVisibility(View.VISIBLE);
		rlLampControl.setEnabled(true);

	}

	public void showProgress_lamp() {
		progressBarLamp.setVisibility(View.VISIBLE);
		txLamp.setVisibility(View.GONE);
		rlLampControl.setEnabled(false);
	}

	public void onBackPressed() {
		reject();
	}

	/**
	 * Volume keys only move the tracked counter, clamped to 0..mMaxVolume, and sync the mute icon.
	 * For example, at 15 of 15 a press of up stays at 15, and at 1 a press of down reaches 0 and
	 * shows muted. The method then returns false without calling super. Key-up events and all
	 * other keys go to super.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == event.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
			mCurrentVolume += 1;
			if (mCurrentVolume > mMaxVolume) {
				mCurrentVolume = mMaxVolume;
			}
			if (mCurrentVolume != 0) {
				mIsCloseVoice = false;
				close_voice.setBackgroundResource(R.drawable.vedio_trumpet);
			}
		} else if (event.getAction() == event.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
			mCurrentVolume -= 1;
			if (mCurrentVolume < 0) {
				mCurrentVolume = 0;
			}
			if (mCurrentVolume == 0) {
				mIsCloseVoice = true;
				close_voice.setBackgroundResource(R.drawable.vedio_trumpet_off);
			}
		} else {
			return super.dispatchKeyEvent(event);
		}
		return false;
	}

	/**
	 * Writes the tracked volume back to the stream, so a mute made in this screen does not outlive
	 * it. It then undoes onCreate's registration, watcher and monitor ids. If the activity stack
	 * has no entry under key 1, it starts another activity. It always broadcasts the
	 * contacts-refresh action.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mAudioManager != null) {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					mCurrentVolume, 0);
		}
		if (isRegFilter) {
			mContext.unregisterReceiver(mReceiver);
			isRegFilter = false;
		}
		if (mPhoneWatcher != null)
			mPhoneWatcher.stopWatcher();
		P2PConnect.setPlaying(false);
		P2PConnect.setMonitorId("");
		SettingListener.setMonitorID("");

		if (!activity_stack
				.containsKey(1)) {
			Intent i = new Intent(this, X7Smart.class);
			startActivity(i);
		}

		Intent refreshContans = new Intent();
		refreshContans.setAction("com.prilevio.refresh.contants");
		mContext.sendBroadcast(refreshContans);

	}

	@Override
	public int getActivityInfo_2() {
		// Fixed value 35 reported to the base class.
		return 35;
	}

	@Override
	protected void onP2PViewSingleTap() {
		// A tap on the video toggles the control bar, unless talk-back is active.
		changeControl();
	}

	@Override
	protected void onGoBack() {
		// The base class calls this when the session goes to the background, and onGoFront
		// reverses it.
		MyApp.app.showNotification();
	}

	@Override
	protected void onGoFront() {
		MyApp.app.hideNotification();
	}

	@Override
	protected void onCaptureScreenResult(boolean isSuccess, int prePoint) {
		if (isSuccess) {
			T.showShort(mContext, R.string.tips_capture_screen_success);
			// After a successful capture, the first path returned for this device is copied to the
			// gallery. An empty list skips the copy.
			List<String> pictrues = Utils.getScreenShotImagePath(callId, 1);
			if (pictrues.size() > 0)
				Utils.saveImgToGallery(pictrues.get(0));
		} else {
			T.showShort(mContext, R.string.tips_capture_screen_defeat);
		}
	}

	/**
	 * Only the first call acts, because isReject is never reset. Later calls from broadcasts, keys
	 * or the phone watcher return at once. Door-capable devices also get the disconnect custom
	 * command.
	 */
	public void reject() {
		if (!isReject) {
			isReject = true;
			P2PHandler.getInstance().reject();

			if (isSurpportOpenDoor) {
				String cmd_disconnect = "IPC1anerfa:disconnect";
				P2PHandler.getInstance().sendCustomCmd(callId, password,
						cmd_disconnect);
				Log.e("cus_cmd", "---------------");
			}
			finish();
		}
	}

	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back must be pressed twice within 2000 ms. For example, a press at t=10000 with exitTime
		// 0 only warns and stores 10000. A press at 11500 is 1500 ms later and rejects, while one
		// at 12500 would warn again.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				T.showShort(mContext, R.string.warning_exit_monitor);
				exitTime = System.currentTimeMillis();
			} else {
				reject();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	};

}
