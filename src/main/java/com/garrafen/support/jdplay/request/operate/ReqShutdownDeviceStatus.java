/*
 * Queries the shutdown status with a type 1, action 71 text command and reports it to the callback
 * as a boolean.
 */
package com.garrafen.support.jdplay.request.operate;

import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.request.AbsBaseJdPlayRequest;

/**
 * <p>
 * 查询关机状态
 * </p>
 */
public class ReqShutdownDeviceStatus extends AbsBaseJdPlayRequest {

    protected final String TAG = "ReqShutdownTime";
    private CallBack mCallBack;
    private final String FORMAT = "text";

    public ReqShutdownDeviceStatus(CallBack callback) {
        super(callback);
        mCallBack = callback;
        setType(1);
        setAction(71);
        setFormat(FORMAT);
    }

    @Override
    protected void onResponse(int res, int cmd, String result) {
        if (TextUtils.isEmpty(result.trim())) {
            Log.e(TAG, "::onResponse>>>onFail");
            mCallBack.onFail();
        } else {
            // The trimmed reply is read as a number, and only exactly 1 maps to true; e.g. "1\n"
            // gives true, while "0" or "2" give false.
            boolean on = Integer.parseInt(result.trim()) == 1 ? true : false;
            mCallBack.onSuccess(on);
        }
    }

    public interface CallBack extends ICallBack {
        void onSuccess(boolean isOn);

    }
}
