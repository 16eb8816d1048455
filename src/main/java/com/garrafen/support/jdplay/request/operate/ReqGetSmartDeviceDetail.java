/*
 * Fetches the smartlink device detail with a type 1, action 105 text command and forwards the raw
 * reply, leaving any parsing to the caller.
 */
package com.garrafen.support.jdplay.request.operate;

import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.request.AbsBaseJdPlayRequest;

/**
 * <p>
 * 获取smartlink设备详情
 * </p>
 */
public class ReqGetSmartDeviceDetail extends AbsBaseJdPlayRequest {

    protected final String TAG = "ReqGetSmartDeviceDetail";
    /**
     * The callback given to super, kept with its own type so it can reach onSuccess(String).
     */
    private CallBack mCallBack;
    private final String FORMAT = "text";

    public ReqGetSmartDeviceDetail(CallBack callback) {
        super(callback);
        mCallBack = callback;
        setType(1);
        setAction(105);
        setFormat(FORMAT);
    }

    @Override
    protected void onResponse(int res, int cmd, String result) {
        // A whitespace-only reply is a failure; any other reply reaches onSuccess untrimmed.
        if (TextUtils.isEmpty(result.trim())) {
            Log.e(TAG, "::onResponse>>>onFail");
            mCallBack.onFail();
        } else {
            mCallBack.onSuccess(result);
        }
    }

    public interface CallBack extends ICallBack {
        void onSuccess(String detail);
    }
}
