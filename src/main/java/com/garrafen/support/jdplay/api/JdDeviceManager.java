package com.garrafen.support.jdplay.api;

import android.content.Context;

import com.garrafen.support.jdplay.api.data.JdDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The speakers the native layer last reported and the one the user selected, which the target
 * "default" of every publish then names.
 */
public class JdDeviceManager {
    private static JdDeviceManager mInstance;
    private volatile List<JdDeviceInfo> mDevices = new ArrayList<>();
    private volatile String mCurrentDeviceID;
    private final List<OnSelectedDeviceChangeListener> mListeners = new ArrayList<>();

    public interface OnSelectedDeviceChangeListener {
        void onChange();
    }

    /**
     * The context may be null: JdPlay passes its own, which init sets.
     */
    public static synchronized JdDeviceManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new JdDeviceManager();
        }
        return mInstance;
    }

    public void onDevicesStateChange(List<JdDeviceInfo> devices) {
        mDevices = devices;
    }

    public List<JdDeviceInfo> getDevices() {
        return mDevices;
    }

    public String getCurrentDeviceID() {
        return mCurrentDeviceID;
    }

    public JdDeviceInfo getSelectedDevice() {
        for (JdDeviceInfo info : mDevices) {
            if (info.getUuid() != null && info.getUuid().equals(mCurrentDeviceID)) {
                return info;
            }
        }
        return null;
    }

    public boolean isSelectedDeviceOnline() {
        JdDeviceInfo info = getSelectedDevice();
        return info != null && info.getOnlineStatus() == 1;
    }

    /**
     * Points the native layer at the speaker, and tells the listeners when the selection changed.
     */
    public int selectDevice(String uuid) {
        int ret = JdPlay.nativeSelectDevice(uuid);
        boolean changed = uuid != null && !uuid.equals(mCurrentDeviceID);
        mCurrentDeviceID = uuid;
        if (changed) {
            List<OnSelectedDeviceChangeListener> listeners;
            synchronized (mListeners) {
                listeners = new ArrayList<>(mListeners);
            }
            for (OnSelectedDeviceChangeListener l : listeners) {
                l.onChange();
            }
        }
        return ret;
    }

    public void addOnSelectDeviceChangeListener(OnSelectedDeviceChangeListener listener) {
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }
}
