/*
 * Pairs a presenter for LED brightness and night mode with a view. Queries answer through
 * onLedBrigth and onLedNigthMode, and settings answer through the two success calls.
 */
package com.garrafen.support.jdplay.sdk;

/**
 * The LED of the selected speaker: brightness and night mode.
 */
public interface JdLedCtrlContract {

    interface Presenter {
        void queryLedBrigth();
        void queryLedMode();
        void setLedBrigth(int percent);
        void openLedNigthMode(boolean openOrClose);
    }

    interface View {
        void onOperationFail(int code, String msg);
        void onLedBrigth(int percent);
        void onLedNigthMode(boolean open);
        void onSetLedBrigthSuccess();
        void onSetLedNigthModeSuccess();
    }
}
