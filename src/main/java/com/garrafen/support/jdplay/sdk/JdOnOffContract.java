package com.garrafen.support.jdplay.sdk;

/**
 * Screen on and off of the selected speaker.
 */
public interface JdOnOffContract {

    interface Presenter {
        void powerOnOrOff(boolean powerOn);
        void queryDeviceStatus();
    }

    interface View {
        void onSwitchOnOrOffSuccess();
        void onOperationFail(int code, String msg);
        void onDeviceStatus(boolean on);
    }
}
