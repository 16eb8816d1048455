/*
 * Shows a live P2P video monitor for one contact inside a layout that the caller supplies. It
 * stacks a P2PView, a bottom bar of text buttons, a column of five preset positions with an action
 * row, and a three-way video-quality picker. Construction saves and zeroes the media volume,
 * registers the broadcast receiver, starts a phone-call watcher and asks the device for its
 * settings and defence areas. Device replies arrive as broadcasts, and the receiver turns them
 * into toasts, state changes or repeat requests. UI work that must wait for layout is posted as
 * handler message codes. show attaches the view after construction, reject ends the session once,
 * and DoExit removes the views, restores the volume and unregisters the receiver.
 */
package com.caldevia;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landalia.CallActivity;
import com.landalia.P2PConnect;
import com.landalia.SettingListener;
import com.landalia.data.Contact;
import com.landalia.global.Constants;
import com.landalia.global.FList;
import com.landalia.utils.PhoneWatcher;
import com.landalia.utils.PhoneWatcher.OnCommingCallListener;
import com.landalia.utils.T;
import com.landalia.utils.Utils;
import com.landalia.widget.MyInputPassDialog;
import com.landalia.widget.NormalDialog;
import com.landalia.widget.NormalDialog.OnButtonOkListener;
import com.p2p.core.BaseP2PView;
import com.p2p.core.MediaPlayer;
import com.p2p.core.P2PHandler;
import com.p2p.core.P2PView;
import com.p2p.core.utils.MyUtils;
import com.prilevio.R;
import com.x7.data.PafActions;
import com.x7.data.PafEntity;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class Monitor_Smart implements OnClickListener {
	ProgressBar progressBarLamp;
	TextView choose_video_format;
	LinearLayout control_bottom;
	LinearLayout control_top;
	TextView screenshot, hungup, send_voice, close_voice, img_reverse,
			defence_state, txLamp, doRemotePos;
	TextView video_mode_hd, video_mode_sd, video_mode_ld;
	/**
	 * Command ids for MediaPlayer.native_p2p_control. scrollMotor sends LEFT or RIGHT for a
	 * horizontal swipe, and the PTZ constants below reuse the same numbers 0 to 3 for vertical
	 * swipes.
	 */
	private final int USR_CMD_OPTION_CAR_TURN_LEFT = 0;
	private final int USR_CMD_OPTION_CAR_TURN_RIGHT = 1;
	private final int USR_CMD_OPTION_CAR_TURN_FORWARD = 2;
	private final int USR_CMD_OPTION_CAR_TURN_BACK = 3;
	private Handler mhandler = new Handler();
	boolean isSpeak = false;
	boolean isPtzControl = false;
	private int connectType = 0;
	ImageView voice_state;
	LinearLayout layout_voice_state;
	/**
	 * setDefence sends a command only when this is 0 or 1, so the starting value -1 makes it send
	 * nothing.
	 */
	private int defenceState = -1;
	/**
	 * Frame rate passed to MediaPlayer.start once the video window reports it is ready. It is
	 * static, so every instance shares it.
	 */
	public static int mVideoFrameRate = 15;
	NormalDialog dialog;
	NormalDialog dialog_loading;
	private Dialog passworddialog;
	private final int USR_CMD_OPTION_PTZ_TURN_LEFT = 0;
	private final int USR_CMD_OPTION_PTZ_TURN_RIGHT = 1;
	private final int USR_CMD_OPTION_PTZ_TURN_UP = 2;
	private final int USR_CMD_OPTION_PTZ_TURN_DOWN = 3;
	/**
	 * Holds the id shown in the most recent alarm dialog, written by NewMessageDialog.
	 */
	String contactidTemp = "";
	Context mContext;
	LinearLayout ly_Pos;
	LinearLayout ly_PosMenu;
	/**
	 * Finger-down and finger-up coordinates, written by the pView touch listener. changeControl
	 * and scrollMotor use them to tell a tap from a swipe.
	 */
	private float downx;
	private float downy;
	private float upx;
	private float upy;
	private boolean isTouchup = true;
	private boolean isFullScreen = false;
	/**
	 * True while the preset column is meant to be shown. doRemotePos toggles it and removePos
	 * clears it.
	 */
	private boolean isShowPos = false;
	/**
	 * Zero-based index (0 to 4) of the last tapped preset button. It is also the item index into
	 * the ar_defenceState arrays.
	 */
	private int selectedpos = 0;
	/**
	 * Tag (1 to 5) of the preset button being renamed. handler_alert resets it to 0 once the name
	 * is saved.
	 */
	private int modifingpos = 0;
	/**
	 * Index of the preset whose action row is open, or -1 when the row is closed. A second tap on
	 * the same preset compares against it to close the row.
	 */
	private int isShowingpos = -1;
	Boolean isTouch = false;
	private boolean isFirstMute = true;
	/**
	 * Mutes playback. Only on its first run does it also simulate a click on the talk button,
	 * because isFirstMute is cleared right after.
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
	private Contact contact;
	P2PView pView;
	int contactType;
	String callId;// 有IP地址时，取IP最后一段作为callId
	String password;
	// 用来记录当前的视频模式
	int current_video_mode;
	int type;

	// 回调类型：0为学习编码，1为清除编码
	int current_type;
	// 当前操作的防区组和通道
	int current_group, current_item;
	/**
	 * cur_modify_lamp_state and lamp_switch are only declared here; nothing in this class reads
	 * them.
	 */
	int lamp_switch;
	int cur_modify_lamp_state;
	RelativeLayout rl_Main;
	LinearLayout l_focus;
	RelativeLayout rl_Parent;
	/**
	 * STREAM_MUSIC volume saved before construction zeroes it. reject, DoExit and turning sound on
	 * through close_voice all restore this value.
	 */
	int mCurrentVolume;
	PhoneWatcher mPhoneWatcher;
	private String NewMessageDeviceID;
	int AudioType;
	/**
	 * All setup runs in initializeData, but nothing is visible until show adds rl_Main to a
	 * parent.
	 */
	public Monitor_Smart(Context _Context, Contact contact) {
		this.contact = contact;
		mContext = _Context;
		initializeData();
	}

	/**
	 * Defence-area group used for every learn, clear and colour lookup. It is fixed at 1, so
	 * ar_defenceState must hold at least two groups.
	 */
	int selectedGroup = 1;

	/**
	 * Call once per instance. rl_Main can have only one parent, and addBottomBar would build a
	 * second bottom bar.
	 */
	public void show(RelativeLayout parent) {
		addBottomBar();
		parent.addView(rl_Main);
		parent.setBackgroundColor(0xff000000);
		rl_Parent = parent;

	}

	/**
	 * Any message sent here makes pView re-read the screen orientation; msg.what is ignored.
	 */
	public Handler mHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			pView.updateScreenOrientation();
			return false;
		}
	});

	/**
	 * Order matters. The volume is saved before it is zeroed, callId and password are set before
	 * initComponent hands them to pView, and the receiver is registered before the first device
	 * requests go out.
	 */
	private void initializeData() {
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The flags value 0 changes the volume without showing the system volume UI. Media stays
		// silent until close_voice turns sound on.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		// 监视状态
		P2PConnect.setPlaying(true);
		// Copies preset names from the network store to the local store on a background thread, so
		// this call returns at once.
		getAllNetData();
		type = 1;
		contactType = contact.contactType;
		callId = contact.contactId;
		password = contact.contactPassword;
		// While this stays false, addBottomBar skips its two simulated talk clicks and reject
		// skips the custom disconnect command.
		isSurpportOpenDoor = false;
		// These two calls receive the full contact id, because the IP replacement below has not
		// run yet.
		P2PConnect.setMonitorId(callId);
		SettingListener.setMonitorID(callId);
		initComponent();
		regFilter();
		Log.e("callId", "before callId=" + callId);
		if (contact != null && contact.ipadressAddress != null) {
			String mark = contact.ipadressAddress.getHostAddress();
			String ip = mark.substring(mark.lastIndexOf(".") + 1, mark.length());
			if (ip != null && !ip.equals("")) {
				callId = ip;
			}
		}

		Log.e("callId", "after callId=" + callId);
		startWatcher();
		// True matches the zeroed volume and the "sound off" label that addBottomBar puts on
		// close_voice.
		mIsCloseVoice = true;
		// Mode 7 is the value that updateVideoModeText and the picker treat as HD.
		current_video_mode = 7;
		// updateVideoModeText returns early here because the picker views are built only on first
		// use. Any exception from setting the mode is swallowed.
		try {
			P2PHandler.getInstance().setVideoMode(current_video_mode);
			updateVideoModeText(current_video_mode);
			hideVideoFormat();
			Log.e("devicetype", "devicetype=npc");
		} catch (Exception e2) {
		}
		P2PHandler.getInstance().getDefenceArea(callId, password);
	}

	/**
	 * An incoming phone call ends the monitor session through reject.
	 */
	private void startWatcher() {
		mPhoneWatcher = new PhoneWatcher(mContext);
		mPhoneWatcher.setOnCommingCallListener(new OnCommingCallListener() {

			@Override
			public void onCommingCall() {

				reject();
			}
		});
		mPhoneWatcher.startWatcher();
	}

	/**
	 * Builds rl_Main with pView as its first child and copies the credentials into both the
	 * instance fields and the static fields of BaseP2PView.
	 */
	public void initComponent() {

		rl_Main = new RelativeLayout(mContext);
		android.widget.RelativeLayout.LayoutParams pa_main = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rl_Main.setLayoutParams(pa_main);
		pView = new P2PView(mContext);
		initP2PView(P2PConnect.getCurrentDeviceType());
		pView.contactId = callId;
		pView.password = password;
		BaseP2PView.contactId = callId;
		BaseP2PView.password = password;
		setMute(true);
		text_number = new TextView(mContext);
		l_focus = new LinearLayout(mContext);
		txLamp = new TextView(mContext);
		progressBarLamp = new ProgressBar(mContext);
		rl_Main.addView(pView);
		text_number.setText(mContext.getResources().getString(
				R.string.monitor_number)
				+ " " + P2PConnect.getNumber());
		// initializeData sets current_video_mode to 7 again after this method returns, whatever
		// value is chosen here.
		if (contactType == 2) {
			current_video_mode = 7;
			Log.e("devicetype", "devicetype=npc");
		} else {
			current_video_mode = P2PConnect.getMode();
			Log.e("devicetype", "devicetype=其它");
		}
		// connectType keeps its initial 0 in this class, so the viewer-count text is made visible.
		if (connectType == 0) {
			text_number.setVisibility(View.VISIBLE);
		} else {
			text_number.setVisibility(View.GONE);
		}
		// The reply comes back as ACK_RET_GET_NPC_SETTINGS. The receiver handles 9999 and 9998,
		// and on 9998 it sends this same request again.
		P2PHandler.getInstance().getNpcSettings(callId, password);
	}

	/**
	 * Picks the axis with the larger movement, treating a tie as vertical. It sends a command only
	 * past a threshold of 50 dp horizontally or 25 dp vertically. For example, at density 2,
	 * moving from (100,100) to (300,120) gives dx = 200 px, which beats dy = 20 and the 100 px
	 * threshold, so TURN_RIGHT (1) is sent. A downward swipe (positive dy) sends PTZ_TURN_UP (2).
	 */
	private void scrollMotor() {
		boolean ishorizontal = true;
		if (Math.abs(upx - downx) > Math.abs(upy - downy))
			ishorizontal = true;
		else
			ishorizontal = false;
		int id = -1;
		if (ishorizontal) {
			float distance = upx - downx;
			if (Math.abs(distance) > MyUtils.dip2px(mContext, 50)) {
				if (distance > 0)
					id = USR_CMD_OPTION_CAR_TURN_RIGHT;
				else
					id = USR_CMD_OPTION_CAR_TURN_LEFT;
			}
		} else {
			float distance = upy - downy;
			if (Math.abs(distance) > MyUtils.dip2px(mContext, 25)) {
				if (distance > 0)
					id = USR_CMD_OPTION_PTZ_TURN_UP;
				else
					id = USR_CMD_OPTION_PTZ_TURN_DOWN;
			}
		}
		if (id != -1)
			MediaPlayer.getInstance().native_p2p_control(id);
	}

	TextView text_number;

	/**
	 * Builds a vertical pair of zoom buttons on the right edge, sending focus_big and focus_small
	 * through controlCamera. Both buttons are squares sized by ViewCon with factor 0.1. The top
	 * button's bottom margin equals that size, leaving one button-sized gap between them.
	 */
	private void addRightBar() {
		// 焦距控制
		int screenHeight;
		RelativeLayout.LayoutParams pa_l_focus = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (isFullScreen) {
			screenHeight = PafEntity.ViewCon.getScreenHeight(mContext, 0.1);
		} else {
			screenHeight = PafEntity.ViewCon.getScreenWidth(mContext, 0.1);
		}

		android.widget.LinearLayout.LayoutParams pa_img_1 = new LinearLayout.LayoutParams(
				screenHeight, screenHeight);
		android.widget.LinearLayout.LayoutParams pa_img_2 = new LinearLayout.LayoutParams(
				screenHeight, screenHeight);
		pa_img_1.bottomMargin = screenHeight;
		pa_l_focus.alignWithParent = true;
		pa_l_focus.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pa_l_focus.addRule(RelativeLayout.CENTER_VERTICAL);
		l_focus.setOrientation(LinearLayout.VERTICAL);
		l_focus.setLayoutParams(pa_l_focus);
		TextView tx_add = new TextView(mContext);
		TextView tx_reduce = new TextView(mContext);
		tx_add.setLayoutParams(pa_img_1);
		tx_reduce.setLayoutParams(pa_img_2);
		tx_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				P2PHandler.getInstance().controlCamera(callId, password, MyUtils.focus_big);
			}
		});
		tx_reduce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				P2PHandler.getInstance().controlCamera(callId, password, MyUtils.focus_small);
			}
		});
		tx_add.setText("拉近");
		tx_reduce.setText("拉远");
		l_focus.addView(tx_add);
		l_focus.addView(tx_reduce);
		rl_Main.addView(l_focus);
	}

	/**
	 * Each button is a sixth of the screen width wide and half that high. For example, w = 1080
	 * gives 180 x 90 px. All buttons share one LayoutParams object, and the seventh (the picker)
	 * starts hidden, so six buttons fill the row.
	 */
	private void addBottomBar() {

		int w;
		RelativeLayout.LayoutParams pa_control_bottom = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (isFullScreen == false) {
			w = PafEntity.ViewCon.getScreenWidth(mContext);
		} else {
			w = PafEntity.ViewCon.getScreenHeight(mContext);
		}
		int perw = w / 6;
		int h = perw / 2;
		android.widget.LinearLayout.LayoutParams pa_button = new LinearLayout.LayoutParams(
				perw, h);

		pa_control_bottom.alignWithParent = true;
		pa_control_bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		pa_control_bottom.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		control_bottom = new LinearLayout(mContext);
		control_bottom.setLayoutParams(pa_control_bottom);
		control_bottom.setOrientation(LinearLayout.HORIZONTAL);

		screenshot = new TextView(mContext);
		screenshot.setGravity(Gravity.CENTER);
		screenshot.setBackgroundResource(R.drawable.smartvediobg);
		screenshot.setLayoutParams(pa_button);
		screenshot.setText(mContext.getText(R.string.capture));
		screenshot.setTextColor(0xffffffff);
		screenshot.setTextSize(11);

		hungup = new TextView(mContext);
		hungup.setGravity(Gravity.CENTER);
		hungup.setBackgroundResource(R.drawable.smartvediobg);
		hungup.setLayoutParams(pa_button);
		hungup.setText(R.string.hungup);
		hungup.setTextColor(0xffffffff);
		hungup.setTextSize(11);

		send_voice = new TextView(mContext);
		send_voice.setGravity(Gravity.CENTER);
		send_voice.setBackgroundResource(R.drawable.smartvediobg);
		send_voice.setLayoutParams(pa_button);
		send_voice.setText(mContext.getText(R.string.talk));
		send_voice.setTextColor(0xffffffff);
		send_voice.setTextSize(11);

		close_voice = new TextView(mContext);
		close_voice.setGravity(Gravity.CENTER);
		close_voice.setBackgroundResource(R.drawable.smartvediobg);
		close_voice.setLayoutParams(pa_button);
		close_voice.setText(mContext
				.getText(R.string.remote_Sound_state_OFF));
		close_voice.setTextColor(0xffffffff);
		close_voice.setTextSize(11);

		defence_state = new TextView(mContext);
		defence_state.setGravity(Gravity.CENTER);
		defence_state.setBackgroundResource(R.drawable.smartvediobg);
		defence_state.setLayoutParams(pa_button);
		defence_state.setText(R.string.fullscreen);
		defence_state.setTextColor(0xffffffff);
		defence_state.setTextSize(11);

		doRemotePos = new TextView(mContext);
		doRemotePos.setGravity(Gravity.CENTER);
		doRemotePos.setBackgroundResource(R.drawable.smartvediobg);
		doRemotePos.setLayoutParams(pa_button);
		doRemotePos.setText(R.string.pos_0);
		doRemotePos.setTextColor(0xffffffff);
		doRemotePos.setTextSize(11);
		
		choose_video_format = new TextView(mContext);
		choose_video_format.setGravity(Gravity.CENTER);
		choose_video_format.setBackgroundResource(R.drawable.smartvediobg);
		choose_video_format.setLayoutParams(pa_button);
		choose_video_format.setText(R.string.video_mode_hd);
		choose_video_format.setTextColor(0xffffffff);
		choose_video_format.setTextSize(11);
		choose_video_format.setVisibility(View.GONE);

		layout_voice_state = new LinearLayout(mContext);

		android.widget.RelativeLayout.LayoutParams pa_voistate = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		pa_voistate.alignWithParent = true;

		pa_voistate.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout_voice_state = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.ly_voiceanim, null);
		layout_voice_state.setLayoutParams(pa_voistate);
		voice_state = (ImageView) layout_voice_state
				.findViewById(R.id.voice_state);
		// The voice-level animation starts from a pre-draw listener, so it runs once the view is
		// actually drawn. Returning true lets each draw continue.
		final AnimationDrawable anim = (AnimationDrawable) voice_state.getDrawable();

		voice_state.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						anim.start();
						return true;
					}
				});
		layout_voice_state.setVisibility(View.GONE);

		// Every touch event posts messages 2, 3 and 4, closing the preset column, the action row
		// and the picker after this event finishes. When AudioType is 1, the touch is ignored and
		// returns false, because the receiver has already left the microphone open. Otherwise this
		// is push-to-talk: DOWN unmutes and returns true so the UP event is delivered, and UP
		// mutes again.
		send_voice.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				Log.e("bug", event.getAction() + "");
				Log.e("AudioType", "AudioType=" + AudioType);

				handler.sendEmptyMessage(2);
				handler.sendEmptyMessage(3);
				handler.sendEmptyMessage(4);
				if(AudioType!=1){
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						isTouch = true;
						hideVideoFormat();
						layout_voice_state.setVisibility(View.VISIBLE);
						send_voice
								.setBackgroundResource(R.drawable.smartbgbase_ffwhite_1s_0c);
						setMute(false);
						return true;
					case MotionEvent.ACTION_UP:
						layout_voice_state.setVisibility(View.GONE);
						send_voice.setBackgroundResource(R.drawable.smarttextbg);
						setMute(true);
						isTouch = false;
						return true;
					}
				}
				return false;
			}
		});
		// The toast is shown right after the capture call, without waiting for any result from the
		// player.
		screenshot.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(2);
				handler.sendEmptyMessage(3);
				handler.sendEmptyMessage(4);
				captureScreen(-1);
				Toast.makeText(mContext, R.string.capture_success,Toast.LENGTH_SHORT).show();
			}
		});
		// Posts only 3 and 4. Message 2 would run after this click and hide the column that
		// showPos has just shown.
		doRemotePos.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(3);
				handler.sendEmptyMessage(4);
				if (!isShowPos) {
					showPos();
					isShowPos = true;
				} else {
					removePos();
					removeMenu();
					isShowPos = false;
					isShowingpos = -1;
				}
			}
		});
		// Leaving full screen first restores mode 5 and the half-screen layout. Then the session
		// is rejected and the host is told, by broadcast, to close the video.
		hungup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(2);
				handler.sendEmptyMessage(3);
				handler.sendEmptyMessage(4);
				if (isFullScreen == true) {
					P2PHandler.getInstance().setVideoMode(5);
					isFullScreen = false;
					showFullScreen(0);
				}
				reject();
				Intent it = new Intent();
				it.setAction(PafActions.PafSmartActions.ACTION_VEDIO_EXIT);
				mContext.sendBroadcast(it);
			}
		});
		// Toggles full and half screen. The label always names the state the next tap will switch
		// to.
		defence_state.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(2);
				handler.sendEmptyMessage(3);
				handler.sendEmptyMessage(4);
				if (isFullScreen == false) {
					defence_state.setText(R.string.halfscreen);
					isFullScreen = true;
					showFullScreen(1);
				} else {
					defence_state.setText(R.string.fullscreen);
					isFullScreen = false;
					showFullScreen(0);
				}

			}
		});
		// Switches the media stream between 0 and the volume saved at construction. The label
		// shows the new state.
		close_voice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(2);
				handler.sendEmptyMessage(3);
				handler.sendEmptyMessage(4);

				if (mIsCloseVoice == true) {
					mIsCloseVoice = false;
					close_voice
							.setText(R.string.remote_Sound_state_ON);
					if (mAudioManager != null) {
						mAudioManager.setStreamVolume(
								AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
					}
				} else {
					mIsCloseVoice = true;
					close_voice
							.setText(R.string.remote_Sound_state_OFF);
					if (mAudioManager != null) {
						mAudioManager.setStreamVolume(
								AudioManager.STREAM_MUSIC, 0, 0);
					}
				}

			}
		});
		
		// 视频模式选择
		choose_video_format.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				handler.sendEmptyMessage(2);
				handler.sendEmptyMessage(3);
				changevideoformat();
			}
		});

		if (isSurpportOpenDoor) {
			send_voice.performClick();
			send_voice.performClick();
		}
		// The order of addView sets the left-to-right order of the buttons. layout_voice_state is
		// added before control_bottom, so the bar is drawn over the indicator.
		control_bottom.addView(hungup);
		control_bottom.addView(screenshot);
		control_bottom.addView(close_voice);
		control_bottom.addView(defence_state);
		control_bottom.addView(send_voice);
		control_bottom.addView(doRemotePos);
		control_bottom.addView(choose_video_format);
		rl_Main.addView(layout_voice_state);
		rl_Main.addView(control_bottom);
	}

	/**
	 * dir 0 is half screen and hides the picker and action row; dir 1 is full screen and shows the
	 * picker. Message 0 moves the preset column for the new mode. The broadcast carries dir as
	 * "DIR", so the host can resize or rotate.
	 */
	private void showFullScreen(int dir) {
		if (dir == 0) {
			choose_video_format.setVisibility(View.GONE);
			removeMenu();
		} else
		{
			choose_video_format.setVisibility(View.VISIBLE);
		}
		handler.sendEmptyMessage(0);
		Intent it = new Intent();
		it.setAction(PafActions.PafSmartActions.ACTION_SMARTVEDIONTURNDIR);
		it.putExtra("DIR", dir);
		mContext.sendBroadcast(it);
	}

	/**
	 * Called by the host. It changes only pView and the label, not isFullScreen or the picker.
	 */
	public void setFullScreen() {

		pView.fullScreen();
		defence_state.setText(R.string.halfscreen);
	}

	public void setHalfScreen() {
		pView.halfScreen();
		defence_state.setText(R.string.fullscreen);
	}

	/**
	 * Set by regFilter and cleared by DoExit. It makes sure the receiver is unregistered only
	 * while registered.
	 */
	boolean isRegFilter = false;

	/**
	 * Each branch compares the intent action to a fixed string, and several branches can be
	 * checked for one intent. Every reply to a request sent by this class comes back through here.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The native player is set up on a worker thread. A Handler created here, on the
			// thread that receives the broadcast, switches pView to half screen once the display
			// is attached. If setDisplay throws, that message is skipped but start and mute still
			// run.
			if (intent.getAction().equals(
					"com.p2p.core.P2P_WINDOW_READY_TO_START")) {
				// 视频窗口就绪后初始化播放器并开始播放
				final MediaPlayer mPlayer = MediaPlayer.getInstance();
				final Handler handler = new Handler(new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						pView.halfScreen();
						return false;
					}
				});
				new Thread(new Runnable() {
					@Override
					public void run() {
						MediaPlayer.nativeInit(mPlayer);
						try {
							mPlayer.setDisplay(pView);
							pView.mPlayer = mPlayer;
							handler.sendEmptyMessage(0);
						} catch (IOException e) {
							e.printStackTrace();
						}
						mPlayer.start(mVideoFrameRate);
						setMute(true);
					}
				}).start();
			}

			if (intent.getAction().equals("com.prilevio.P2P_REJECT")) {

				reject();
			}

			if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

				reject();
			}
			// The -1 default only decides whether to refresh. The text itself comes from
			// P2PConnect.getNumber(), not from the extra.
			if (intent.getAction().equals(
					"com.prilevio.P2P_MONITOR_NUMBER_CHANGE")) {
				// 改变监控人数
				int number = intent.getIntExtra("number",
						-1);
				if (number != -1) {
					text_number.setText(mContext
							.getResources()
							.getString(R.string.monitor_number)
							+ " " + P2PConnect.getNumber());
				}

			}

			// Only stores the new mode. The picker's colours and label are not refreshed here.
			if (intent.getAction().equals(
					"com.prilevio.P2P_RESOLUTION_CHANGE")) {
				// 改变分辨率
				int mode = intent
						.getIntExtra("mode", -1);

				if (mode != -1) {
					current_video_mode = mode;
				}

			}
			if (intent.getAction().equals("com.prilevio.RET_CUSTOM_CMD_DISCONNECT")) {// 自定义连接信息
				reject();
			}
			if (intent.getAction().equals(
					"com.prilevio.RET_DEVICE_NOT_SUPPORT")) {
				T.showShort(mContext, R.string.not_support);
			}
			// Only results 0, 255, 86 and 87 show a toast; any other result is logged and nothing
			// more.
			if (intent.getAction().equals(
					"com.prilevio.RET_SET_GPIO")) {
				int result = intent.getIntExtra("result", -1);
				Log.e("result", "result=" + result);
				if (result == 0) {
					T.showShort(mContext, R.string.gpio_success);
				} else if (result == 255) {
					T.showShort(mContext, R.string.device_not_support);
				} else if (result == 86) {
					T.showShort(mContext, R.string.not_open);
				} else if (result == 87) {
					T.showShort(mContext,
							R.string.frequent_operation);
				}
			} else if (intent.getAction().equals(
					"com.prilevio.RET_GET_AUDIO_DEVICE_TYPE")) {
				// Type 1 switches to open-mic mode. The indicator stays visible, audio is unmuted,
				// and isSpeak set to true stops changeControl from hiding the bar.
				int type = intent.getIntExtra("type", -1);
				if (type == 1) {
					AudioType = 1;
					layout_voice_state.setVisibility(View.VISIBLE);
					setMute(false);
					isSpeak = true;
				} else if (intent.getAction().equals(
						"com.prilevio.RET_GET_FOCUS_ZOOM")) {
					int result = intent.getIntExtra("result", -1);
					if (result == 2 || result == 3) {
						l_focus.setVisibility(View.VISIBLE);
					} else {
						l_focus.setVisibility(View.GONE);
					}
				}

			} else if (intent.getAction().equals(
					"com.prilevio.ACK_RET_GET_NPC_SETTINGS")) {
				// 9999 is forwarded as a password-error broadcast. On 9998 the request is sent
				// again, with no retry limit.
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

				// 9997 shows the full-screen button and 9996 hides it. 9998 repeats the password
				// check with no retry limit.
				int result = intent.getIntExtra("result", -1);
				if (result == 9997) {
					defence_state.setVisibility(View.VISIBLE);
				} else if (result == 9998) {

					P2PHandler.getInstance().checkPassword(callId, password);
				} else if (result == 9996) {
					defence_state.setVisibility(View.GONE);
				}
			} else if (intent.getAction().equals(
					"com.prilevio.ACK_SET_LAMP_STATUS")) {

				int result = intent.getIntExtra("result", -1);
				Log.i("dxslamp", "result2-->" + result);

			} else if (intent.getAction().equals(
					"com.prilevio.MONITOR_NEWDEVICEALARMING")) {
				// MessageType=1,委托，2，透传
				int MessageType = intent.getIntExtra("messagetype", 2);
				int type = intent.getIntExtra("alarm_type", 0);
				int group = intent.getIntExtra("group", -1);
				int item = intent.getIntExtra("item", -1);
				boolean isSupport = intent.getBooleanExtra("isSupport",
						false);// 是否支持警认编号
				if (MessageType == 1) {
					NewMessageDeviceID = intent.getStringExtra("alarm_id");
					Log.i("dxsmoniter_alarm", "报警推送" + NewMessageDeviceID
							+ "type" + type);
				} else {
					NewMessageDeviceID = intent.getStringExtra("contactId");
					type = 13;
					Log.i("dxsmoniter_alarm", "透传推送" + NewMessageDeviceID);
				}
				String alarmtype = Utils.getAlarmType(type, isSupport,
						group, item);
				StringBuffer NewMassage = new StringBuffer(
						Utils.getStringByResouceID(R.string.tab_device))
						.append(":").append(
								Utils.getDeviceName(NewMessageDeviceID));
				NewMassage.append("\n").append(alarmtype);
				NewMessageDialog(NewMassage.toString(), NewMessageDeviceID);
			} else if (intent.getAction().equals(
					"com.prilevio.RET_SET_DEFENCE_AREA")) {
				// The loading dialog from study or clear is dismissed before the result is read,
				// so any result ends the wait.
				if (dialog_loading != null) {
					dialog_loading.dismiss();
					dialog_loading = null;
				}
				int result = intent.getIntExtra("result", -1);

				// Success wording depends on whether the last request was a clear (current_type 1)
				// or a learn (0). Result 30 also counts as a clear success.
				if (result == 0) {
					if (current_type == 1) {
						T.showShort(mContext,
								R.string.clear_success);

					} else {
						T.showShort(mContext,
								R.string.learning_success);
					}
				} else if (result == 30) {
					T.showShort(mContext,
							R.string.clear_success);
				} else if (result == 32) {
					// The item is shown one-based. For example, item 0 in group 1 is shown as
					// group 1's name, then ":1".
					int group = intent.getIntExtra("group", -1);
					int item = intent.getIntExtra("item", -1);
					Log.e("my", "group:" + group + " item:" + item);
					T.showShort(
							mContext,
							mContext.getResources().getString(
									R.string.has_been_learning1)
									+ Utils.getDefenceAreaByGroup(mContext,
											group)
									+ ":"
									+ (item + 1)
									+ " "
									+ mContext.getResources().getString(
											R.string.channel)
									+ " "
									+ mContext.getResources()
											.getString(
													R.string.has_been_learning2));

				} else if (result == 41) {
					T.showShort(
							mContext,
							R.string.device_unsupport_defence_area);
				} else {
					// Undoes the optimistic change made by study or clear. For example, a failed
					// clear (current_type 1) had set the slot to 1, and this sets it back to 0
					// before recolouring the learn button.
					T.showShort(mContext,
							R.string.operator_error);
					int[] temppos = ar_defenceState.get(selectedGroup);
					temppos[selectedpos] = (current_type == 1) ? 0 : 1;
					ar_defenceState.set(selectedGroup, temppos);
					resetPosLeanColor();
				}
			}
			if (intent.getAction().equals(0)) {
				if(current_type==1){
				resetPosLeanColor();
				}
			}
			// Replaces the whole defence table with the serialized list of per-group int arrays,
			// then recolours the learn button. A bad cast or a missing extra is swallowed, and the
			// old table is kept.
			if (intent.getAction().equals("com.prilevio.RET_GET_DEFENCE_AREA")) {
				try {
					ar_defenceState = (ArrayList<int[]>) intent
							.getSerializableExtra("data");
					resetPosLeanColor();
				} catch (Exception ex) {

				}
			} else if (intent.getAction().equals("com.prilevio.RET_SET_POS")) {
				// Success needs byte 1 to be 0 and byte 2 to be 1. The preset just stored is then
				// bound to alarm group 0, using selectedpos as both the item and the position.
				byte[] result = intent.getByteArrayExtra("result");
				if (result != null && result[1] == 0x00
						&& result[2] == 0x01) {
					Toast.makeText(
							mContext,
							doRemotePos.getText()+mContext.getString(R.string.smartPos_setsuc),
							Toast.LENGTH_SHORT).show();
					BindItemPos(0, selectedpos, selectedpos);
				}
			}

		}
	};

	/**
	 * The receiver stays registered until DoExit. On API 33 and later it is registered as not
	 * exported, so other apps cannot deliver to it, while system broadcasts such as
	 * ACTION_SCREEN_OFF still arrive.
	 */
	public void regFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.prilevio.P2P_REJECT");
		filter.addAction("com.prilevio.P2P_MONITOR_NUMBER_CHANGE");
		filter.addAction("com.prilevio.P2P_RESOLUTION_CHANGE");
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction("com.prilevio.RET_CUSTOM_CMD_DISCONNECT");
		filter.addAction("com.prilevio.RET_DEVICE_NOT_SUPPORT");
		filter.addAction("com.prilevio.RET_SET_GPIO");
		filter.addAction("com.prilevio.RET_GET_AUDIO_DEVICE_TYPE");
		filter.addAction("com.prilevio.ACK_RET_GET_NPC_SETTINGS");
		filter.addAction("com.prilevio.ACK_RET_CHECK_PASSWORD");
		filter.addAction("com.prilevio.SET_LAMP_STATUS");
		filter.addAction("com.prilevio.GET_LAMP_STATUS");
		filter.addAction("com.prilevio.ACK_SET_LAMP_STATUS");
		filter.addAction("com.prilevio.MONITOR_NEWDEVICEALARMING");
		filter.addAction("com.p2p.core.P2P_WINDOW_READY_TO_START");
		filter.addAction("com.prilevio.RET_GET_DEFENCE_AREA");
		filter.addAction("com.prilevio.RET_SET_DEFENCE_AREA");
		filter.addAction("com.prilevio.RET_SET_DEFENCEWITHPOS");
		filter.addAction("com.prilevio.RET_SET_POS");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(mReceiver, filter);
		}
		isRegFilter = true;

	}

	/**
	 * Duration in milliseconds of every fade animation in this class.
	 */
	private static final int mRecordBtnToTop = 100;

	/**
	 * Null until RET_GET_DEFENCE_AREA arrives. It is indexed [group][item], where 0 marks a
	 * learned code and 1 an unlearned one, as the comments below say. study, clear and a failed
	 * SET_DEFENCE_AREA reply all change it in place.
	 */
	ArrayList<int[]> ar_defenceState;

	/**
	 * Sends a message from resetAlarmRemotePos with fixed leading arguments 1 and 0, followed by
	 * the group, item and preset position.
	 */
	private void BindItemPos(int Group, int Item, int Pos) {
		Log.e("BindItemPos", Group + "_" + Item + "_" + Pos);
		P2PHandler.getInstance().sMesgSetAlarmPresetMotorPos(
				callId,
				password,
				Constants.YG_MESSAGES.resetAlarmRemotePos(1, 0, Group, Item,
						Pos));

	}

	boolean isControlShow = true;

	// 点击视频时切换底部控制栏的显示与隐藏，对讲时不切换
	public void changeControl() {
		// Hiding fades out, closes the preset column and action row at once, and sets GONE only
		// when the animation ends, so the fade stays visible. Showing sets VISIBLE before fading
		// in. The picker reappears only in full screen, and it stays unclickable until the fade-in
		// ends. Both views share one Animation object.
		if (!isSpeak) {
			if (control_bottom.getVisibility() == View.VISIBLE) {
				isControlShow = false;
				Animation anim = null;
				anim = AnimationUtils.loadAnimation(mContext,
						android.R.anim.fade_out);
				anim.setDuration(mRecordBtnToTop);

				control_bottom.startAnimation(anim);
				choose_video_format.startAnimation(anim);
				removePos();
				removeMenu();
				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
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

						choose_video_format.setVisibility(View.GONE);
						isPtzControl = false;
					}
				});
				isOpenSteerWheel = true;
			} else {
				isControlShow = true;
				control_bottom.setVisibility(View.VISIBLE);
				choose_video_format.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
				Animation anim = null;
				anim = AnimationUtils.loadAnimation(mContext,
						android.R.anim.fade_in);
				anim.setDuration(mRecordBtnToTop);
				control_bottom.startAnimation(anim);
				choose_video_format.startAnimation(anim);

				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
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
	 * The first call builds the picker, sized from choose_video_format's current width and height.
	 * It is placed at the bottom right with a bottom margin of one button height, so it sits just
	 * above the bar. Later calls toggle its visibility, where 0 is VISIBLE and 8 is GONE. A picker
	 * set to INVISIBLE is left as it is.
	 */
	public void changevideoformat() {
		if (control_top == null) {
			int w = choose_video_format.getWidth();
			int h = choose_video_format.getHeight();
			RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			pa.alignWithParent = true;
			pa.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			pa.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			pa.bottomMargin = h;
			android.widget.LinearLayout.LayoutParams pa_menu = new LinearLayout.LayoutParams(
					w, h);
			control_top = new LinearLayout(mContext);
			control_top.setLayoutParams(pa);
			control_top.setGravity(Gravity.CENTER);
			control_top.setOrientation(LinearLayout.VERTICAL);
			video_mode_hd = new TextView(mContext);
			video_mode_sd = new TextView(mContext);
			video_mode_ld = new TextView(mContext);
			video_mode_hd.setTag(1);
			video_mode_sd.setTag(2);
			video_mode_ld.setTag(3);
			video_mode_hd.setLayoutParams(pa_menu);
			video_mode_sd.setLayoutParams(pa_menu);
			video_mode_ld.setLayoutParams(pa_menu);
			video_mode_hd.setGravity(Gravity.CENTER);
			video_mode_sd.setGravity(Gravity.CENTER);
			video_mode_ld.setGravity(Gravity.CENTER);
			video_mode_hd.setText(R.string.video_mode_hd);
			video_mode_sd.setText(R.string.video_mode_sd);
			video_mode_ld.setText(R.string.video_mode_ld);
			video_mode_hd.setTextColor(0xffffffff);
			video_mode_sd.setTextColor(0xffffffff);
			video_mode_ld.setTextColor(0xffffffff);
			video_mode_hd.setBackgroundResource(R.drawable.smarttextbg);
			video_mode_sd.setBackgroundResource(R.drawable.smarttextbg);
			video_mode_ld.setBackgroundResource(R.drawable.smarttextbg);
			video_mode_hd.setTextSize(11);
			video_mode_sd.setTextSize(11);
			video_mode_ld.setTextSize(11);
			OnClickListener L = new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tags 1, 2 and 3 map to modes 7, 5 and 6, the HD, SD and LD values that
					// updateVideoModeText recognises.
					int tag = Integer.parseInt(v.getTag().toString());
					switch (tag) {
					case 1:
						current_video_mode = 7;

						break;
					case 2:
						current_video_mode = 5;

						break;
					case 3:
						current_video_mode = 6;
						break;
					}
					updateVideoModeText(current_video_mode);
					P2PHandler.getInstance().setVideoMode(current_video_mode);
				}
			};
			video_mode_hd.setOnClickListener(L);
			video_mode_sd.setOnClickListener(L);
			video_mode_ld.setOnClickListener(L);
			control_top.addView(video_mode_hd);
			control_top.addView(video_mode_sd);
			control_top.addView(video_mode_ld);
			rl_Main.addView(control_top);
			Animation anim = null;
			anim = AnimationUtils.loadAnimation(mContext,
					android.R.anim.fade_in);
			anim.setDuration(mRecordBtnToTop);
			control_top.setVisibility(View.VISIBLE);
			control_top.startAnimation(anim);
			isShowVideo = true;
		} else {
			if (control_top != null && control_top.getVisibility() == 0) {
				Animation anim = null;
				anim = AnimationUtils.loadAnimation(mContext,
						android.R.anim.fade_out);
				anim.setDuration(mRecordBtnToTop);
				control_top.startAnimation(anim);
				control_top.setVisibility(View.GONE);
				isShowVideo = false;
			} else {
				if (control_top != null && control_top.getVisibility() == 8) {
					Animation anim = null;
					anim = AnimationUtils.loadAnimation(mContext,
							android.R.anim.fade_in);
					anim.setDuration(mRecordBtnToTop);
					control_top.setVisibility(View.VISIBLE);
					control_top.startAnimation(anim);
					isShowVideo = true;
				}
			}
		}

	}

	/**
	 * Run through handler message 4. It does nothing before the picker is built or while the
	 * picker is hidden.
	 */
	public void removevideoformat() {
		if (control_top != null && control_top.getVisibility() == View.VISIBLE) {
			Animation anim = null;
			anim = AnimationUtils.loadAnimation(mContext,
					android.R.anim.fade_out);
			anim.setDuration(mRecordBtnToTop);
			control_top.startAnimation(anim);
			control_top.setVisibility(View.GONE);
			isShowVideo = false;
		}
	}

	boolean isShowVideo = false;

	/**
	 * Only clears the flag; the picker's visibility is not changed.
	 */
	public void hideVideoFormat() {
		isShowVideo = false;
	}

	public void updateVideoModeText(int mode) {
		// 设置视频模式的颜色，蓝色为选中，白色为未选中
		if (video_mode_hd == null || video_mode_ld == null
				|| video_mode_sd == null || choose_video_format == null)
			return;
		// Any mode other than 5, 6 or 7 leaves the colours and the label unchanged.
		if (mode == 7) {
			video_mode_hd.setTextColor(mContext.getResources().getColor(
					R.color.text_color_blue));
			video_mode_sd.setTextColor(mContext.getResources().getColor(
					R.color.text_color_white));
			video_mode_ld.setTextColor(mContext.getResources().getColor(
					R.color.text_color_white));
			choose_video_format.setText(R.string.video_mode_hd);
		} else if (mode == 5) {
			video_mode_hd.setTextColor(mContext.getResources().getColor(
					R.color.text_color_white));
			video_mode_sd.setTextColor(mContext.getResources().getColor(
					R.color.text_color_blue));
			video_mode_ld.setTextColor(mContext.getResources().getColor(
					R.color.text_color_white));
			choose_video_format.setText(R.string.video_mode_sd);
		} else if (mode == 6) {
			video_mode_hd.setTextColor(mContext.getResources().getColor(
					R.color.text_color_white));
			video_mode_sd.setTextColor(mContext.getResources().getColor(
					R.color.text_color_white));
			video_mode_ld.setTextColor(mContext.getResources().getColor(
					R.color.text_color_blue));
			choose_video_format.setText(R.string.video_mode_ld);
		}

	}

	@Override
	public void onClick(View v) {

	}

	boolean isSurpportOpenDoor;
	boolean isOpenSteerWheel = true;
	boolean isReject = false;
	boolean isHD = false;
	int USR_CMD_CAR_DIR_CTL = 7;

	private void changeDefence(int defencestate) {
	}

	/**
	 * Sends the opposite of defenceState: 1 sends 0, and 0 sends 1.
	 */
	private void setDefence() {
		if (defenceState == 1) {
			P2PHandler.getInstance().setRemoteDefence(callId, password, 0);
		} else if (defenceState == 0) {
			P2PHandler.getInstance().setRemoteDefence(callId, password, 1);
		}
	}

	private void speak() {
		hideVideoFormat();
		setMute(false);
		isSpeak = true;

	}

	/**
	 * Builds the column and the row once; later calls only make the column visible again. Sizes
	 * come from the screen width alone: a width of w/6 and a height of half that, the same as the
	 * bottom-bar buttons. Preset tags are 1 to 5 and action-row tags 6 to 9. Message 0 shifts the
	 * column for the current screen mode, and message 5 loads the saved names.
	 */
	private void showPos() {
		if (ly_Pos != null) {
			ly_Pos.setVisibility(View.VISIBLE);
			return;
		}
		ly_Pos = new LinearLayout(mContext);
		ly_PosMenu = new LinearLayout(mContext);

		ly_Pos.setOrientation(LinearLayout.VERTICAL);
		ly_Pos.setTag("ly_Pos");
		ly_PosMenu.setOrientation(LinearLayout.HORIZONTAL);
		ly_PosMenu.setTag("ly_PosMenu");
		int w;

		w = PafEntity.ViewCon.getScreenWidth(mContext);

		int perw = w / 6;
		int h = perw / 2;
		int posh = h;
		RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		pa.alignWithParent = true;
		pa.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		pa.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pa.bottomMargin = h;
		RelativeLayout.LayoutParams pa_1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, posh);
		pa_1.alignWithParent = true;
		pa_1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		pa_1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pa_1.bottomMargin = h;
		ly_Pos.setLayoutParams(pa);
		ly_PosMenu.setLayoutParams(pa_1);
		ly_PosMenu.setVisibility(View.GONE);
		ly_PosMenu.setGravity(Gravity.CENTER);
		TextView tx_pos1 = new TextView(mContext);
		TextView tx_pos2 = new TextView(mContext);
		TextView tx_pos3 = new TextView(mContext);
		TextView tx_pos4 = new TextView(mContext);
		TextView tx_pos5 = new TextView(mContext);
		TextView tx_menu1 = new TextView(mContext);
		TextView tx_menu2 = new TextView(mContext);
		TextView tx_menu3 = new TextView(mContext);
		TextView tx_menu4 = new TextView(mContext);
		tx_menu1.setPadding(0, 0, 0, 0);
		tx_pos1.setWidth(perw);
		tx_pos2.setWidth(perw);
		tx_pos3.setWidth(perw);
		tx_pos4.setWidth(perw);
		tx_pos5.setWidth(perw);
		tx_menu1.setWidth(perw);
		tx_menu2.setWidth(perw);
		tx_menu3.setWidth(perw);
		tx_menu4.setWidth(perw);
		tx_pos1.setHeight(posh);
		tx_pos2.setHeight(posh);
		tx_pos3.setHeight(posh);
		tx_pos4.setHeight(posh);
		tx_pos5.setHeight(posh);
		tx_menu1.setHeight(posh);
		tx_menu2.setHeight(posh);
		tx_menu3.setHeight(posh);
		tx_menu4.setHeight(posh);

		tx_pos1.setBackgroundResource(R.drawable.smarttextbg);
		tx_pos2.setBackgroundResource(R.drawable.smarttextbg);
		tx_pos3.setBackgroundResource(R.drawable.smarttextbg);
		tx_pos4.setBackgroundResource(R.drawable.smarttextbg);
		tx_pos5.setBackgroundResource(R.drawable.smarttextbg);
		tx_menu1.setBackgroundResource(R.drawable.smarttextbg);
		tx_menu2.setBackgroundResource(R.drawable.smarttextbg);
		tx_menu3.setBackgroundResource(R.drawable.smarttextbg);
		tx_menu4.setBackgroundResource(R.drawable.smarttextbg);
		tx_pos1.setTextSize(11);
		tx_pos2.setTextSize(11);
		tx_pos3.setTextSize(11);
		tx_pos4.setTextSize(11);
		tx_pos5.setTextSize(11);
		tx_menu1.setTextSize(11);
		tx_menu2.setTextSize(11);
		tx_menu3.setTextSize(11);
		tx_menu4.setTextSize(11);
		tx_pos1.setTextColor(0xffffffff);
		tx_pos2.setTextColor(0xffffffff);
		tx_pos3.setTextColor(0xffffffff);
		tx_pos4.setTextColor(0xffffffff);
		tx_pos5.setTextColor(0xffffffff);
		tx_menu1.setTextColor(0xffffffff);
		tx_menu2.setTextColor(0xffffffff);
		tx_menu3.setTextColor(0xffffffff);
		tx_menu4.setTextColor(0xffffffff);
		tx_pos1.setGravity(Gravity.CENTER);
		tx_pos2.setGravity(Gravity.CENTER);
		tx_pos3.setGravity(Gravity.CENTER);
		tx_pos4.setGravity(Gravity.CENTER);
		tx_pos5.setGravity(Gravity.CENTER);
		tx_menu1.setGravity(Gravity.CENTER);
		tx_menu2.setGravity(Gravity.CENTER);
		tx_menu3.setGravity(Gravity.CENTER);
		tx_menu4.setGravity(Gravity.CENTER);
		tx_pos1.setText(R.string.pos_1);
		tx_pos2.setText(R.string.pos_2);
		tx_pos3.setText(R.string.pos_3);
		tx_pos4.setText(R.string.pos_4);
		tx_pos5.setText(R.string.pos_5);
		tx_menu1.setText(R.string.posset);
		tx_menu2.setText(R.string.learing_code);
		tx_menu3.setText("");
		tx_menu4.setText(R.string.poscall);
		tx_pos1.setTag(1);
		tx_pos2.setTag(2);
		tx_pos3.setTag(3);
		tx_pos4.setTag(4);
		tx_pos5.setTag(5);
		tx_menu1.setTag(6);
		tx_menu2.setTag(7);
		tx_menu3.setTag(8);
		tx_menu4.setTag(9);
		OnClickListener L = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In half screen, a tap recalls the preset at once. In full screen, it opens the
				// action row for that preset, and a second tap on the same preset closes it. When
				// the row opens, the learn button turns semi-transparent blue if the preset's slot
				// holds 0.
				selectedpos = Integer.parseInt(v.getTag().toString()) - 1;
				resetSelectedPos(selectedpos + 1);
				if (isFullScreen == false) {// 半屏
					setorgetRemotePos(0,
							selectedpos);
					return;
				}
				if (isShowingpos != selectedpos) {
					showMenu();
					isShowingpos = selectedpos;
					if (ar_defenceState != null && ar_defenceState.size() > 0
							&& ar_defenceState.get(selectedGroup)[selectedpos] == 0)// 已经编了码
						ly_PosMenu.findViewWithTag(7).setBackgroundColor(
								Color.argb(125, 0, 0, 255));
					else
						ly_PosMenu.findViewWithTag(7).setBackgroundResource(
								R.drawable.smarttextbg);
				} else {
					removeMenu();
					isShowingpos = -1;
				}
			}
		};
		// Returning false leaves the long press unconsumed, so releasing the finger also fires the
		// normal click.
		View.OnLongClickListener LC = new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				TextView Clicked = (TextView) v;
				int tag = Integer.parseInt(v.getTag().toString());
				showModifyPos(tag, Clicked.getText().toString());

				return false;
			}
		};
		OnClickListener M = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tag 6 stores the preset (op 1) and tag 9 recalls it (op 0). Tag 7 learns a code
				// when the slot holds 1 and clears it otherwise. Tag 8, the blank button, closes
				// the row.
				int tag = Integer.parseInt(v.getTag().toString());
				switch (tag) {
				case 6:
					// 设置预置位
					setorgetRemotePos(1,
							selectedpos);
					break;
				case 7:
					// 学习编码
					if (ar_defenceState == null)
						break;
					if (ar_defenceState.get(selectedGroup)[selectedpos] == 1)
						study(selectedGroup, selectedpos);
					else
						clear(selectedGroup, selectedpos);
					break;
				case 8:
					// 关闭菜单
					removeMenu();
					break;
				case 9:
					// 调用预置位
					setorgetRemotePos(0,
							selectedpos);
					break;
				}
			}
		};
		tx_pos1.setOnClickListener(L);
		tx_pos2.setOnClickListener(L);
		tx_pos3.setOnClickListener(L);
		tx_pos4.setOnClickListener(L);
		tx_pos5.setOnClickListener(L);
		tx_pos1.setOnLongClickListener(LC);
		tx_pos2.setOnLongClickListener(LC);
		tx_pos3.setOnLongClickListener(LC);
		tx_pos4.setOnLongClickListener(LC);
		tx_pos5.setOnLongClickListener(LC);

		tx_menu1.setOnClickListener(M);
		tx_menu2.setOnClickListener(M);
		tx_menu3.setOnClickListener(M);
		tx_menu4.setOnClickListener(M);
		ly_Pos.addView(tx_pos1);
		ly_Pos.addView(tx_pos2);
		ly_Pos.addView(tx_pos3);
		ly_Pos.addView(tx_pos4);
		ly_Pos.addView(tx_pos5);
		ly_PosMenu.addView(tx_menu1);
		ly_PosMenu.addView(tx_menu2);
		ly_PosMenu.addView(tx_menu3);
		ly_PosMenu.addView(tx_menu4);
		rl_Main.addView(ly_Pos);
		rl_Main.addView(ly_PosMenu);
		handler.sendEmptyMessage(0);
		handler.sendEmptyMessage(5);
	}

	/**
	 * Takes a one-based tag. The matching button gets black text on a white background, and the
	 * other four get the default look.
	 */
	private void resetSelectedPos(int SelectedPos) {
		for (int i = 1; i < 6; i++) {
			if (SelectedPos != i) {
				((TextView) ly_Pos.findViewWithTag(i)).setTextColor(0xffffffff);
				((TextView) ly_Pos.findViewWithTag(i))
						.setBackgroundResource(R.drawable.smarttextbg);
			} else {
				((TextView) ly_Pos.findViewWithTag(i)).setTextColor(0xff000000);
				((TextView) ly_Pos.findViewWithTag(i))
						.setBackgroundResource(R.drawable.smartbgbase_ffwhite_1s_0c);
			}
		}

	}

	/**
	 * Each row from the network store is copied to the local store, using column 1 as the tag and
	 * column 2 as the name. A null result copies nothing.
	 */
	private void getAllNetData() { 
		Thread T =new Thread(new Runnable() {
			
			@Override
			public void run() {
				ArrayList<ArrayList<String>> temp = PafX7DB.SmartDB_NET.SmartVedio
						.x7SmartPosName_GetByContID(contact.contactId);
				
				if(temp!=null){
				for (ArrayList<String> str : temp) {
					PafX7DB.SmartDB.SmartVedio.x7SmartPosName_Add(
							contact.contactId,str.get(1),str.get(2)
							);
					}
				}
			}
		});
		T.start();
		
	}

	/**
	 * The entered name comes back as handler_alert message 0, which saves it under modifingpos.
	 */
	private void showModifyPos(int tag, String currentName) {
		CusInputDialog alert = new CusInputDialog(mContext);
		alert.initilize(handler_alert,
				mContext.getString(R.string.smartPos_modname), currentName);
		modifingpos = tag;
	}

	/**
	 * The view is updated first. Then the name is written to the local store and to the network
	 * store. An exception is printed, and any stores not yet written are skipped.
	 */
	private void SavePosName(int tag, String Name) {
		try {
			this.updPosNameView(tag, Name);
			PafX7DB.SmartDB.SmartVedio.x7SmartPosName_Add(contact.contactId, "" + tag, Name);
			PafX7DB.SmartDB_NET.SmartVedio.x7SmartPosName_Add(contact.contactId, "" + tag, Name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the local JSON rows with fields PosTag and PosName. Any failure, such as a missing
	 * column or a bad tag, stops the loop quietly.
	 */
	private void updAllPosName() {
		try {
			JSONArray posName = PafX7DB.SmartDB.SmartVedio
					.x7SmartPosName_GetByContID(contact.contactId);
			for (int i = 0; i < posName.length(); i++) {
				JSONObject obj = posName.getJSONObject(i);
				updPosNameView(Integer.parseInt(obj.getString("PosTag")),
						obj.getString("PosName"));
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Finds the column by its string tag and then the button by its numeric tag. Before showPos
	 * has built the column, the lookup fails and the exception is printed.
	 */
	private void updPosNameView(int tag, String Name) {
		try {
			((TextView) (rl_Main.findViewWithTag("ly_Pos"))
					.findViewWithTag(tag)).setText(Name);
			Log.e("Monitor_smart", contact.contactId + "_" + tag + Name);
		} catch (Exception E) {
			E.printStackTrace();
		}
	}

	/**
	 * Before showPos has run, the lookup returns null, and the exception is swallowed after the
	 * flag is cleared.
	 */
	private void removePos() {
		try {
			isShowPos = false;
			rl_Main.findViewWithTag("ly_Pos").setVisibility(View.GONE);
		} catch (Exception E) {
		}
	}

	/**
	 * In full screen, the column is shifted left by its own width, because the picker shares the
	 * right edge there. In half screen, it returns to the edge.
	 */
	private void movPos() {
		try {
			if (isFullScreen)
				rl_Main.findViewWithTag("ly_Pos").setTranslationX(
						-1 * rl_Main.findViewWithTag("ly_Pos").getWidth());
			else
				rl_Main.findViewWithTag("ly_Pos").setTranslationX(0);
		} catch (Exception E) {
		}
	}

	/**
	 * Lines the action row up with the tapped preset. For example, selectedpos 0 (the top button)
	 * gives a shift of -4h, and selectedpos 4 gives 0, because the row and the column share the
	 * same bottom margin.
	 */
	private void movMenu() {
		try {
			int h = rl_Main.findViewWithTag("ly_PosMenu").getHeight();
			int y = (selectedpos - 4) * h;
			rl_Main.findViewWithTag("ly_PosMenu").setTranslationY(y);
		} catch (Exception E) {
		}
	}

	/**
	 * op 1 is sent for the row's store action and op 0 for recall, with the zero-based preset
	 * index.
	 */
	private void setorgetRemotePos(int op, int pos) {
		P2PHandler.getInstance().sMesgPresetMotorPos(callId, password,
				Constants.YG_MESSAGES.resetRemotePos(op, pos));
	}

	/**
	 * Posts message 1, so movMenu can read the row's height once it is measured.
	 */
	private void showMenu() {

		try {
			rl_Main.findViewWithTag("ly_PosMenu").setVisibility(View.VISIBLE);
			handler.sendEmptyMessage(1);
		} catch (Exception E) {

		}
	}

	/**
	 * Resets isShowingpos, so the next tap on any preset opens the row again.
	 */
	private void removeMenu() {
		try {

			isShowingpos = -1;
			rl_Main.findViewWithTag("ly_PosMenu").setVisibility(View.GONE);
		} catch (Exception E) {

		}
	}

	/**
	 * Message codes: 0 movPos, 1 movMenu, 2 removePos, 3 removeMenu, 4 removevideoformat, 5
	 * updAllPosName, 6 opens CallActivity for msg.obj {id, password, contactType as text}, type 5
	 * with isSurpportOpenDoor. They run after the current event has finished.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		// Returning false lets Handler fall through to its own handleMessage, which does nothing
		// for a plain Handler.
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				movPos();
				break;
			case 1:
				movMenu();
				break;
			case 2:
				removePos();
				break;
			case 3:
				removeMenu();
				break;
			case 4:
				removevideoformat();
				break;
			case 5:
				updAllPosName();
				break;
			case 6:
				String[] data = (String[]) msg.obj;
				Intent monitor = new Intent(mContext, CallActivity.class);
				monitor.putExtra("callId", data[0]);
				monitor.putExtra("password", data[1]);
				monitor.putExtra("isOutCall", true);
				monitor.putExtra("contactType", Integer.parseInt(data[2]));
				monitor.putExtra("type", 1);
				if (Integer.parseInt(data[2]) == 5) {
					monitor.putExtra("isSurpportOpenDoor", true);
				}
				mContext.startActivity(monitor);
				break;
			}
			return false;
		}
	});
	// 接收预置位改名对话框输入的名称
	Handler handler_alert = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The name arrives as msg.obj. modifingpos is reset afterwards, so a stray message
				// would save under tag 0.
				String str = msg.obj.toString();
				SavePosName(modifingpos, str);
				modifingpos = 0;
				break;
			}
			return false;
		}
	});

	/**
	 * After confirmation, the loading dialog is shown (reused if it already exists) and
	 * current_type is set to 0 for the receiver. The learn command is sent for selectedGroup and
	 * selectedpos. The slot is marked 0 at once; a failed RET_SET_DEFENCE_AREA reply sets it back.
	 */
	public void study(final int group, final int item) {
		dialog = new NormalDialog(mContext, mContext.getResources().getString(
				R.string.learing_code), mContext.getResources().getString(
				R.string.learing_code_prompt), mContext.getResources().getString(
				R.string.ensure), mContext.getResources().getString(
				R.string.cancel));

		dialog.setOnButtonOkListener(new OnButtonOkListener() {

			@Override
			public void onClick() {
				if (dialog_loading == null) {
					dialog_loading = new NormalDialog(mContext, mContext
							.getResources().getString(R.string.studying), "",
							"", "");
					dialog_loading.setStyle(2);
				}
				dialog_loading.showDialog();
				current_type = 0;
				current_group = group;
				current_item = item;
				P2PHandler.getInstance().setDefenceAreaState(callId, password,
						selectedGroup, selectedpos, 0);
				int[] temppos = ar_defenceState.get(selectedGroup);
				temppos[selectedpos] = 0;
				ar_defenceState.set(selectedGroup, temppos);
				resetPosLeanColor();

			}
		});
		dialog.showNormalDialog();
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Same flow as study, except that current_type is 1, the command is sent with state 1 for the
	 * given group and item, and the slot is marked 1 at once.
	 */
	public void clear(final int group, final int item) {
		dialog = new NormalDialog(mContext, mContext.getResources().getString(
				R.string.clear_code), mContext.getResources().getString(
				R.string.clear_code_prompt), mContext.getResources().getString(
				R.string.ensure), mContext.getResources().getString(
				R.string.cancel));

		dialog.setOnButtonOkListener(new OnButtonOkListener() {

			@Override
			public void onClick() {
				if (dialog_loading == null) {
					dialog_loading = new NormalDialog(mContext, mContext
							.getResources().getString(R.string.clearing), "",
							"", "");
					dialog_loading.setStyle(2);
				}
				dialog_loading.showDialog();
				current_type = 1;
				current_group = group;
				current_item = item;
				P2PHandler.getInstance().setDefenceAreaState(callId, password,
						group, item, 1);
				int[] temppos = ar_defenceState.get(selectedGroup);
				temppos[selectedpos] = 1;
				ar_defenceState.set(selectedGroup, temppos);
				resetPosLeanColor();
			}
		});
		dialog.showNormalDialog();
		dialog.setCanceledOnTouchOutside(false);
	}

	public void resetPosLeanColor() {
		try {
			// A learned slot (0) turns the learn button semi-transparent orange; any other value
			// restores the default background. A null table or a missing row is swallowed.
			if (ar_defenceState.get(selectedGroup)[selectedpos] == 0)// 已经编了码
				rl_Main.findViewWithTag("ly_PosMenu").findViewWithTag(7)
						.setBackgroundColor(Color.argb(125, 232, 140, 38));
			else
				rl_Main.findViewWithTag("ly_PosMenu").findViewWithTag(7)
						.setBackgroundResource(R.drawable.smarttextbg);
		} catch (Exception ex) {
		}
	}

	/**
	 * Asks for confirmation, then sends the custom command string followed by a GPIO command to
	 * the same device.
	 */
	private void openDor() {
		NormalDialog dialog = new NormalDialog(
				mContext,
				mContext.getResources().getString(R.string.open_door),
				mContext.getResources().getString(R.string.confirm_open_door),
				mContext.getResources().getString(R.string.yes),
				mContext.getResources().getString(R.string.no));
		dialog.setOnButtonOkListener(new OnButtonOkListener() {

			@Override
			public void onClick() {
				String cmd = "IPC1anerfa:unlock";
				P2PHandler.getInstance().sendCustomCmd(callId,password, cmd);
				P2PHandler.getInstance().setGPIO1_0(callId, password);
			}
		});
		dialog.showDialog();
	}

	/**
	 * Any dialog already showing is dismissed. All three branches then build the same dialog,
	 * whose check button calls seeMonitor with the alarm's device id.
	 */
	private void NewMessageDialog(final String Meassage, final String contacid) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				dialog = new NormalDialog(mContext, "", Meassage, mContext
						.getResources().getString(R.string.check), mContext
						.getResources().getString(R.string.ignore));
				dialog.setOnButtonOkListener(new OnButtonOkListener() {

					@Override
					public void onClick() {
						seeMonitor(contacid);
					}
				});
				dialog.showDialog();
			} else {
				dialog = new NormalDialog(mContext, "", Meassage, mContext
						.getResources().getString(R.string.check), mContext
						.getResources().getString(R.string.ignore));
				dialog.setOnButtonOkListener(new OnButtonOkListener() {

					@Override
					public void onClick() {
						seeMonitor(contacid);
					}
				});
				dialog.showDialog();
			}
		} else {
			dialog = new NormalDialog(mContext, "", Meassage, mContext
					.getResources().getString(R.string.check), mContext
					.getResources().getString(R.string.ignore));
			dialog.setOnButtonOkListener(new OnButtonOkListener() {

				@Override
				public void onClick() {
					seeMonitor(contacid);
				}
			});
			dialog.showDialog();
		}
		contactidTemp = contacid;
	}

	/**
	 * For a known contact this session ends first, then a thread polls every 500 ms until the P2P
	 * state is 0 and posts the contact's id, password and type as message 6, which opens its
	 * monitor. An unknown id asks for a password instead.
	 */
	private void seeMonitor(final String contactId) {
		FList.getInstance();
		// A non-null result means the id is a saved contact, so its stored password and type are
		// used.
		final Contact contact = FList.isContact(contactId);

		if (contact != null) {
			reject();
			P2PConnect.vReject(0, "");
			new Thread() {
				public void run() {
					// Waits with no timeout. If the state never returns to 0, this thread keeps
					// polling.
					while (P2PConnect.getCurrent_state() != 0) {
						Utils.sleepThread(500);
					}

					Message msg = new Message();
					String[] data = {contact.contactId,
							contact.contactPassword,
							String.valueOf(contact.contactType) };
					msg.what = 6;
					msg.obj = data;
					handler.sendMessage(msg);
				}
			}.start();
		} else {
			// dialog here is the alarm dialog field, which NewMessageDialog always sets before
			// this runs.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Log.i("dxsmonitor", contactId);
			createPassDialog(contactId);

		}
	}

	void createPassDialog(String id) {
		passworddialog = new MyInputPassDialog(mContext,
				Utils.getStringByResouceID(R.string.check), id, listener);
		passworddialog.show();
	}

	boolean mIsCloseVoice = false;

	/**
	 * The IOException from the player is printed and the mute state is left unchanged.
	 */
	public void setMute(final boolean bool) {

		try {
			MediaPlayer.getInstance()._SetMute(bool);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void captureScreen(int preposition) {

		try {
			MediaPlayer.getInstance()._CaptureScreen();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	AudioManager mAudioManager = null;
	private MyInputPassDialog.OnCustomDialogListener listener = new MyInputPassDialog.OnCustomDialogListener() {

		// Empty or whitespace-only passwords are rejected, and so are those over 9 characters
		// (length counts untrimmed text, so "1234567890" fails). Accepted input waits for the P2P
		// state to reach 0 like seeMonitor, then posts type 7 as message 6, which opens its monitor.
		public void check(final String password, final String id) {
			if (password.trim().equals("")) {
				T.showShort(mContext, R.string.input_monitor_pwd);
			} else if (password.length() > 9) {
				T.showShort(mContext, R.string.password_length_error);
			} else {
				P2PConnect.vReject(0, "");
				new Thread() {
					public void run() {
						while (P2PConnect.getCurrent_state() != 0) {
							Utils.sleepThread(500);
						}

						Message msg = new Message();
						String[] data = { id, password, String.valueOf(7) };
						msg.what = 6;
						msg.obj = data;
						handler.sendMessage(msg);
					}
				}.start();
			}

		}
	};

	/**
	 * The volume is restored on every call. The P2P reject, and the disconnect command when the
	 * door flag is set, run only on the first call, because isReject is never cleared.
	 */
	public void reject() {
		if (mAudioManager != null) {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					mCurrentVolume, 0);
		}
		if (isReject == false) {
			isReject = true;
			P2PHandler.getInstance().reject();
			if (isSurpportOpenDoor) {
				String cmd_disconnect = "IPC1anerfa:disconnect";
				P2PHandler.getInstance().sendCustomCmd(callId,password, cmd_disconnect);
				Log.e("cus_cmd", "---------------");
			}
		}
	}

	/**
	 * Does not call reject. The phone watcher is stopped only while the receiver is still
	 * registered, so a second call does nothing beyond removing the views and resetting the
	 * volume.
	 */
	public void DoExit() {

		if (rl_Main != null) {
			rl_Main.removeAllViews();
		}
		if (mAudioManager != null) {

			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
		}
		
		if (isRegFilter == true) {
			try {
				mContext.unregisterReceiver(mReceiver);
				isRegFilter = false;
			} catch (Exception ex) {

			}
			if (mPhoneWatcher != null)
				mPhoneWatcher.stopWatcher();
		}
	}

	/**
	 * A tap that moves less than 5 px horizontally and less than 20 px vertically toggles the
	 * controls. Any larger move is handed to scrollMotor. For example, a move of 3 px across and
	 * 15 px down counts as a tap.
	 */
	public void initP2PView(int type) {

		pView.setCallBack();
		pView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					isTouchup = false;
					downx = event.getX();
					downy = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					isTouchup = false;
					upx = event.getX();
					upy = event.getY();
					if (Math.abs(downx - upx) < 5 && Math.abs(downy - upy) < 20) {
						changeControl();
						return true;
					} else {
						scrollMotor();
					}
				}

				return false;
			}
		});
		pView.setDeviceType(type);
	}

}
