package com.vallarix.encoder;

import com.vallarix.util.LogHelper;

/* Plays a String as sound:
 * play: hands the String to PcmPlayer and runs PcmPlayer's play in a thread
 * stop: stops the PcmPlayer and waits for the thread
 */
public class SinVoicePlayer implements PcmPlayer.Listener{
	private static final String TAG = "SinVoicePlayer";
	private static final int STATE_START = 1;
	private static final int STATE_STOP = 2;
	private static final int STATE_PENDING = 3;

	private int mState = STATE_STOP;

	private Listener mListener;

	private PcmPlayer mPlayer;
	private Thread mPlayThread;

	public SinVoicePlayer(int baseFrequency, int freqNum, int sampleRate){
		mPlayer = new PcmPlayer(baseFrequency, freqNum, sampleRate);
		mPlayer.setListener(this);
	}

	public void setListener(Listener listener){
		mListener = listener;
	}

	/**
	 * useRandom and duration are not read here.
	 */
	public void play(String str, boolean useRandom, int duration){
		// The string is stored before the state check, so it is replaced even while playing.
		mPlayer.setSendString(str);

		if(STATE_STOP == mState){
			mState = STATE_PENDING;

			mPlayThread = new Thread(){
				@Override
				public void run() {
					mPlayer.play();
				}
			};
			if(mPlayThread != null){
				mPlayThread.start();
			}

			LogHelper.d(TAG, "play");
			// Nothing resets mState when playback ends by itself; call stop() before playing
			// again.
			mState = STATE_START;
		}
	}


	public void stop(){
		if(STATE_START == mState){
			mState = STATE_PENDING;

			LogHelper.d(TAG, "force stop end");
		}

		// Runs in any state; with no thread it only resets state.
		stopPlayer();
	}
	
	/**
	 * Joining waits for play() to finish its current write and stop the track; the play thread
	 * itself (stop() from the end-of-play callback) does not wait for itself.
	 */
	private void stopPlayer(){
		mPlayer.stop();
		mState = STATE_STOP;
		if(mPlayThread != null && mPlayThread != Thread.currentThread()){
			try {
				mPlayThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally{
				mPlayThread = null;
			}
		}
	}

	/**
	 * Called on the play thread, not the caller's.
	 */
	@Override
	public void onPlayStart(int totalLen) {
		if(mListener != null){
			mListener.onPlayStart(totalLen);
		}
	}

	@Override
	public void onPlayStop() {
		if(mListener != null){
			mListener.onPlayEnd();
		}
	}

	public interface Listener{
		void onPlayStart(int totalLen);
		void onPlayEnd();
	}
}
