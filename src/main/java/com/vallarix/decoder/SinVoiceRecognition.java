/*
 * Runs Record's blocking listen loop on a dedicated thread and tracks its own start/stop state
 * around it. start() launches the thread, and stop() asks the Record to stop and then joins the
 * thread. stop() therefore returns only after the recorder is released and onRecognitionEnd has
 * fired. STATE_PENDING marks the span while either call is changing state.
 */
package com.vallarix.decoder;

import android.util.Log;

import com.vallarix.util.LogHelper;

public class SinVoiceRecognition {
	private static final String TAG = "VoiceRecognition";
	
	private static final int STATE_START = 1;
	private static final int STATE_STOP = 2;
	private static final int STATE_PENDING = 3;
	private int mState  = STATE_STOP;
	
	private Record mRecord;
	private Thread mRecordThread;   //thread used to do record

	private Listener mListener;
	
	public SinVoiceRecognition(int baseFrequency, int freqNum, int sampleRate){
		Log.d(TAG,"Version: 1.0.2");
		mRecord = new Record(baseFrequency, freqNum, sampleRate);
	}
	
	public void setListener(Listener listener){
		mListener = listener;
		mRecord.setListener(mListener);
	}
	
	public void start(){
		Log.d(TAG, "start() state="+mState);

		if(STATE_STOP == mState){
			mState = STATE_PENDING;
			
			mRecordThread = new Thread(){
				public void run() {
					mRecord.start();
					LogHelper.d(TAG, "record thread end");
					// Resets the state when the loop ends on its own after a successful
					// recognition, so start() can be called again without a stop().
					mState = STATE_STOP;
				};
			};
			
			if(mRecordThread != null){
				mRecordThread.start();
			}
			
			mState = STATE_START;
		}
	}
	
	public void stop(){
		if(STATE_START == mState){
			mState = STATE_PENDING;
			
			LogHelper.d(TAG, "force stop start");
			
			mRecord.stop();
			if(mRecordThread != null){
				try {
					// Waits for Record.start() to leave its loop and release the microphone.
					mRecordThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally{
					mRecordThread = null;
				}
			}
			
			mState = STATE_STOP;

			LogHelper.d(TAG, "force stop end");
		}
	}

	public interface Listener {
		public void onRecognitionStart();
		public void onRecognitionEnd();
		public void onRecognition(String ret);
	}
}
