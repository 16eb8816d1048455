/*
 * Static front end for wake-word detection, speech output and speech recognition, shared by the
 * whole process. initxfAPI has to run first: it stores the context and result callback and builds
 * the wakeup, synthesizer and recognizer objects that the other methods dereference. A wake event
 * stops wakeup listening and sets isWeakUp. Recognition then keeps the latest partial text in
 * RecognizerResult and, on exit, reports it to the callback and, once woken, hands it to
 * VoiceTool.CommandWords. Spoken output reports completion with the JSON attached by the latest
 * SpeakString call.
 */
package yg;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.baidu.speech.EventListener;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.landalia.global.MyApp;

import org.json.JSONObject;

public class VoiceAPI {

    static Context mContext;

    static InitListener mInitListener;

    static SpeechSynthesizer mTTS;

    static SynthesizerListener mSpeechListener;

    static SpeechRecognizer mASR;

    static MyWakeup myWakeup;

    static MyRecognizer myRecognizer;

    /**
     * A single listener receives every event; each initxfAPI call replaces it, so only the most
     * recent caller is notified.
     */
    static OnGetVoiceResultCallBack getCallBack;

    static String Speechtag = "nu";

    /**
     * Written by SpeakString and read by onCompleted, so completion reports whatever the latest
     * SpeakString call set.
     */
    static JSONObject Speechparam = null;

    /**
     * Holds the latest partial recognition text, or "nu" when there is none.
     */
    static String RecognizerResult = "nu";

    static Boolean isWeakUp = false;

    static int NothingTime = 0;

    static int UnknowTime = 0;


    public interface OnGetVoiceResultCallBack {

        public void OnSpeakEnd(JSONObject param);

        public void OnGetVoice(String VoiceResult);

        public void OnWeakUp();

    }

    public static void initxfAPI(Context context, final OnGetVoiceResultCallBack argCallBack) {

        SpeechUtility.createUtility(context, "appid=YOUR_APP_ID");

        mContext = context;

        getCallBack = argCallBack;

        // Used only when creating the synthesizer; a nonzero code shows a toast containing that
        // code.
        mInitListener = new InitListener() {
            @Override
            public void onInit(int ErrorCode) {

                if (ErrorCode != 0) {

                    Toast.makeText(mContext, "初始化失败，错误码：" + ErrorCode, Toast.LENGTH_SHORT).show();

                }

            }
        };

        initWeakup();

        initSpeaker();

        initRecognizer();

    }

    private static void initWeakup() {

        EventListener MyWeakUpEventListener = new EventListener() {
            @Override
            public void onEvent(String name, String params, byte[] data, int offset, int length) {

                // Only the "wp.data" event counts as a wake word. It stops wakeup first, then
                // notifies the callback, then marks the state as woken.
                if (name.equals("wp.data")) {


                    myWakeup.stop();

                    getCallBack.OnWeakUp();

                    isWeakUp = true;


                }

            }
        };

        //初始化唤醒类
        myWakeup = new MyWakeup(MyApp.app, MyWeakUpEventListener);
        myWakeup.start();
    }

    public static void startWeakup() {

        myWakeup.start();
    }

    public static void stopWeakup() {

        myWakeup.stop();

    }

    /**
     * Stops detection before freeing the wakeup engine.
     */
    public static void releaseWeakup() {
        myWakeup.stop();
        myWakeup.release();
    }

    /**
     * Clears all engine parameters before applying cloud synthesis with a fixed voice, speed,
     * pitch, volume and stream setting, and requests audio focus while speaking.
     */
    private static void initSpeaker() {

        mTTS = SpeechSynthesizer.createSynthesizer(mContext, mInitListener);

        mTTS.setParameter(SpeechConstant.PARAMS, null);

        mTTS.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);

        mTTS.setParameter(SpeechConstant.VOICE_NAME, "nannan");

        mTTS.setParameter(SpeechConstant.SPEED, "60");

        mTTS.setParameter(SpeechConstant.PITCH, "50");

        mTTS.setParameter(SpeechConstant.VOLUME, "80");

        mTTS.setParameter(SpeechConstant.STREAM_TYPE, "3");

        mTTS.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");

        mSpeechListener = new SynthesizerListener() {
            @Override
            public void onSpeakBegin() {

            }

            @Override
            public void onSpeakPaused() {

            }

            @Override
            public void onSpeakResumed() {

            }

            @Override
            public void onSpeakProgress(int i, int i1, int i2) {

            }

            @Override
            public void onCompleted(SpeechError speechError) {

                getCallBack.OnSpeakEnd(Speechparam);

            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {

            }

            @Override
            public void onBufferProgress(int i, int i1, int i2, String s) {

            }
        };

    }

    /**
     * Wraps the tag as {"tag": tag} so OnSpeakEnd gets a JSON object from both overloads; a failed
     * put is ignored and speech still starts.
     */
    public static void SpeakString(String str, String tag) {

        Speechtag = tag;
        Speechparam = new JSONObject();

        try {

            Speechparam.put("tag", tag);

        } catch (Exception ex) {

        }


        mTTS.startSpeaking(str, mSpeechListener);

    }

    public static void SpeakString(String str, JSONObject info) {

        Speechparam = info;

        mTTS.startSpeaking(str, mSpeechListener);

    }


    private static void initRecognizer() {

        EventListener MyRecognizerEventListener = new EventListener() {
            @Override
            public void onEvent(String name, String params, byte[] data, int offset, int length) {
                String logTxt = "name: " + name;

                if (params != null && !params.isEmpty()) {
                    logTxt += " ;params :" + params;
                }

                // Partial events carry either semantic results, marked by a "nlu_result" key in
                // params, or interim text. Only interim text updates RecognizerResult, read from
                // "results_recognition" with getString.
                if (name.equals("asr.partial")) {
                    if (params.contains("\"nlu_result\"")) {
                        // 一句话的语义解析结果
                        if (length > 0 && data.length > 0) {
                            logTxt += ", 语义解析结果：" + new String(data, offset, length);
                        }
                    } else {
                        // 一句话的临时识别结果
                        try {

                            JSONObject json = new JSONObject(params);
                            if (json != null) {
                                RecognizerResult = json.getString("results_recognition");
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else if (name.equals("asr.exit")) {
                    // The callback receives the text first, whether or not a wake event happened.
                    // Without a wake event the method returns here, before the reset below, so the
                    // text stays in RecognizerResult.
                    getCallBack.OnGetVoice(RecognizerResult);
                    try {

                        if (!isWeakUp) {

                            return;

                        } else {

                            VoiceTool.CommandWords(RecognizerResult);

                            Log.e("++++++++DoGetVoiceCode", RecognizerResult);

                        }

                    } catch (Exception ex) {

                        ex.printStackTrace();

                        try {

                            VoiceTool.CommandWords(RecognizerResult);

                        } catch (Exception retryEx) {

                            retryEx.printStackTrace();

                        }

                    }

                    // Resets the result so the next utterance starts from "nu" instead of reusing
                    // this text.
                    RecognizerResult = "nu";

                }
                else if (data != null) {
                    logTxt += " ;data length=" + data.length;

                }


            }

        };

        myRecognizer = new MyRecognizer(MyApp.app, MyRecognizerEventListener);

    }


    public static void StartListener() {

        myRecognizer.start();

    }

    public static void StopListener() {

        myRecognizer.stop();

    }

    public static void CancelListener() {

        myRecognizer.cancel();

    }

    /**
     * Leaves myRecognizer null, so StartListener, StopListener and CancelListener throw
     * NullPointerException until initxfAPI builds a new recognizer.
     */
    public static void ReleaseListener() {

        myRecognizer.cancel();
        myRecognizer.release();
        myRecognizer = null;

    }


}
