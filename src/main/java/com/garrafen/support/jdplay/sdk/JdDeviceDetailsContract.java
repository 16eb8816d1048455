/*
 * Pairs a presenter that fetches the speaker's details or renames it with a view told of each
 * result or of onOperationFail.
 */
package com.garrafen.support.jdplay.sdk;

import com.garrafen.support.jdplay.api.data.JdDeviceInfo;

/**
 * Details of the selected speaker, and its name.
 */
public interface JdDeviceDetailsContract {

    interface Presenter {
        void getJdDeviceInfo();
        void setDeviceName(String name);
    }

    interface View {
        void onGetJdDeviceInfoSuccess(JdDeviceInfo info);
        void onOperationFail(int code, String msg);
        void onSetDeviceNameSuccess();
    }
}
