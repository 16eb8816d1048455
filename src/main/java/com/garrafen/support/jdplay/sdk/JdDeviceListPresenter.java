/*
 * Keeps a device list view in step with the shared JdDeviceManager by registering itself with
 * JdPlay as a device listener at construction and forwarding every device state change to the
 * view. Reads of the list, the selected device and the selected id go straight to the manager, and
 * selection is delegated to JdPlay.
 */
package com.garrafen.support.jdplay.sdk;

import android.content.Context;
import android.util.Log;

import com.garrafen.support.jdplay.api.IJdPlayDeviceListener;
import com.garrafen.support.jdplay.api.JdDeviceManager;
import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.data.JdDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class JdDeviceListPresenter implements JdDeviceListContract.Presenter,IJdPlayDeviceListener {
    private static final String TAG = "JdDeviceListPresenter";
    private Context mContext;
    private JdDeviceListContract.View mView;
    private JdDeviceManager mJdDeviceManager;
    private List<JdDeviceInfo> mJDDeviceInfors = new ArrayList<>();

    public JdDeviceListPresenter(Context context, JdDeviceListContract.View view){
        mContext = context;
        mView = view;
        mJdDeviceManager = JdDeviceManager.getInstance(context);
        JdPlay.getInstance().addDeviceListener(this);
        // The view is seeded with the current devices only when the list is non-empty. An empty
        // list waits for the first state change callback.
        if(mJdDeviceManager.getDevices().size() > 0){
            mView.onJdDeviceInfoChange(mJdDeviceManager.getDevices());
        }
    }

    @Override
    public void selectDevice(String uuid) {
        JdPlay.getInstance().selectDevice(uuid);
    }

    @Override
    public JdDeviceInfo getSelectedDevice() {
        return mJdDeviceManager.getSelectedDevice();
    }

    @Override
    public List<JdDeviceInfo> getDeviceList(){
        return mJdDeviceManager.getDevices();
    }

    @Override
    public String getSelectedDeviceUuid() {
        return mJdDeviceManager.getCurrentDeviceID();
    }

    @Override
    public void onDevicesStateChange(List<JdDeviceInfo> list) {
        // The list arrives from JdPlay and is passed to the view unchanged; its size is logged at
        // verbose level first.
        Log.v(TAG ,"onDevicesStateChange size=" + list.size());
        mView.onJdDeviceInfoChange(list);
    }

    /**
     * Group events are accepted but ignored, and onJoinGroup returns null.
     */
    @Override
    public void onCreateGroup(int code, String groupId, String devices) {

    }

    @Override
    public void onLeaveGroup(int code, int reason, String groupId, String devices) {

    }

    @Override
    public String onJoinGroup(int code, int reason, String groupId, String devices) {
        return null;
    }


}
