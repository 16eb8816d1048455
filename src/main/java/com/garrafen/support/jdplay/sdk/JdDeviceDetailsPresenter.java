/*
 * Backs a device details screen: it hands the view the device currently selected in the shared
 * JdDeviceManager and sends rename requests to that device. The lookup is synchronous. Renaming is
 * asynchronous and reports through the view's success callback or onOperationFail, with -2 for a
 * timeout, -1 for a failure and -3 for a disconnected device.
 */
package com.garrafen.support.jdplay.sdk;

import android.content.Context;

import com.garrafen.support.jdplay.R;
import com.garrafen.support.jdplay.api.JdDeviceManager;
import com.garrafen.support.jdplay.api.data.JdDeviceInfo;
import com.garrafen.support.jdplay.api.data.JdplayEvent;
import com.garrafen.support.jdplay.request.JdPlayRequest;
import com.garrafen.support.jdplay.request.JdplayCallback;

public class JdDeviceDetailsPresenter implements JdDeviceDetailsContract.Presenter{
    private static final String TAG = "JdDeviceDetailsPresenter";
    private Context mContext;
    private JdDeviceDetailsContract.View mView;
    private JdDeviceInfo mJdDeviceInfo;
    private String mTimeOut;
    private String mOperation_Fail;
    private String mOff_Line;

    public JdDeviceDetailsPresenter(Context context, JdDeviceDetailsContract.View view){
        mContext = context;
        mView = view;

        mTimeOut = mContext.getResources().getString(R.string.ontime_out);
        mOperation_Fail = mContext.getResources().getString(R.string.onoperation_fail);
        mOff_Line = mContext.getResources().getString(R.string.on_device_off);
    }


    @Override
    public void getJdDeviceInfo() {
        // The selected device is re-read on every call and cached in mJdDeviceInfo. When nothing
        // is selected, the view gets code -1 with the get_device_fail message instead of a null
        // info.
        mJdDeviceInfo = JdDeviceManager.getInstance(mContext).getSelectedDevice();
        if(mJdDeviceInfo != null){
            mView.onGetJdDeviceInfoSuccess(mJdDeviceInfo);
        }else {
            mView.onOperationFail(-1, mContext.getResources().getString(R.string.get_device_fail));
        }
    }

    @Override
    public void setDeviceName(String name) {
        reNameDevice(name);
    }

    private void reNameDevice(final String name){
        // The new name is the request payload. A reply whose event is not isSuccess is reported as
        // the same -1 failure as onFail.
        JdPlayRequest request = new JdPlayRequest(1, 7, name, new JdplayCallback() {
            @Override
            public void onSuccess(JdplayEvent jdplayEvent) {

                if(jdplayEvent.isSuccess()){
                    mView.onSetDeviceNameSuccess();
                }else {
                    mView.onOperationFail(-1, mOperation_Fail);
                }
            }

            @Override
            public void onTimeOut() {
                mView.onOperationFail(-2, mTimeOut);
            }

            @Override
            public void onFail() {
                mView.onOperationFail(-1, mOperation_Fail);
            }

            @Override
            public void onDeviceDisConnected() {
                mView.onOperationFail(-3, mOff_Line);
            }

        });
        request.doRequest();
    }
}
