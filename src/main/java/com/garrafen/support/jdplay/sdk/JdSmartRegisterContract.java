/*
 * Registers an account per vendor either from a serial number or from email, password and
 * nickname; both forms report through the same view calls.
 */
package com.garrafen.support.jdplay.sdk;

/**
 * Smart-home account registration through the selected speaker.
 */
public interface JdSmartRegisterContract {

    interface Presenter {
        void register(String vendor, String sn);
        void register(String vendor, String email, String pwd, String nickName);
    }

    interface View {
        void onRegisterSuccess(String email, String pwd);
        void onRegisterFail(int code, String msg);
    }
}
