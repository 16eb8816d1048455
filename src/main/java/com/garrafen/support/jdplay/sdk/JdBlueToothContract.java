/*
 * Pairs a presenter that reads and writes the speaker's Bluetooth name and password with a view
 * told of each result or of onOperationFail.
 */
package com.garrafen.support.jdplay.sdk;

/**
 * Bluetooth name and password of the selected speaker.
 */
public interface JdBlueToothContract {

    interface Presenter {
        void setBluetoothName(String name);
        void getBluetoothName();
        void setBuetoothPwd(String pwd);
        void getBluetoothPWd();
    }

    interface View {
        void onOperationFail(int code, String msg);
        void onSetNameSuccess();
        void onGetBluetoothNameSuccess(String name);
        void onSetPwdSuccess();
        void onGetBluetoothPwdSuccess(String pwd);
    }
}
