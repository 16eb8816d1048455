/*
 * Pairs a presenter that reads and sets the selection with a view that always receives the full
 * speaker list, never single entries.
 */
package com.garrafen.support.jdplay.sdk;

import com.garrafen.support.jdplay.api.data.JdDeviceInfo;
import java.util.List;

/**
 * The speakers found, and the one selected.
 */
public interface JdDeviceListContract {

    interface Presenter {
        void selectDevice(String uuid);
        JdDeviceInfo getSelectedDevice();
        List<JdDeviceInfo> getDeviceList();
        String getSelectedDeviceUuid();
    }

    interface View {
        void onJdDeviceInfoChange(List<JdDeviceInfo> list);
    }
}
