/*
 * Sends two share-related JdPlayRequests and reports their outcome to the view. The first uses
 * argument 91 with msg as its body, the second argument 93 with houseId as its body, and both pass
 * 1 as the first argument. Success requires event code exactly 0; any other code is passed on with
 * the event data. Disconnect, timeout and generic failure map to -3, -2 and -1, with messages
 * loaded from string resources in the constructor.
 */
package com.garrafen.support.jdplay.sdk;

import android.content.Context;

import com.garrafen.support.jdplay.R;
import com.garrafen.support.jdplay.api.data.JdplayEvent;
import com.garrafen.support.jdplay.request.JdPlayRequest;
import com.garrafen.support.jdplay.request.JdplayCallback;

public class JdSmartSharePresenter implements JdSmartShareContract.Presenter {

    private Context mContext;
    private JdSmartShareContract.View mView;
    private String mTimeOut;
    private String mOperation_Fail;
    private String mOff_Line;

    /**
     * Resolves the three error strings once; the view must be non-null, since callbacks call it
     * without a check.
     */
    public JdSmartSharePresenter(Context context, JdSmartShareContract.View view) {
        mContext = context;
        mView = view;
        mTimeOut = mContext.getResources().getString(R.string.ontime_out);
        mOperation_Fail = mContext.getResources().getString(R.string.onoperation_fail);
        mOff_Line = mContext.getResources().getString(R.string.on_device_off);
    }

    @Override
    public void notifyShareResult(String vendor, String msg) {
        // The msg string is sent as the whole request body, with no JSON wrapping.
        JdPlayRequest request = new JdPlayRequest(
                1,
                91,
                msg,
                new JdplayCallback() {
                    @Override
                    public void onSuccess(JdplayEvent jdplayEvent) {
                        // Only code 0 is success; positive codes are reported as failures with
                        // their data.
                        if (jdplayEvent.getCode() == 0) {
                            mView.onNotifyShareSuccess();
                        } else {
                            mView.onNotifyShareFail(jdplayEvent.getCode(), jdplayEvent.getData());
                        }
                    }

                    @Override
                    public void onDeviceDisConnected() {
                        mView.onNotifyShareFail(-3, mOff_Line);
                    }

                    @Override
                    public void onTimeOut() {
                        mView.onNotifyShareFail(-2, mTimeOut);
                    }

                    @Override
                    public void onFail() {
                        mView.onNotifyShareFail(-1, mOperation_Fail);
                    }
                }
        );
        request.doRequest();
    }

    @Override
    public void quitShareHome(String houseId) {
        // The houseId string is sent as the whole request body.
        JdPlayRequest request = new JdPlayRequest(
                1,
                93,
                houseId,
                new JdplayCallback() {
                    @Override
                    public void onSuccess(JdplayEvent jdplayEvent) {
                        // Same strict rule: code 0 is success, and anything else goes to
                        // onQuitShareFail with the event's code and data.
                        if (jdplayEvent.getCode() == 0) {
                            mView.onQuitShareSuccess();
                        } else {
                            mView.onQuitShareFail(jdplayEvent.getCode(), jdplayEvent.getData());
                        }
                    }

                    @Override
                    public void onDeviceDisConnected() {
                        mView.onQuitShareFail(-3, mOff_Line);
                    }

                    @Override
                    public void onTimeOut() {
                        mView.onQuitShareFail(-2, mTimeOut);
                    }

                    @Override
                    public void onFail() {
                        mView.onQuitShareFail(-1, mOperation_Fail);
                    }
                }
        );
        request.doRequest();
    }
}
