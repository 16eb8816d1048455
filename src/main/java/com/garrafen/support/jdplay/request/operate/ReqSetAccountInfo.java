/*
 * Sends account information, given as a ready-made string, with a type 1, action 13 JSON command.
 * This is the same action number the read request uses, but here with JSON format and an argument.
 */
package com.garrafen.support.jdplay.request.operate;

import com.garrafen.support.jdplay.request.AbsBaseJdPlayRequest;

/**
 * <p>
 * 设置账号信息
 * </p>
 */
public class ReqSetAccountInfo extends AbsBaseJdPlayRequest {

    protected final String TAG = "ReqAccountInfo";
    private CallBack mCallBack;
    private final String FORMAT = "json";

    public ReqSetAccountInfo(String accountInfoJarray, CallBack callback) {
        super(callback);
        mCallBack = callback;
        setType(1);
        setAction(13);
        setArgs(accountInfoJarray);
        setFormat(FORMAT);
    }


    @Override
    protected void onResponse(int res, int cmd, String result) {
        // Only the exact reply "1" counts as success, with no trimming; " 1", "0", empty and null
        // all go to onFail.
        if ("1".equals(result))
            mCallBack.onSuccess();
        else
            mCallBack.onFail();
    }

    public interface CallBack extends ICallBack {
        void onSuccess();
    }
}
