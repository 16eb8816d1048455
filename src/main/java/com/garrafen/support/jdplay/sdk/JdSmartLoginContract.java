/*
 * Pairs a presenter that logs in, logs out or reads login info per vendor with a view holding a
 * success and a failure callback for each of the three.
 */
package com.garrafen.support.jdplay.sdk;

/**
 * Smart-home account login on the selected speaker.
 */
public interface JdSmartLoginContract {

    interface Presenter {
        void login(String vendor, String usr, String pwd);
        void logout(String vendor);
        void getLoginInfo(String vendor);
    }

    interface View {
        void onLoginSuccess();
        void onLoginFail(int code, String msg);
        void onLogoutSuccess();
        void onLogoutFail(int code, String msg);
        void onLoginInfo(String info);
        void onGetLoginInfoFail(int code, String msg);
    }
}
