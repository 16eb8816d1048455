/*
 * Reads the Bluetooth name with a type 1, action 60 text command and hands the raw reply to the
 * callback.
 */
package com.garrafen.support.jdplay.request.operate;

import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.request.AbsBaseJdPlayRequest;

/**
 * <p>
 * 获取蓝牙名称
 * </p>
 */
public class ReqBTName extends AbsBaseJdPlayRequest {

    protected final String TAG = "ReqBTName";
    private CallBack mCallBack;
    private final String FORMAT = "text";

    public ReqBTName(CallBack callback) {
        super(callback);
        mCallBack = callback;
        setType(1);
        setAction(60);
        setFormat(FORMAT);
    }


    @Override
    protected void onResponse(int res, int cmd, String result) {
        // A reply that is empty or only whitespace counts as a failure; any other reply is passed
        // on untrimmed, whitespace included.
        if (TextUtils.isEmpty(result.trim())) {
            Log.e(TAG, "::onResponse>>>onFail");
            mCallBack.onFail();
        } else {
            mCallBack.onSuccess(result);
        }
    }

    public interface CallBack extends ICallBack<String> {
        void onSuccess(String nickName);
    }
}
