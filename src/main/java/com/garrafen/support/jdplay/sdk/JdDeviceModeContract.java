/*
 * Pairs a presenter that lists and switches modes with a view that gets the modes, each one a
 * string map, together with the current mode.
 */
package com.garrafen.support.jdplay.sdk;

import java.util.List;
import java.util.Map;

/**
 * Modes of the selected speaker (online music, Bluetooth, ...).
 */
public interface JdDeviceModeContract {

    interface Presenter {
        void getDeviceModeDatas();
        void switchMode(String mode);
    }

    interface View {
        void onOperationFail(int code, String msg);
        void onDeviceModeDatasSuccess(List<Map<String, String>> modes, String currentMode);
        void onSwitchModeSuccess();
    }
}
