/*
 * Listens on the microphone and feeds 16-bit mono PCM into the native WaveDecode decoder until a
 * frame passes its CRC16 check or another thread calls stop(). The constructor initializes the
 * decoder and derives the read size from its frame size. start() then blocks its calling thread in
 * the read loop, so SinVoiceRecognition runs it on a worker thread and ends it through stop(),
 * which only clears the polled state. Listener callbacks arrive on that thread in the order start,
 * optional recognition, end.
 */
package com.vallarix.decoder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.vallarix.jni.WaveDecode;
import com.vallarix.util.CRC16;
import com.vallarix.util.LogHelper;
import com.vallarix.util.SwtrCommon;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Record {
	private static final String TAG = "Record";
	
	private static final int STATE_START = 1;  //开始工作状态
	private static final int STATE_STOP = 2;   //停止工作状态
	
	/**
	 * Each read pulls four decoder frames' worth of bytes.
	 */
	private static final int FRAME_MULTIPLE = 4;
	
	private int mSampleRate;
	private int mBufferSize;
	/**
	 * Volatile so that a stop() from another thread is seen by the loop in start() on its next
	 * iteration.
	 */
	private volatile int mState = STATE_STOP;
	private SinVoiceRecognition.Listener mListener;
	
	public static final int CHANNEL_1 = 1;
	public static final int CHANNEL_2 = 2;
	
	public static final int BITS_8 = 1;
	public static final int BITS_16 = 2;

	public Record(int baseFrequency, int freqNum, int sampleRate){
		mSampleRate = sampleRate;
		
		WaveDecode.init(44100, sampleRate, baseFrequency, freqNum);
		mBufferSize = WaveDecode.getFrameSize() * FRAME_MULTIPLE;
	}
	
	public void setListener(SinVoiceRecognition.Listener listener){
		mListener = listener;
	}
	
	public void start(){
		BufferedOutputStream bos = null;
		if(SwtrCommon.DEBUG_WRITEOUT_PCM){
			try {
				bos = new BufferedOutputStream(new FileOutputStream("/sdcard/test.pcm"));
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
		}
		
		//init the wav decoder
		WaveDecode.reset();
		
		if(STATE_STOP == mState){
			// CHANNEL_IN_MONO;ENCODING_PCM_16BIT;
			int bufferSize = AudioRecord.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			
			LogHelper.d(TAG, "minBufferSize:" + bufferSize + " mBufferSize:" + mBufferSize);
			
			// Recording proceeds only when the four-frame read size covers the platform minimum;
			// otherwise start() logs and returns without recording or firing callbacks.
			if(mBufferSize >= bufferSize){
				// The recorder's internal buffer holds two reads' worth of samples.
				AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, mSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, mBufferSize*2);
				if(record != null){
					mState = STATE_START;
					record.startRecording();
					
					LogHelper.d(TAG, "record start");
					if(mListener!= null){
						mListener.onRecognitionStart();
					}
					
					byte[] mDataBuffer = new byte[mBufferSize];
					
					// Loops until stop() clears mState or a CRC-valid frame breaks out.
					while(STATE_START==mState){
						int bufferReadResult = record.read(mDataBuffer, 0, mBufferSize);
						Log.v(TAG, "bufferReadResult:" + bufferReadResult);
						
						if(SwtrCommon.DEBUG_WRITEOUT_PCM){
							try {
								bos.write(mDataBuffer, 0, bufferReadResult);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						
						// A result of 1 is the only case that fetches and checks a decoded frame;
						// any other value just keeps reading.
						int codeResult = WaveDecode.fillData(mDataBuffer);
						if(1 == codeResult){
							byte codeResultBytes[] = WaveDecode.getCodeResult();
							
							//check CRC
							boolean codeResultTAG = CRC16.decode(codeResultBytes);
							Log.v(TAG, "codeResult return:" + codeResultTAG + " length=");
							
							if(codeResultTAG){
								// The last two bytes carry the CRC, so only the bytes before them
								// become the string passed to onRecognition.
								String ret = SwtrCommon.bytes2String(codeResultBytes, 0, codeResultBytes.length -2);
								if(mListener != null){
									mListener.onRecognition(ret);
								}
								break;
							}else{
								Log.v(TAG, "CRC fail, reset it.");
								// A frame that fails the CRC clears the decoder state, and
								// listening continues instead of ending.
								WaveDecode.reset();
							}
						}
					}
					
					// Reached both after stop() and after a successful recognition; the recorder
					// is released and mState reset so that start() can run again.
					record.stop();
					record.release();
					
					LogHelper.d(TAG, "record stop2");
					if(mListener != null){
						mListener.onRecognitionEnd();
					}
					
					mState = STATE_STOP;
				}
			}else{
				LogHelper.e(TAG, "bufferSize is too small");
			}
		}
		
		if(SwtrCommon.DEBUG_WRITEOUT_PCM){
			try {
				bos.flush();
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public int getState(){
		return mState;
	}
	
	/**
	 * Only flips the state; the recording loop finishes its current read and decode before it
	 * exits.
	 */
	public void stop(){
		if(STATE_START==mState){
			mState = STATE_STOP;
		}
	}
}
