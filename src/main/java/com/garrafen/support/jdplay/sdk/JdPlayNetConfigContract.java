/*
 * A presenter sends Wi-Fi credentials, and the view hears when the sound starts and ends, then
 * gets the speaker's uuid or a failure.
 */
package com.garrafen.support.jdplay.sdk;

/**
 * Sound-wave Wi-Fi setup of a speaker.
 */
public interface JdPlayNetConfigContract {

    interface Presenter {
        void sendNetConfig(String ssid, String pwd);
    }

    interface View {
        void onNetConfigFail(int code, String msg);
        void onSoundWaveStart(int ms);
        void onSoundWaveEnd();
        void onNetConfigSuccess(String uuid);
    }
}
