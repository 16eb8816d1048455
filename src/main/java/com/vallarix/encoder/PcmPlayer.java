/*
 * Turns the string given to setSendString into a sequence of Encoder codes and streams their PCM
 * through an AudioTrack at 44100 Hz, mono, 16-bit. play() builds a frame of a sync code, a start
 * code, two length nibbles, the data nibbles and four CRC16 nibbles. It then writes one silent
 * code, the frame and eight silent codes, blocking its calling thread until done. stop() only
 * clears the volatile state, which play() checks after each write, so playback ends after the
 * current buffer.
 */
package com.vallarix.encoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import com.vallarix.util.CRC16;
import com.vallarix.util.LogHelper;
import com.vallarix.util.SwtrCommon;

//Encoder and PcmPlayer used to encode String into buffer and then player it
// PCM[] = Encoder(String)
public class PcmPlayer {
	private static final String TAG = "PcmPlayer";
	private static final int STATE_START = 1;   //start
	private static final int STATE_STOP = 2;    //Stop

	private Encoder mEncoder;
	private AudioTrack mAudio;    //used to play audio

	private byte[] mBytesToSend;
	private int mCRC16;
	
	private volatile int mState;

	private Listener mListener;

	/**
	 * Grown as needed to hold a frame of 2n+8 codes for n bytes.
	 */
	private int[] mCodeResult;
	private long mPlayedLen;

	public PcmPlayer(int baseFrequency, int freqNum, int sampleRate){
		//  CHANNEL_OUT_MONO, ENCODING_PCM_16BIT
		int bufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);

		//play music
		mAudio = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
		mState = STATE_STOP;

		mPlayedLen = 0;
		mEncoder = new Encoder(baseFrequency, freqNum, sampleRate);

		//默认要发送的最大数
		mCodeResult = new int[256];
	}

	/**
	 * Must be called before play(), which reads the stored bytes and their CRC.
	 */
	public void setSendString(String sendStr){
		mBytesToSend = SwtrCommon.string2Bytes(sendStr);
		mCRC16 = CRC16.encode(mBytesToSend);
	}

	public void setListener(Listener listener){
		mListener = listener;
	}

	public void play(){
		LogHelper.d(TAG, "start");
		// An empty string produces no sound and no callbacks.
		if(mBytesToSend.length == 0){
			Log.e(TAG, "input String is  NULL!");
			return;
		}else if(mBytesToSend.length * 2 + 4 > 0xFF){
			Log.e(TAG, "input String is too long!");
			return;
		}else if(STATE_STOP == mState && mAudio != null){
			mPlayedLen = 0;
			mState = STATE_START;
			int codeLength = 0;
			if(mCodeResult.length < mBytesToSend.length * 2 + 8){
				mCodeResult = new int[mBytesToSend.length * 2 + 8];
			}

			//开始码,0x00
			mCodeResult[codeLength++] = Encoder.CODE_ESCAPE_SYNC;

			//开始码
			mCodeResult[codeLength++] = Encoder.halfcharToCode(0);

			//长度：数据半字节数 + 4个CRC半字节，高4位在前
			int len = mBytesToSend.length * 2 + 4;
			// Example: 3 bytes give len 10, sent high nibble first as 0 then 10, which are codes 2
			// and 12.
			for(int i=0; i<2; i++) {
				int c = len;
				if((i&0x01) == 0) { //高位
					c = c>>4;
				}

				c = (c & 0x0F);
				mCodeResult[codeLength++] = Encoder.halfcharToCode(c);
			}

			//每一个Byte发送左边4个bit, 右边4个bit一共2个码
			for(int i=0; i<mBytesToSend.length*2; i++) {
				// Bytes are signed, but masking after the shift still yields the right nibble:
				// 0xC3 is -61, -61>>4 is -4, and -4 & 0x0F is 12.
				int c = mBytesToSend[i>>1];
				if((i&1) == 0) { //高位
					c = c>>4;
				}
				c = (c & 0x0F);
				mCodeResult[codeLength++] = Encoder.halfcharToCode(c);
			}

			//CRC校验码
			for(int i=0; i<4; i++) {
				// Shifts of 12, 8, 4 and 0 send the 16-bit CRC high nibble first.
				int c = (mCRC16>>(4*(3-i))) & 0xF;
				Log.v(TAG, "CRC SEND i:" + i + " c=" + c);
				mCodeResult[codeLength++] = Encoder.halfcharToCode(c);
			}

			LogHelper.d(TAG, "start");
			if(mListener != null){
				// The reported duration in ms covers only the frame codes, not the surrounding
				// silence; 14 codes at 44100 Hz come to about 812 ms.
				mListener.onPlayStart((int)(codeLength*mEncoder.getCodeDuration()*1000));
			}

			// 测试单频率
			if(SwtrCommon.DEBUG_TEST_FREQ){
				// The comparison with 1 tests for STATE_START.
				for(int i=0; 1==mState && i<100+20; i++){
					int wLen = mAudio.write(mEncoder.testHalfChar(i), 0, mEncoder.getCodeSizeInBytes());
					if(mPlayedLen == 0){
						mAudio.play();
					}
					mPlayedLen += wLen;
				}
			}

			// 先发静音
			if(1==mState){
				LogHelper.d(TAG, "start getbuffer");
				for(int i=0; i<1; i++){
					mAudio.write(mEncoder.getCodeDataSilent(), 0, mEncoder.getCodeSizeInBytes());

					// mPlayedLen acts as a started flag, so the track starts once, after the first
					// buffer is queued.
					if(mPlayedLen == 0){
						mAudio.play();
						mPlayedLen = 1;
					}

					if(1!=mState){
						break;
					}
					LogHelper.d(TAG, "silent ...");
				}

				//开始播放
				for(int i=0; i<codeLength; i++){
					// Checking the state after each write lets stop() end playback within one
					// code.
					mAudio.write(mEncoder.getCodeData(mCodeResult[i]), 0, mEncoder.getCodeSizeInBytes());
					if(1!=mState){
						break;
					}
				}

				//正常发送8个静音
				for(int i=0; i<8; i++){
					mAudio.write(mEncoder.getCodeDataSilent(), 0, mEncoder.getCodeSizeInBytes());

					if(1!=mState){
						break;
					}

					LogHelper.d(TAG, "silent ...");
				}
			}

			// Runs after the full frame and after an early stop alike, so onPlayStop follows both.
			if(mAudio != null){
				mAudio.flush();
				mAudio.pause();
				mAudio.stop();
			}
			
			mState = STATE_STOP;

			if(mListener != null){
				mListener.onPlayStop();
			}

			LogHelper.d(TAG, "end");
		}
	}

	/**
	 * Only a playing player is affected; calling this while idle does nothing.
	 */
	public void stop(){
		if(STATE_START == mState && mAudio!=null){
			mState = STATE_STOP;
		}
	}

	public interface Listener{
		public void onPlayStart(int total);
		public void onPlayStop();
	}
}
