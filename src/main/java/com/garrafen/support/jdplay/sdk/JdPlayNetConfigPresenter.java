/*
 * Plays the Wi-Fi SSID and password as a sound wave through SinVoicePlayer, then watches device
 * lists from JdPlay for a device that reports back the two-character code added to that payload.
 * sendNetConfig builds the payload, posts a start-playback message and a 60-second timeout to a
 * main-looper Handler, and tells the view playback has begun. One of two paths then ends the
 * attempt: a matching online device, or the timeout message. Either one clears pending messages,
 * nulls the code and reports success or failure to the view. The code field is the state both
 * paths check and clear.
 */
package com.garrafen.support.jdplay.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.api.IJdPlayDeviceListener;
import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.data.JdDeviceInfo;
import com.vallarix.encoder.SinVoicePlayer;

import java.util.List;
import java.util.Random;

public class JdPlayNetConfigPresenter implements JdPlayNetConfigContract.Presenter {

    private static final String TAG = JdPlayNetConfigPresenter.class.getSimpleName();
    private static final int MSG_START_WAVE = 1000;
    private static final int MSG_NETWORK_OVERTIME = 1001;
    private Context mContext;
    private JdPlayNetConfigContract.View mView;
    private String mSendText = null;
    private SinVoicePlayer mSinVoicePlayer;
    private static final int MINFREQ = 7000;
    private static final int RECEIVERSAMPLERATE = 44100;
    private static final int FREQRESULOTION = 2;
    private Handler mHanlder;
    /**
     * Null whenever no attempt is active; set by sendNetConfig and cleared on success or timeout,
     * so device reports outside an attempt are skipped.
     */
    private String mSoundWaveRandomCode;//两位随机字符串，用于判断设备查询列表的时候是否是同一个

    public JdPlayNetConfigPresenter(Context context, JdPlayNetConfigContract.View view) {
        mContext = context;
        mView = view;
        // 声波
        mSinVoicePlayer = new SinVoicePlayer(MINFREQ, FREQRESULOTION, RECEIVERSAMPLERATE );
        mSinVoicePlayer.setListener(mSinListener);
        JdPlay.getInstance().addDeviceListener(mIJdPlayDeviceListener);

        // Bound to the context's main looper, so the start and timeout messages are handled on the
        // main thread in the order they were posted.
        mHanlder = new Handler(mContext.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_START_WAVE:
                        Log.v(TAG, "sendNetConfig");
                        //声波
                        mSinVoicePlayer.stop();
                        if (!TextUtils.isEmpty(mSendText)) {
                            mSinVoicePlayer.play(
                                    mSendText,
                                    true,
                                    1000);
                        }
                        break;
                    case MSG_NETWORK_OVERTIME:
                        mSinVoicePlayer.stop();
                        // Drops any queued start message as well, so no playback begins after the
                        // attempt has timed out.
                        mHanlder.removeCallbacksAndMessages(null);
                        // With the code cleared, later device reports fail the isEmpty check in
                        // onDevicesStateChange, so a success cannot follow a timeout.
                        mSoundWaveRandomCode = null;
                        if (null != mView) {
                            mView.onNetConfigFail(-2, "连接超时!");
                        }
                        break;
                    default:
                        break;
                }
            }
        } ;
    }

    @Override
    public void sendNetConfig(String ssid, String pwd) {
        // Fields are newline-terminated and the code goes last: ssid "home", pwd "1234" and code
        // "Ab" give "home\n1234\nAb".
        String ssId = ssid + "\n";
        String pWd = pwd + "\n";
        mSoundWaveRandomCode = getRandomString(2);
        String text = ssId + pWd+ mSoundWaveRandomCode;
        mSendText = text;
        // Each message type is removed before it is sent, so at most one of each is pending;
        // calling again restarts the 60 s window instead of stacking timers.
        mHanlder.removeMessages(MSG_START_WAVE);
        mHanlder.sendEmptyMessage(MSG_START_WAVE);
        mHanlder.removeMessages(MSG_NETWORK_OVERTIME);
        mHanlder.sendEmptyMessageDelayed(MSG_NETWORK_OVERTIME, 60 * 1000);
        // The view first gets the full 60000 ms window; onPlayStart may later report the player's
        // own duration.
        mView.onSoundWaveStart(60 * 1000);
    }

    /**
     * 根据传入的两位随机字符串判断是否为同一条配网信息
     */
    private IJdPlayDeviceListener mIJdPlayDeviceListener = new IJdPlayDeviceListener() {
        @Override
        public String onJoinGroup(int state, int isMaster, String groupId, String deviceId) {
            return null;
        }

        @Override
        public void onLeaveGroup(int state, int isMaster, String groupId, String deviceId) {

        }

        @Override
        public void onCreateGroup(int state, String groupId, String deviceId) {

        }

        // Scans the list in order and acts on the first device whose swRand contains the current
        // code while its online status is 1; entries with an empty swRand are skipped.
        @Override
        public void onDevicesStateChange(List<JdDeviceInfo> jdDeviceInfos) {
            for (JdDeviceInfo jdDeviceInfo : jdDeviceInfos) {
                String softInfo=jdDeviceInfo.getSwRand();
                Log.d(TAG,"softInfo:"+softInfo);
                if(TextUtils.isEmpty(softInfo)) {continue;}
                if(TextUtils.isEmpty(mSoundWaveRandomCode)) {continue;}
                // Uses contains rather than equals, so swRand may carry other text: code "Ab"
                // matches a swRand of "xAby".
                if (softInfo.contains(mSoundWaveRandomCode) && jdDeviceInfo.getOnlineStatus() == 1) {
                    // Cancels the pending timeout and any queued playback before the device is
                    // selected and success is reported.
                    mHanlder.removeCallbacksAndMessages(null);
                    JdPlay.getInstance().selectDevice(jdDeviceInfo.getUuid());
                    mSoundWaveRandomCode=null;
                    if (null != mView) {
                        mView.onNetConfigSuccess(jdDeviceInfo.getUuid());
                    }
                    break;
                }
            }
        }
    };

    /**
     * 声波配网
     */
    private SinVoicePlayer.Listener mSinListener = new SinVoicePlayer.Listener() {

        @Override
        public void onPlayStart(int time) {
            if(null != mView){
                Log.v(TAG,"onPlayStart");
                mView.onSoundWaveStart(time);
            }
        }

        @Override
        public void onPlayEnd() {
            if(null != mView){
                Log.v(TAG,"onPlayEnd");
                mView.onSoundWaveEnd();
                // The player is stopped only when a view is set, after the view hears of the end.
                mSinVoicePlayer.stop();
            }
        }
    };

    /**
     * Picks each character uniformly from 62 letters and digits; with length 2 that gives 3844
     * possible codes.
     */
    private static String getRandomString(int length) { //length表示生成字符串的长度
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }
}
