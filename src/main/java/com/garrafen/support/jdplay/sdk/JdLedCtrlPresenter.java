/*
 * Sends LED requests to the device through JdPlayRequest and turns each reply into a call on the
 * view. Every public method builds one request with a numeric code, an optional string argument
 * and a callback, then fires it with doRequest. Queries use a string callback and parse the reply,
 * while setters use an event callback and check isSuccess. All four methods map failures the same
 * way: operation failure to -1, timeout to -2 and disconnection to -3, each paired with a message
 * string cached in the constructor.
 */
package com.garrafen.support.jdplay.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.garrafen.support.jdplay.R;
import com.garrafen.support.jdplay.api.data.JdplayEvent;
import com.garrafen.support.jdplay.request.JdPlayRequest;
import com.garrafen.support.jdplay.request.JdplayCallback;
import com.garrafen.support.jdplay.request.JdplayStringCallback;

public class JdLedCtrlPresenter implements JdLedCtrlContract.Presenter {
    private static final String TAG = "JdBluetoothPresenter";
    private JdLedCtrlContract.View mView;
    private Context mContext;
    private String mTimeOut;
    private String mOperation_Fail;
    private String mOff_Line;

    public JdLedCtrlPresenter(Context context, JdLedCtrlContract.View view) {
        mContext = context;
        mView = view;
        // Failure messages are read from resources once here, so the view gets the same text for
        // every request made by this presenter.
        mTimeOut = mContext.getResources().getString(R.string.ontime_out);
        mOperation_Fail = mContext.getResources().getString(R.string.onoperation_fail);
        mOff_Line = mContext.getResources().getString(R.string.on_device_off);
    }

    @Override
    public void queryLedBrigth() {
        // Request code 83 carries no argument, and the reply comes back as a string in onSuccess.
        JdPlayRequest request = new JdPlayRequest(1, 83, null, new JdplayStringCallback() {
            @Override
            public void onSuccess(String result) {
                // An empty or null reply counts as an operation failure (-1), not as a brightness
                // of zero.
                if (TextUtils.isEmpty(result)) {
                    mView.onOperationFail(-1, mOperation_Fail);
                } else {
                    // The reply must be a plain decimal integer, e.g. "60" gives 60, and it is not
                    // trimmed before parsing.
                    mView.onLedBrigth(Integer.valueOf(result));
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
    public void queryLedMode() {
        JdPlayRequest request = new JdPlayRequest(1, 81, null, new JdplayStringCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mView.onOperationFail(-1, mOperation_Fail);
                } else {
                    // Only a reply of 1 turns night mode on, so "0" and "2" both report false.
                    mView.onLedNigthMode(Integer.valueOf(result) == 1);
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
    public void setLedBrigth(int percent) {
        // The percent is sent as its decimal text, e.g. 75 becomes "75", and no range check
        // happens here.
        JdPlayRequest request = new JdPlayRequest(1, 82, percent + "", new JdplayCallback() {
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

            @Override
            public void onSuccess(JdplayEvent result) {
                // A delivered reply can still report failure, which is mapped to the same -1 code
                // as onFail.
                if (result.isSuccess()) {
                    mView.onSetLedBrigthSuccess();
                } else {
                    mView.onOperationFail(-1, mOperation_Fail);
                }
            }
        });
        request.doRequest();
    }

    @Override
    public void openLedNigthMode(boolean openOrClose) {
        // true is sent as "1" and false as "0", the same values that queryLedMode reads back as on
        // and off.
        JdPlayRequest request = new JdPlayRequest(1, 80, openOrClose ? "1" : "0", new JdplayCallback() {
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

            @Override
            public void onSuccess(JdplayEvent result) {
                if (result.isSuccess()) {
                    mView.onSetLedNigthModeSuccess();
                } else {
                    mView.onOperationFail(-1, mOperation_Fail);
                }
            }
        });
        request.doRequest();
    }
}
