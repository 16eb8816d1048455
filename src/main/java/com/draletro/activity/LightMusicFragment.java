/*
 * Runs a music screen that drives a separate playback service and turns sound into colors for a
 * light. Playlist broadcasts and button taps build intents with an "op" code and the id, title and
 * artist arrays plus the position, then send them with startService. A switch swaps the layout
 * between player mode and microphone mode; in microphone mode a worker thread rates microphone
 * loudness and posts a code to the handler. The handler picks a random cached color, passes it
 * with an intensity to the host activity and shows up to four ring images. A second receiver feeds
 * playback time, duration and track-end events back into the views.
 */
package com.draletro.activity;

import com.draletro.R;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draletro.bean.DataColorLight;
import com.draletro.color.RandomCacheColor;
import com.draletro.customview.UIMusicButton;
import com.draletro.customview.VisualizerView;

import java.util.Random;

public class LightMusicFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private LightMainActivity activity;
	private View rootView;

	private final String TAG = "LightMusicFragment";

	private VisualizerView mVisualizerView;

	public UIMusicButton switch_open;
	private TextView tv;
	private ImageView mc_1;
	private ImageView mc_2;
	private ImageView mc_3;
	private ImageView mc_4;
	/**
	 * Last color bytes sent to the light; each loudness handler case that picks a color overwrites
	 * it.
	 */
	private byte[] color_byte;
	/* 播放 控件 */
	public Button lastone;
	public Button play;
	/**
	 * Index into _ids, _titles, _artists and _times of the current track; the previous and next
	 * handlers keep it inside 0 to _ids.length - 1 by wrapping.
	 */
	public int position;
	public Button nestone;
	private TextView music_name;
	private TextView music_singer;
	private TextView tv_player_playing_time;
	private TextView tv_player_playering_duration;
	private TextView microphone;
	protected BroadcastReceiver musicReceiver;
	Handler handler;
	private SeekBar sp_player_playprogress;

	private RelativeLayout music_bg;
	/**
	 * Loop flag for the microphone worker thread: the thread keeps reading while it is true, and
	 * clearing it ends the loop after the current wait.
	 */
	private boolean isGetVoiceRun;
	private AudioRecord mAudioRecord;
	/**
	 * Minimum AudioRecord buffer size for 8000 Hz 16-bit input; the same number is used for the
	 * recorder, the short sample array and each read length.
	 */
	private static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(
			8000, AudioFormat.CHANNEL_IN_DEFAULT,
			AudioFormat.ENCODING_PCM_16BIT);

	private Random random = new Random();
	/**
	 * Monitor that each worker thread waits on with a timeout, used as a pause between loudness
	 * checks; a new one is made each time a listener starts.
	 */
	private Object mLock;
	/**
	 * Loudness of the previous microphone buffer, kept so the next buffer can measure how much the
	 * level changed.
	 */
	private double volume_old = 0;
	/**
	 * Guards so each receiver is registered at most once and only registered receivers are
	 * unregistered in onDestroy.
	 */
	private boolean mReceiveRegistered;
	private boolean musicReceiverRegistered;

	/**
	 * Op codes read by the playback service from the "op" extra; PROGRESS_CHANGE is also reused as
	 * a handler message code.
	 */
	private final int PLAY = 1;

	private int id = -1;

	public final int PAUSE = 2;
	private final int STOP = 3;

	private final int PROGRESS_CHANGE = 4;
	private ImageView music_img_pan;
	private ImageView music_img_bt;

	// 音乐的id信息
	public int[] _ids;

	// 音乐标题数组
	public String[] _titles;

	// 音乐作者数组
	public String[] _artists;

	// 音乐播放的时间
	public String[] _times;
	/**
	 * True while this fragment believes the service is playing; it decides whether the play button
	 * pauses or plays and whether the disc animation restarts on resume.
	 */
	public boolean isplay = false;

	/**
	 * Takes a playlist chosen in the list screen, stores it and starts playback of the chosen
	 * track.
	 */
	private BroadcastReceiver mReceive = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.draletro.activity.MusicListActivity".equals(intent.getAction())) {
				int[] ids = intent.getIntArrayExtra("hen");
				String[] titles = intent.getStringArrayExtra("_titles");
				String[] times = intent.getStringArrayExtra("_times");
				String[] artists = intent.getStringArrayExtra("_artists");
				int pos = intent.getIntExtra("position", -1);
				// A broken or partial playlist is dropped here, so the stored arrays and position
				// keep their earlier values.
				if (!isValidPlaylist(ids, titles, times, artists, pos)) {
					return;
				}
				_ids = ids;
				_titles = titles;
				_times = times;
				_artists = artists;
				position = pos;
				play.setBackgroundResource(R.drawable.music_pause);
				// The incoming intent is reused: its action and package are replaced so it goes to
				// the playback service, and it keeps its original extras alongside the ones added
				// below.
				intent.setAction("com.draletro.service.MUSIC_SERVICE");
				intent.setPackage(activity.getPackageName());
				intent.putExtra("op", PLAY);
				intent.putExtra("_ids", _ids);
				intent.putExtra("_titles", _titles);
				intent.putExtra("_artists", _artists);
				intent.putExtra("position", position);

				startAnim();
				// Fills title, artist and duration for the new position; this also registers the
				// progress receiver if it is not yet registered.
				initmusic_information(position);
				activity.startService(intent);
				isplay = true;
			}
		}
	};

	/**
	 * Accepts a playlist only if all four arrays exist, ids is non-empty, the other arrays are at
	 * least as long as ids, every title and artist up to that length is non-null, and pos is a
	 * valid index. For example, three ids with pos 3 fail, and three ids with two titles fail.
	 */
	private static boolean isValidPlaylist(int[] ids, String[] titles,
										   String[] times, String[] artists, int pos) {
		if (ids == null || titles == null || times == null || artists == null) {
			return false;
		}
		if (ids.length == 0 || titles.length < ids.length
				|| times.length < ids.length || artists.length < ids.length) {
			return false;
		}
		for (int i = 0; i < ids.length; i++) {
			if (titles[i] == null || artists[i] == null) {
				return false;
			}
		}
		return pos >= 0 && pos < ids.length;
	}

	/**
	 * The flag makes repeated calls from onCreateView and music_mode harmless, since the receiver
	 * is only registered on the first call.
	 */
	private void registerBroadcast() {
		if (mReceiveRegistered) {
			return;
		}
		IntentFilter mIntentFilter = new IntentFilter(
				"com.draletro.activity.MusicListActivity");
		activity.registerReceiver(mReceive, mIntentFilter);
		mReceiveRegistered = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		activity = (LightMainActivity) getActivity();

		// The inflated view and its child lookups are cached in the fragment, so later calls reuse
		// the same widgets and listeners set here are not set again.
		if (rootView == null) {

			rootView = inflater.inflate(R.layout.activity_main,
					container, false);

			music_img_pan = (ImageView) rootView
					.findViewById(R.id.m_player_btn_ring);
			music_img_bt = (ImageView) rootView
					.findViewById(R.id.m_img_bt);

			mc_1 = (ImageView) rootView.findViewById(R.id.m_c_1);
			mc_2 = (ImageView) rootView.findViewById(R.id.m_c_2);
			mc_3 = (ImageView) rootView.findViewById(R.id.m_c_3);
			mc_4 = (ImageView) rootView.findViewById(R.id.m_c_4);
			music_bg = (RelativeLayout) rootView.findViewById(R.id.m_bg);

			play = (Button) rootView.findViewById(R.id.m_stop);
			lastone = (Button) rootView
					.findViewById(R.id.m_lastone);
			nestone = (Button) rootView.findViewById(R.id.m_nextone);

			switch_open = (UIMusicButton) rootView.findViewById(R.id.switch_open);

			play.setOnClickListener(this);
			lastone.setOnClickListener(this);
			nestone.setOnClickListener(this);

			tv = (TextView) rootView.findViewById(R.id.text);

			music_name = (TextView) rootView.findViewById(R.id.music_name);
			music_singer = (TextView) rootView.findViewById(R.id.music_singer);
			tv_player_playing_time = (TextView) rootView
					.findViewById(R.id.tv_player_playing_time);
			sp_player_playprogress = (SeekBar) rootView
					.findViewById(R.id.player_list_seek);
			tv_player_playering_duration = (TextView) rootView
					.findViewById(R.id.player_playering_duration);
			microphone = (TextView) rootView.findViewById(R.id.microphone);
			sp_player_playprogress.setOnSeekBarChangeListener(this);
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，
		// 要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		// Set on every view creation: checking the switch stops the microphone loop and recorder
		// and shows the player; unchecking starts microphone mode.
		switch_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (isChecked) {
					isGetVoiceRun = false;
					if (mAudioRecord != null) {
						mAudioRecord.stop();
					}
					music_mode();
				} else {
					microphone();
				}
			}
		});

		// Visualizer is built fresh on each view creation and is never added to the layout; it
		// only receives byte data in listenerMusic(byte[]).
		mVisualizerView = new VisualizerView(activity);
		mVisualizerView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		registerBroadcast();
		// The progress receiver is only registered once a playlist exists; otherwise it is
		// registered later by initmusic_information.
		if (_ids != null) {
			initSeek();
		}
		return rootView;
	}

	/**
	 * Player layout: stops the disc rotation, shows the playback controls and track text, hides
	 * the microphone label and the four rings, and sizes the background square.
	 */
	private void music_mode() {
		music_img_pan.clearAnimation();
		tv_player_playing_time.setVisibility(View.VISIBLE);
		sp_player_playprogress.setVisibility(View.VISIBLE);
		tv_player_playering_duration.setVisibility(View.VISIBLE);
		play.setVisibility(View.VISIBLE);
		lastone.setVisibility(View.VISIBLE);
		nestone.setVisibility(View.VISIBLE);
		music_name.setVisibility(View.VISIBLE);
		music_singer.setVisibility(View.VISIBLE);

		microphone.setVisibility(View.GONE);
		music_img_bt.setVisibility(View.VISIBLE);

		music_bg.setBackgroundResource(R.drawable.m_bg);

		music_img_pan.setImageResource(R.drawable.m_player_btn_ring);

		// Dimension is in pixels as a float and is truncated to int for both width and height,
		// giving a square background.
		float btn_h = getResources().getDimension(R.dimen.music_btn_w);
		FrameLayout.LayoutParams sp_params1 = new FrameLayout.LayoutParams(
				(int) btn_h, (int) btn_h);
		sp_params1.gravity = Gravity.CENTER_HORIZONTAL;

		music_bg.setLayoutParams(sp_params1);

		RelativeLayout.LayoutParams sp_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		music_img_pan.setLayoutParams(sp_params);

		mc_1.setVisibility(View.INVISIBLE);
		mc_2.setVisibility(View.INVISIBLE);
		mc_3.setVisibility(View.INVISIBLE);
		mc_4.setVisibility(View.INVISIBLE);
		registerBroadcast();
	}

	/**
	 * Microphone layout: starts the microphone loop first, then pauses playback if it was playing,
	 * hides the player controls and uses the smaller square size.
	 */
	private void microphone() {
		music_img_pan.clearAnimation();
		listenerMusic();
		if (isplay) {
			play.setBackgroundResource(R.drawable.music_start);

			Intent intent = new Intent();
			intent.setAction("com.draletro.service.MUSIC_SERVICE");
			intent.setPackage(activity.getPackageName());
			intent.putExtra("op", PAUSE);
			intent.putExtra("_ids", _ids);
			intent.putExtra("_titles", _titles);
			intent.putExtra("_artists", _artists);
			intent.putExtra("position", position);
			activity.startService(intent);
			isplay = false;
		}
		tv_player_playing_time.setVisibility(View.GONE);
		sp_player_playprogress.setVisibility(View.GONE);
		tv_player_playering_duration.setVisibility(View.GONE);
		play.setVisibility(View.GONE);
		lastone.setVisibility(View.GONE);
		nestone.setVisibility(View.GONE);
		music_name.setVisibility(View.GONE);
		music_singer.setVisibility(View.GONE);

		microphone.setVisibility(View.VISIBLE);
		music_img_bt.setVisibility(View.GONE);

		music_img_pan.setImageResource(R.drawable.mic_bt_bg);
		music_bg.setBackgroundResource(R.drawable.m_bg_1);

		float btn_h = getResources().getDimension(R.dimen.music_btn_w_1);
		FrameLayout.LayoutParams sp_params1 = new FrameLayout.LayoutParams(
				(int) btn_h, (int) btn_h);
		sp_params1.gravity = Gravity.CENTER_HORIZONTAL;
		music_bg.setLayoutParams(sp_params1);

		RelativeLayout.LayoutParams sp_params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		music_img_pan.setLayoutParams(sp_params);
	}

	/**
	 * Posts the rotation start 100 ms later on a Handler of the calling thread's looper.
	 */
	public void startAnim() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Starting only when no animation is attached keeps repeated calls from restarting
				// the rotation; one turn takes 5000 ms at constant speed.
				if (music_img_pan.getAnimation() == null) {
					Animation anim_anion = AnimationUtils.loadAnimation(
							activity, R.anim.m_player_pan_rotate);
					anim_anion.setDuration(5000);
					anim_anion.setInterpolator(new LinearInterpolator());
					music_img_pan.startAnimation(anim_anion);
				}
			}
		}, 100);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.m_stop:
				// With no playlist yet, the play button opens the music list screen instead of
				// sending a command.
				if (_ids == null) {
					intent = new Intent(activity, MusicListActivity.class);
					activity.id = 0;
					startActivity(intent);
				} else {
					// Toggles between pause and play; the button image shows the action the next
					// tap will take.
					if (isplay) {
						music_img_pan.clearAnimation();
						play.setBackgroundResource(R.drawable.music_start);

						intent.setAction("com.draletro.service.MUSIC_SERVICE");
						intent.setPackage(activity.getPackageName());
						intent.putExtra("op", PAUSE);
						intent.putExtra("_ids", _ids);
						intent.putExtra("_titles", _titles);
						intent.putExtra("_artists", _artists);
						intent.putExtra("position", position);
						activity.startService(intent);
						isplay = false;
					} else {
						// 动画
						startAnim();
						// 音悦播放
						play.setBackgroundResource(R.drawable.music_pause);

						intent.setAction("com.draletro.service.MUSIC_SERVICE");
						intent.setPackage(activity.getPackageName());
						intent.putExtra("op", PLAY);
						intent.putExtra("_ids", _ids);
						intent.putExtra("_titles", _titles);
						intent.putExtra("_artists", _artists);
						intent.putExtra("position", position);
						activity.startService(intent);
						isplay = true;
					}
				}
				break;
			case R.id.m_lastone:
				if (_ids != null) {
					// 动画
					startAnim();
					// 音乐播放
					play.setBackgroundResource(R.drawable.music_pause);
					// Both track buttons are ignored until a playlist exists, because lastOne and
					// nestOne index into _ids.
					lastOne();
				}
				break;
			case R.id.m_nextone:
				if (_ids != null) {
					// 动画
					startAnim();
					// 音悦播放
					play.setBackgroundResource(R.drawable.music_pause);
					nestOne();
				}
				break;

			default:
				break;
		}
	}

	public void onDestory() {
		isGetVoiceRun = false;
	}

	/**
	 * Order matters: the loop flag is cleared before the recorder is released, and each receiver
	 * is unregistered only if its flag shows it was registered, since unregistering an unknown
	 * receiver throws.
	 */
	@Override
	public void onDestroy() {
		onDestory();
		if (mAudioRecord != null) {
			mAudioRecord.release();
			mAudioRecord = null;
		}
		if (mReceiveRegistered) {
			activity.unregisterReceiver(mReceive);
			mReceiveRegistered = false;
		}
		if (musicReceiverRegistered) {
			activity.unregisterReceiver(musicReceiver);
			musicReceiverRegistered = false;
		}
		super.onDestroy();
	}

	/**
	 * Starts a worker thread that reads microphone samples until isGetVoiceRun is cleared, turning
	 * each buffer into a loudness level and a handler code that also sets how long to pause.
	 */
	public void listenerMusic() {
		color_byte = new byte[4];
		mLock = new Object();
		isGetVoiceRun = true;
		// The recorder is created once and kept between microphone sessions; the worker stops it
		// when its loop ends and onDestroy releases it.
		if (mAudioRecord == null) {
			mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
					8000, AudioFormat.CHANNEL_IN_DEFAULT,
					AudioFormat.ENCODING_PCM_16BIT, BUFFER_SIZE);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// If recording cannot start, the handler receives code 1001, which matches no
					// case, and the thread ends.
					mAudioRecord.startRecording();
				} catch (Exception e) {
					e.printStackTrace();
					sendMessage(1001, null);
					return;
				}
				short[] buffer = new short[BUFFER_SIZE];
				// Code 4 equals PROGRESS_CHANGE, so this lands in handler case 4 and sends one
				// random color below intensity 50 when listening starts.
				sendMessage(PROGRESS_CHANGE, PROGRESS_CHANGE);
				while (isGetVoiceRun) {
					// r是实际读取的数据长度
					int r = mAudioRecord.read(buffer, 0, BUFFER_SIZE);
					// A negative read result is an error code from AudioRecord, so the loop ends.
					if (r < 0) {
						break;
					}
					long v = 0;
					// 将 buffer 内容取出，进行平方和运算
					for (int i = 0; i < r; i++) {
						// Each product is at most 32768 squared, which fits in an int, and the sum
						// is kept in a long.
						v += buffer[i] * buffer[i];
					}
					// 平方和除以数据总长度，得到音量大小。
					double volume = v > 0 ? 10 * Math.log10(v / (double) r) : 0;
					double volume_change = Math.abs(volume - volume_old);

					volume_old = volume;
					Log.i(TAG, "---->>------volume=" + volume_change);

					int wait;
					int what = -1;
					// Loudness bands: 0 is silence, up to 55 is quiet, then 55 to 60, 60 to 70 and
					// above 70. A louder band fires on a smaller change and pauses less, for
					// example above 70 a change over 0.5 gives code 3 with a 10 ms wait.
					if (volume == 0) {
						what = 0;
						wait = 500;
					} else if (volume <= 55) {
						what = -1;
						wait = 200;
					} else if (volume <= 60) {
						if (volume_change > 2) {
							what = 1;
							wait = 200;
							Log.d(TAG, "volume=" + volume);
							Log.d(TAG, "volume_change=" + volume_change);
							Log.d(TAG, "------------");
						} else {
							wait = 200;
							what = -1;
						}
					} else if (volume <= 70) {
						if (volume_change > 1) {
							what = 2;
							wait = 80;
							Log.i(TAG, "volume=" + volume);
							Log.i(TAG, "volume_change=" + volume_change);
							Log.i(TAG, "------------");
						} else {
							what = -1;
							wait = 100;
						}
					} else {
						if (volume_change > 0.5) {
							what = 3;
							wait = 10;
							Log.w(TAG, "volume=" + volume);
							Log.w(TAG, "volume_change=" + volume_change);
							Log.w(TAG, "------------");
						} else {
							what = -1;
							wait = 100;
						}
					}
					// The change, not the level, goes with the message, because the handler
					// compares it again before showing rings.
					sendMessage(what, volume_change);
					synchronized (mLock) {
						try {
							// 根据音量大小，休眠不同的时间。
							mLock.wait(wait);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				if (mAudioRecord != null) {
					mAudioRecord.stop();
				}
			}
		}).start();
	}

	/**
	 * Turns a byte array from the light broadcast into a single handler code on a new thread, but
	 * only while isplay is true.
	 */
	public void listenerMusic(final byte[] bytes) {
		if (bytes == null) {
			return;
		}
		mVisualizerView.updateVisualizer(bytes);
		color_byte = new byte[4];
		mLock = new Object();
		isGetVoiceRun = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				sendMessage(PROGRESS_CHANGE, 0);
				if (isplay) {
					double volume = 0;
					int wait;
					// Each pass overwrites volume, so the result is the last examined byte plus
					// 128: byte -28 gives 100 and code 1, byte 100 gives 228 and code 3.
					for (int i = 0; i < 128 && i < bytes.length; i++) {
						volume = bytes[i] + 128;
					}
					int what = -1;
					if (volume == 0) {
						what = 0;
						wait = 500;
					} else if (volume <= 50) {
						what = 4;
						wait = 200;
					} else if (volume <= 100) {
						what = 1;
						wait = 200;
					} else if (volume <= 200) {
						what = 2;
						wait = 80;
					} else {
						what = 3;
						wait = 10;

					}
					// The change sent is 0, so the ring thresholds in the handler are never met
					// and only the color is sent.
					sendMessage(what, 0);

					synchronized (mLock) {
						try {
							mLock.wait(wait);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Both worker threads post through this method, so every view change and color send happens on
	 * the handler's looper.
	 */
	public void sendMessage(int what, Object obj) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	private String current_color_hex;

	{
		// Created in the instance initializer, so the Handler binds to the looper of the thread
		// that constructs the fragment.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				DataColorLight dataColorLight;
				switch (msg.what) {
					// Code -1 hides all rings but sends no color.
					case -1:
						mc_1.setVisibility(View.INVISIBLE);
						mc_2.setVisibility(View.INVISIBLE);
						mc_3.setVisibility(View.INVISIBLE);
						mc_4.setVisibility(View.INVISIBLE);
						break;
					// Silence hides the rings only in microphone mode, when the switch is
					// unchecked.
					case 0:
						if (!switch_open.isChecked()) {
							mc_1.setVisibility(View.INVISIBLE);
							mc_2.setVisibility(View.INVISIBLE);
							mc_3.setVisibility(View.INVISIBLE);
							mc_4.setVisibility(View.INVISIBLE);
						}
						break;
					case 1:
						dataColorLight = RandomCacheColor.getRandomColor();
						color_byte = dataColorLight.getColor_byte();
						// Intensity is random from 50 to 99; rings 3 and 4 are shown only in
						// microphone mode with a change above 2.
						activity.sendColorToLight(color_byte, random.nextInt(50) + 50);
						if (!switch_open.isChecked()) {
							if (Double.parseDouble(msg.obj.toString()) > 2) {// 一般水平
								mc_1.setVisibility(View.INVISIBLE);
								mc_2.setVisibility(View.INVISIBLE);
								mc_3.setVisibility(View.VISIBLE);
								mc_4.setVisibility(View.VISIBLE);
							}
						}
						break;
					case 2:
						dataColorLight = RandomCacheColor.getRandomColor();
						color_byte = dataColorLight.getColor_byte();
						current_color_hex = dataColorLight.getColor_hex_str();

						// Fixed intensity 70; in microphone mode a change above 1 shows rings 2 to
						// 4.
						activity.sendColorToLight(color_byte, 70);
						if (!switch_open.isChecked()) {
							if (Double.parseDouble(msg.obj.toString()) > 1) {
								mc_4.setVisibility(View.VISIBLE);
								mc_3.setVisibility(View.VISIBLE);
								mc_2.setVisibility(View.VISIBLE);
								mc_1.setVisibility(View.INVISIBLE);
							}
						}
						break;
					case 3:
						dataColorLight = RandomCacheColor.getRandomColor();
						color_byte = dataColorLight.getColor_byte();
						current_color_hex = dataColorLight.getColor_hex_str();

						// Full intensity 100; in microphone mode a change above 0.5 shows all four
						// rings.
						activity.sendColorToLight(color_byte, 100);
						if (!switch_open.isChecked()) {
							if (Double.parseDouble(msg.obj.toString()) > 0.5) {
								mc_4.setVisibility(View.VISIBLE);
								mc_3.setVisibility(View.VISIBLE);
								mc_2.setVisibility(View.VISIBLE);
								mc_1.setVisibility(View.VISIBLE);
							}
						}
						break;
					// Random intensity from 0 to 49 with no ring change; it is reached from the
					// byte path and from the PROGRESS_CHANGE message each worker sends at start.
					case 4:
						dataColorLight = RandomCacheColor.getRandomColor();
						color_byte = dataColorLight.getColor_byte();
						activity.sendColorToLight(color_byte, random.nextInt(50));
						break;
					default:
						break;
				}
			}
		};

		// Registered through initSeek; it keeps the progress bar and time labels in step with the
		// service and advances the track when told.
		musicReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				String action = intent.getAction();
				if (action == null) {
					return;
				}
				if (action.equals("com.app.currentTime")) {// 更新 进度条 与时间
					int currentPosition = intent.getIntExtra(
							"currentTime", 0);
					// The same value drives the label and the bar, whose maximum is set from the
					// duration broadcast, so both share the same millisecond units.
					tv_player_playing_time.setText(toTime(currentPosition));
					sp_player_playprogress.setProgress(currentPosition);
				} else if (action.equals("com.app.duration")) {// 更新 总时长
					int duration = intent.getIntExtra("duration", 0);
					sp_player_playprogress.setMax(duration);
					tv_player_playering_duration.setText(toTime(duration));
				} else if (action.equals("com.app.next")) {
					// Track-end advance only runs with a non-empty playlist, since nestOne indexes
					// into _ids.
					if (_ids != null && _ids.length > 0) {
						nestOne();
					}
				} else if (action.equals("com.app.light")) {
					byte[] b = intent.getByteArrayExtra("bytes");
					if (b != null) {
						listenerMusic(b);
					}
				}
			}

		};

	}

	// 播放上一首
	private void lastOne() {
		// Moving back sends three commands in order: PAUSE at the old position, STOP, then PLAY at
		// the new position.
		Intent intent2 = new Intent();
		intent2.setAction("com.draletro.service.MUSIC_SERVICE");
		intent2.setPackage(activity.getPackageName());
		intent2.putExtra("op", PAUSE);
		intent2.putExtra("_ids", _ids);
		intent2.putExtra("_titles", _titles);
		intent2.putExtra("_artists", _artists);
		intent2.putExtra("position", position);
		activity.startService(intent2);
		isplay = true;
		// Wraps from the first track to the last: with five ids, position 0 becomes 4.
		if (position == 0) {
			position = _ids.length - 1;
		} else if (position > 0) {
			position--;
		}

		Intent intent8 = new Intent();
		intent8.setAction("com.draletro.service.MUSIC_SERVICE");
		intent8.setPackage(activity.getPackageName());
		intent8.putExtra("op", STOP);
		activity.startService(intent8);

		Intent intent12 = new Intent();
		intent12.setAction("com.draletro.service.MUSIC_SERVICE");
		intent12.setPackage(activity.getPackageName());
		intent12.putExtra("op", PLAY);
		intent12.putExtra("_ids", _ids);
		intent12.putExtra("_titles", _titles);
		intent12.putExtra("_artists", _artists);
		intent12.putExtra("position", position);

		initmusic_information(position);
		activity.startService(intent12);
		isplay = true;
	}

	/**
	 * Same three-command order as lastOne, moving forward instead.
	 */
	private void nestOne() {
		Intent intent2 = new Intent();
		intent2.setAction("com.draletro.service.MUSIC_SERVICE");
		intent2.setPackage(activity.getPackageName());
		intent2.putExtra("op", PAUSE);
		intent2.putExtra("_ids", _ids);
		intent2.putExtra("_titles", _titles);
		intent2.putExtra("_artists", _artists);
		intent2.putExtra("position", position);
		activity.startService(intent2);

		// Wraps from the last track to the first: with five ids, position 4 becomes 0.
		if (position == _ids.length - 1) {
			position = 0;
		} else if (position < _ids.length - 1) {
			position++;
		}

		Intent intent8 = new Intent();
		intent8.setAction("com.draletro.service.MUSIC_SERVICE");
		intent8.setPackage(activity.getPackageName());
		intent8.putExtra("op", STOP);

		activity.startService(intent8);

		Intent intent12 = new Intent();
		intent12.setAction("com.draletro.service.MUSIC_SERVICE");
		intent12.setPackage(activity.getPackageName());
		intent12.putExtra("op", PLAY);
		intent12.putExtra("_ids", _ids);
		intent12.putExtra("_titles", _titles);
		intent12.putExtra("_artists", _artists);
		intent12.putExtra("position", position);

		initmusic_information(position);
		activity.startService(intent12);
		isplay = true;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	// 初始化音乐信息
	public void initmusic_information(int position) {
		// Titles over 10 characters are cut: "ABCDEFGHIJKL" shows as "ABCDEFGHIJ...".
		if (_titles[position].length() > 10) {
			music_name.setText(_titles[position].substring(0, 10) + "...");
		} else {
			music_name.setText(_titles[position]);
		}
		// Replaces the artist value "<unknown>" with a readable unknown-artist label.
		if (_artists[position].equals("<unknown>")) {
			music_singer.setText("未知艺术家");
		} else {
			music_singer.setText(_artists[position]);
		}
		tv_player_playering_duration.setText(_times[position]);
		initSeek();
	}

	/**
	 * Sends the new position to the service as a PROGRESS_CHANGE command with a "progress" extra.
	 */
	private void seekbar_change(int progress) {
		Intent Skitent = new Intent();
		Skitent.setAction("com.draletro.service.MUSIC_SERVICE");
		Skitent.setPackage(activity.getPackageName());
		Skitent.putExtra("op", PROGRESS_CHANGE);
		Skitent.putExtra("progress", progress);
		activity.startService(Skitent);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
								  boolean fromUser) {
		// Only drags by the user are sent; setProgress calls from the time broadcast also trigger
		// this method and would otherwise be echoed back to the service.
		if (fromUser) {
			seekbar_change(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	// 初始化SeekBar 的信息

	public void initSeek() {
		// Registering once keeps the receiver from being added twice, since both onCreateView and
		// initmusic_information call this.
		if (musicReceiverRegistered) {
			return;
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.app.currentTime");
		intentFilter.addAction("com.app.duration");
		intentFilter.addAction("com.app.next");
		intentFilter.addAction("com.app.light");
		intentFilter.addAction("notifi.update");
		activity.registerReceiver(musicReceiver, intentFilter);
		musicReceiverRegistered = true;
	}

	/**
	 * Formats milliseconds as minutes and seconds: 125000 gives "02:05".
	 */
	public String toTime(int time) {

		time /= 1000;
		int minute = time / 60;
		int second = time % 60;
		// Hours are dropped: 3,725,000 ms is 62 minutes, shown as "02:05".
		minute %= 60;
		return String.format("%02d:%02d", minute, second);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The rotation is restarted on resume only while playback is marked as running.
		if (isplay == true) {
			startAnim();
		}
	}

}
