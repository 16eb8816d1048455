/*
 * Pairs a presenter that reports a share result or leaves a shared home with a view holding a
 * success and a failure callback for each.
 */
package com.garrafen.support.jdplay.sdk;

/**
 * Sharing a smart home through the selected speaker.
 */
public interface JdSmartShareContract {

    interface Presenter {
        void notifyShareResult(String vendor, String msg);
        void quitShareHome(String houseId);
    }

    interface View {
        void onNotifyShareSuccess();
        void onNotifyShareFail(int code, String msg);
        void onQuitShareSuccess();
        void onQuitShareFail(int code, String msg);
    }
}
