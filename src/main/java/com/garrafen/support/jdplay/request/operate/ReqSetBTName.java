/*
 * Sets the Bluetooth name to the given string with a type 1, action 61 text command.
 */
package com.garrafen.support.jdplay.request.operate;

import android.text.TextUtils;

import com.garrafen.support.jdplay.request.AbsBaseJdPlayRequest;

/**
 * <p>
 * 设置蓝牙名称
 * </p>
 */
public class ReqSetBTName extends AbsBaseJdPlayRequest {

    protected final String TAG = "ReqSetBTName";
    private Callback mCallback;
    private final String FORMAT = "text";

    public ReqSetBTName(String nickName, Callback callback) {
        super(callback);
        mCallback = callback;
        setType(1);
        setAction(61);
        setFormat(FORMAT);
        setArgs(nickName);
    }


    @Override
    protected void onResponse(int res, int cmd, String result) {
        // Any non-empty reply is taken as success whatever it contains; only a null or empty reply
        // goes to onFail.
        if (TextUtils.isEmpty(result)) {
            mCallback.onFail();
        } else {
            mCallback.onSuccess();
        }
    }

    public interface Callback extends ICallBack {
        void onSuccess();
    }
}
