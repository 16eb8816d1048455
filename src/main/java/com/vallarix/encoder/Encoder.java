/*
 * Precomputes one PCM buffer per code: 18 Hamming-windowed sine tones spaced evenly above a base
 * frequency, plus an all-zero silent buffer. Each buffer holds 16-bit little-endian samples for
 * 44100 Hz playback. The receiver's sample rate fixes the FFT window, and with it the tone spacing
 * and code length; at 44100 the window is 512 and each code spans 2560 samples (5120 bytes, about
 * 58 ms). PcmPlayer maps nibbles through halfcharToCode and fetches buffers with getCodeData and
 * getCodeDataSilent.
 */
package com.vallarix.encoder;

import android.util.Log;

public class Encoder {
	private static final String TAG = "Encoder";

	private int mRecordSampleRate;
	/**
	 * Indexed by code: rows 0 to 17 are tones and row 18 is silence.
	 */
	public byte[]  mCodeTab[];     //store the code data

	private static final int CODE_BOOK_SIZE = 18;  //总共18个码

	private byte[] mTestCodeTab;

	private static final int CODE_BOOK_ESCAPE = 2;
	public static final int CODE_ESCAPE_SYNC = 0;
	/**
	 * Nibbles 0 to 15 map to codes 2 to 17, so the sync marker, code 0, never collides with data.
	 */
	public static final int CODE_0            = CODE_BOOK_ESCAPE + 0;

	/**
	 * Peak amplitude is 80 percent of full scale, which is 26213.
	 */
	private static final int MAX_SAMPLE_VALUE = 32767*8/10;  //最大采样值

	private int mFreqResolution = 2;   //默认是2
	private int mCodeDuration;

	// base freq
	private int mBaseFreq = 7000;
	private int mCodeSamples;
	private int mFftWin;
	private int mFftBits;

	public Encoder(int baseFrequency, int freqNum, int sampleRate){
		mFreqResolution = freqNum;
		mRecordSampleRate = sampleRate;
		
		if(mRecordSampleRate >= 44100) {
			mFftBits = 9;
			mCodeDuration = 5;
			
		} else if(mRecordSampleRate <= 16000) {
			mFftBits = 8;
			mCodeDuration = 5;
		}
		
		mFftWin = (1<<mFftBits);
		 
		// Code length in 44100 Hz output samples equals five FFT windows at the receiver's rate;
		// at 16000 Hz this is 256*5*44100/16000 = 3528 samples.
		mCodeSamples = (mFftWin * mCodeDuration * 44100) / mRecordSampleRate;
		mTestCodeTab = new byte[mCodeSamples*2];
		
		if(sampleRate == 16000) {
			mBaseFreq = baseFrequency;
		} else {
			// Snaps the base frequency down to an FFT bin edge: 7000 Hz at 44100 with a 512 window
			// gives bin 81, so 81*44100/512 = 6976 Hz.
			mBaseFreq = ((baseFrequency * mFftWin)/mRecordSampleRate) * mRecordSampleRate / mFftWin;
			Log.v(TAG, "recvSampleRate:" + sampleRate + " mCodeSamples:" + mCodeSamples + " mBaseFreq:" + mBaseFreq);
		}

		// Hamming window
		double[] win = new double[mCodeSamples];
		for(int i=0; i<mCodeSamples; i++) {
			// The Hamming window tapers each tone to reduce spectral spreading at code boundaries.
			win[i] = 0.54 -0.46*Math.cos(2*Math.PI*i/(mCodeSamples-1));
		}
		
		mCodeTab = new byte[CODE_BOOK_SIZE+1][]; //18个码 + 同步码
		for(int i=0; i<CODE_BOOK_SIZE+1; i++)
			mCodeTab[i] = new byte[mCodeSamples*2];

		//generate code
		for(int i=0; i<CODE_BOOK_SIZE; i++) {
			encodeHalfChar(i, win);
		}
		
		//同步码为静音
		for(int i=0; i<mCodeSamples; i++) {
			mCodeTab[CODE_BOOK_SIZE][i*2] = 0;
			mCodeTab[CODE_BOOK_SIZE][i*2+1] = 0;
		}
	}

	/**
	 * 获取码的字节大小
	 * @return
	 */
	public int getCodeSizeInBytes(){
		return mCodeSamples*2;
	}

	public float getCodeDuration(){
		return (1.0f*mCodeSamples)/44100;
	}

	/**
	 * 获取每个码的字节数组，用来做播放数据用
	 * @param code
	 * @return
	 */
	public byte[] getCodeData(int code){
		// Only tone codes 0 to 17 are served; anything else, including the silent index 18, yields
		// null.
		if(0<=code && code < CODE_BOOK_SIZE){
			Log.v(TAG, "getCodeData: " + code);
			return mCodeTab[code];
		}else{
			Log.e(TAG, "code range error!");
		}

		return null;
	}

	public static int halfcharToCode(int halfchar){
		return (int)(CODE_BOOK_ESCAPE + halfchar); 
	}

	public byte[] getCodeDataSilent(){
		return mCodeTab[CODE_BOOK_SIZE];
	}


	//编码单个码
	private void encodeHalfChar(int c, double[] win) {
		// Tones step by sampleRate/fftWin*mFreqResolution Hz. At 44100 with a 512 window and
		// resolution 2 that is about 172.3 Hz, so code 1 sits at 7148 Hz above a 6976 Hz base.
		int noteHz = (int)(mBaseFreq + (float)c * mRecordSampleRate / mFftWin * mFreqResolution);
		
		Log.d(TAG, ">>>> encode freq is:" + noteHz + " c=" + c);
		for(int i=0; i<mCodeSamples; i++) {
			// Phase is computed against 44100 because PcmPlayer always plays at that rate,
			// whatever the receiver's sample rate.
			short temp = (short)(Math.sin(2*Math.PI*i*noteHz/44100)*MAX_SAMPLE_VALUE * win[i]);

			//short to byte, little endian
			mCodeTab[c][i*2] = (byte)(temp & 0xFF);
			mCodeTab[c][i*2+1] = (byte)((temp >> 8) & 0xFF);
		}
	}

	//test a single frequecy
	public byte[] testHalfChar(int code){
		// Produces an unwindowed tone starting at 100 Hz, written into one shared buffer that each
		// call overwrites and returns.
		int noteHz = (int)(100.0f + (float)code * mRecordSampleRate / mFftWin * mFreqResolution);

		Log.d(TAG, ">>>> encode freq is:" + noteHz + " c=" + code);
		for(int i=0; i<mCodeSamples; i++) {
			short temp = (short)(Math.sin(2*Math.PI*i*noteHz/44100)*MAX_SAMPLE_VALUE);

			//short to byte, little endian
			mTestCodeTab[i*2] = (byte)(temp & 0xFF);
			mTestCodeTab[i*2+1] = (byte)((temp >> 8) & 0xFF);
		}

		return mTestCodeTab;
	}
}
