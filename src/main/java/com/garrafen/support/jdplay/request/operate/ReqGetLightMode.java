/*
 * Reads the light mode with a type 1, action 81 text command and passes the parsed number to the
 * callback.
 */
package com.garrafen.support.jdplay.request.operate;

import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.request.AbsBaseJdPlayRequest;

/**
 * <p>
 * 获取灯光模式，0为关，1为开
 * </p>
 */
public class ReqGetLightMode extends AbsBaseJdPlayRequest {

    protected final String TAG = "ReqGetLightBright";
    private CallBack mCallBack;
    private final String FORMAT = "text";

    public ReqGetLightMode(CallBack callback) {
        super(callback);
        mCallBack = callback;
        setType(1);
        setAction(81);
        setFormat(FORMAT);
    }

    @Override
    protected void onResponse(int res, int cmd, String result) {
        if (TextUtils.isEmpty(result.trim())) {
            Log.e(TAG, "::onResponse>>>onFail");
            mCallBack.onFail();
        } else {
            // A reply that does not parse is reported as a failure.
            // Surrounding spaces are ignored.
            int onOfOff = 0;
            try {
                // E.g. "1\n" parses to 1. The value is not range-checked, so 2 or -1 reach
                // onSuccess unchanged.
                onOfOff = Integer.parseInt(result.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                mCallBack.onFail();
                return;
            }
            mCallBack.onSuccess(onOfOff);
        }
    }

    /**
     * Only the int success variant is declared here; onFail comes from ICallBack.
     */
    public interface CallBack extends ICallBack {
        // 0为关，1为开
        void onSuccess(int onOfOff);
    }
}
