/*
 * Samples microphone loudness on a background thread and turns its changes into random color picks
 * on the UI thread, while a disc image spins. music() starts a loop that computes a decibel-style
 * level for each buffer, compares it with the previous one and posts a code plus the change to
 * handler. handler shows the change and, for the three change codes, stores a random cached color
 * in color_byte and current_color_hex. The loop runs while isGetVoiceRun is true; onDestroy or the
 * header's left click clears it, and the thread then stops and releases the recorder.
 */
package com.draletro.activity;

import com.draletro.R;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draletro.bean.DataColorLight;
import com.draletro.color.RandomCacheColor;
import com.draletro.color.SceneColor;

import java.util.Random;

public class MusicActivity extends BaseActivity implements View.OnClickListener,
		BaseActivity.InitHeaderListener {
	/**
	 * Minimum recorder buffer for 8000 Hz, the default input channel and 16-bit PCM; the same
	 * number sizes the recorder, the sample array and each read.
	 */
	private static final int BUFFER_SIZE = AudioRecord.getMinBufferSize(8000,
			AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
	private ImageView music_img_pan;
	private TextView tv;
	private String current_color_hex;
	private Button btn_cancel;
	private byte[] color_byte;
	private final String TAG = "AudioRecord";
	private Random random = new Random();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music);
		setOnInitListener(this);
		initView(false);
		music();
	}

	@Override
	public void initView(boolean isUI) {
		super.initView(isUI);
		music_img_pan = (ImageView) findViewById(R.id.music_img_pan);
		btn_cancel = (Button) findViewById(R.id.btn_cancel_music);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		this.backEvent();

	}

	@Override
	protected void onResume() {
		super.onResume();

		this.startAnim();
	}

	public void startAnim() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Starts the rotation only when none is attached, so repeated onResume calls don't
				// restart it.
				if (music_img_pan.getAnimation() == null) {
					Animation anim_anion = AnimationUtils.loadAnimation(
							MusicActivity.this, R.anim.anim_rotate);

					anim_anion.setDuration(5 * 1000);
					anim_anion.setInterpolator(new LinearInterpolator());
					music_img_pan.startAnimation(anim_anion);
				}
			}

		}, 100);
	}
	private AudioRecord mAudioRecord;
	private boolean isGetVoiceRun;
	private Object mLock;

	/**
	 *声音分贝采集
	 */
	double volume_old = 0D;
	public void music() {
		color_byte = new byte[4];
		tv = (TextView) findViewById(R.id.tv_msg);
		mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
				AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT,
				BUFFER_SIZE);
		
		mLock = new Object();
		isGetVoiceRun = true;
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				mAudioRecord.startRecording();
				short[] buffer = new short[BUFFER_SIZE];
				int msg = MSG_SOUND;
				// Sent once before the loop: MSG_SOUND loads the scene's music color, and the 4 is
				// only what the text view shows, as 4.0.
				sendMessage(msg, 4);
				while (isGetVoiceRun) {
					// r时buffer中的实际长度  
					int r = mAudioRecord.read(buffer, 0, BUFFER_SIZE);
					long v = 0;
					// 将buffer内容取出，进行平方和运算  
					for (int i = 0; i < r; i++) {
						// Each product is an int; the largest, (-32768)^2 = 1,073,741,824, still
						// fits, and the sum is kept in a long.
						v += buffer[i] * buffer[i];
					}

					// Ten times log10 of the mean square sample. For example, samples of ±1000
					// give a mean square of 1,000,000 and a volume of 60. A zero sum, including a
					// read that returned no samples, gives 0 without taking a log.
					double volume = v == 0 ? 0 : 10 * Math.log10(v / (double) r);
					double volume_change = Math.abs(volume - volume_old);
					volume_old = volume;
					Log.e(TAG, "volume=" + volume);
					Log.e(TAG, "volume_change=" + volume_change);

					Log.e(TAG, "------------");
					//分贝强度由弱到强

					int delay_time = 200;
					// At 0 the loop polls every 500 ms. Up to 50 the color never changes; up to 60
					// it needs a change above 2, up to 70 above 3, and above 70 only above 0.5,
					// which also speeds polling to 100 ms. For example, 57 followed by 60 is a
					// change of 3 and gives MSG_SOUND_CHANGE_60.
					if (volume == 0) {
						delay_time = 500;
						msg = MSG_SOUND_00;
					} else if (volume <= 50) {
						// -1 matches no case in handler, so only the text view updates.
						msg =-1;
					} else if (volume <= 60) {
						if (volume_change>2) {
							msg = MSG_SOUND_CHANGE_60;
						}else {
							msg = -1; 
						}
					} else if (volume <= 70) {
						if (volume_change>3) {
							msg = MSG_SOUND_CHANGE_70;
						}else {
							msg = -1; 
						}
					} else {
						if (volume_change>0.5) {
							delay_time = 100;
							msg =MSG_SOUND_CHANGE_SUPPER;
						}else {
							msg =-1;
						}
					}
					sendMessage(msg,volume_change);// 发送数据  
					synchronized (mLock) {
					try {
						// No notify on mLock appears in this class, so each wait runs its full
						// timeout of 500, 200 or 100 ms.
						mLock.wait(delay_time);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					}
				}
				mAudioRecord.stop();
				mAudioRecord.release();
				mAudioRecord = null;
			}
		});
		thread.start();
	}

	public void sendMessage(int what, Object obj){
	    //发送消息的步骤：①获得消息 ②携带数据 ③发送消息
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	private static final int MSG_SOUND_00 = 0;		//声音是0的时候
	private static final int MSG_SOUND_CHANGE_60 = 1;	//声音在60分贝以内且变化超过2
	private static final int MSG_SOUND_CHANGE_70 = 2;	//声音在70分贝以内且变化超过3
	private static final int MSG_SOUND_CHANGE_SUPPER = 3;	//声音超过70分贝且变化超过0.5
	private static final int MSG_SOUND = 4;	//初始化音乐颜色

	/**
	 * Created while the activity is constructed, so it is bound to the main looper and may touch
	 * views.
	 */
	Handler handler = new Handler(){
		@Override  
		public void handleMessage(Message msg) {
			// obj is the boxed volume change or the initial Integer 4; both are parsed back from
			// their text.
			double m_time = Double.valueOf(msg.obj.toString());
			tv.setText("分贝值变化:" + m_time);  

			DataColorLight data_temp = null;
			switch(msg.what){  
			case MSG_SOUND_00:
				break; 
			case MSG_SOUND_CHANGE_60://随机颜色
				data_temp = RandomCacheColor.getRandomColor();
				color_byte = data_temp.getColor_byte();
				current_color_hex = data_temp.getColor_hex_str();
				break;
			case MSG_SOUND_CHANGE_70://随机颜色
				data_temp = RandomCacheColor.getRandomColor();
				color_byte = data_temp.getColor_byte();
				current_color_hex = data_temp.getColor_hex_str();
				break;
			case MSG_SOUND_CHANGE_SUPPER://随机颜色
				data_temp = RandomCacheColor.getRandomColor();
				color_byte = data_temp.getColor_byte();
				current_color_hex = data_temp.getColor_hex_str();
				break;
			case MSG_SOUND://初始化音乐颜色
				color_byte = SceneColor.music();
				break;
			default:     
			}

		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The worker sees this at its next loop check, at most one wait later, and then releases
		// the recorder.
		isGetVoiceRun = false;
	}
	@Override
	public void OnSetTitle(TextView t) {
		t.setText(getStringXml(R.string.title_music));
	}
	@Override
	public void OnSetRightView(Button btn) {
		btn.setVisibility(View.INVISIBLE);
	}
	@Override
	public void OnSetRightOnclick(View view) {

	}
	@Override
	public void OnSetLeftOnclick(View view) {
		isGetVoiceRun = false;
	}
}
