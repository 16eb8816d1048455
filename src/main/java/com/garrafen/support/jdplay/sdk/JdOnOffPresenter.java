/*
 * Switches the device on or off and reads its power state through JdPlayRequest, reporting each
 * outcome to the view. Both methods build one request and fire it with doRequest. Failures map to
 * -1 for operation failure, -2 for timeout and -3 for disconnection, with messages cached in the
 * constructor.
 */
package com.garrafen.support.jdplay.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.garrafen.support.jdplay.R;
import com.garrafen.support.jdplay.api.data.JdplayEvent;
import com.garrafen.support.jdplay.request.JdPlayRequest;
import com.garrafen.support.jdplay.request.JdplayCallback;
import com.garrafen.support.jdplay.request.JdplayStringCallback;

public class JdOnOffPresenter implements JdOnOffContract.Presenter {

    private static final String TAG = "JdOnOffPresenter";
    private JdOnOffContract.View mView;
    private Context mContext;
    private String mTimeOut;
    private String mOperation_Fail;
    private String mOff_Line;

    public JdOnOffPresenter(Context context, JdOnOffContract.View view) {
        mContext = context;
        mView = view;
        // Messages are resolved once from the context's resources and reused by every callback.
        mTimeOut = mContext.getResources().getString(R.string.ontime_out);
        mOperation_Fail = mContext.getResources().getString(R.string.onoperation_fail);
        mOff_Line = mContext.getResources().getString(R.string.on_device_off);

    }

    @Override
    public void powerOnOrOff(boolean powerOn) {
        // powerOn selects the argument "screenOn" and false selects "screenOff" for request code
        // 70, and the reply is an event checked with isSuccess.
        JdPlayRequest request = new JdPlayRequest(1, 70, powerOn ? "screenOn" : "screenOff", new JdplayCallback() {
            @Override
            public void onSuccess(JdplayEvent result) {
                // A reply that reports failure is treated like onFail, with code -1.
                if (result.isSuccess()) {
                    mView.onSwitchOnOrOffSuccess();
                } else {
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

    @Override
    public void queryDeviceStatus() {
        JdPlayRequest request = new JdPlayRequest(1, 71, null, new JdplayStringCallback() {
            @Override
            public void onSuccess(String result) {
                // An empty or null reply is an operation failure rather than an off state.
                if (!TextUtils.isEmpty(result)) {
                    // The reply is trimmed before parsing, so " 1\n" still reads as 1 and reports
                    // on, while any other integer reports off.
                    mView.onDeviceStatus(Integer.parseInt(result.trim()) == 1);
                } else {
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
