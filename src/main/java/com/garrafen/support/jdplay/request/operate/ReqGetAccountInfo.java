/*
 * Reads the account information with a type 1, action 13 text command and returns the raw reply
 * string to the callback.
 */
package com.garrafen.support.jdplay.request.operate;

import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.request.AbsBaseJdPlayRequest;

public class ReqGetAccountInfo extends AbsBaseJdPlayRequest {
    /**
     * 获取账号信息
     */

    protected final String TAG = "ReqAccountInfo";
    private CallBack mCallBack;
    private final String FORMAT = "text";

    public ReqGetAccountInfo(CallBack callback) {
        super(callback);
        mCallBack = callback;
        setType(1);
        setAction(13);
        setFormat(FORMAT);
    }

    @Override
    protected void onResponse(int res, int cmd, String result) {
        // A blank or whitespace-only reply goes to onFail; any other reply is forwarded unchanged,
        // without trimming or parsing.
        if (TextUtils.isEmpty(result.trim())) {
            Log.e(TAG, "::onResponse>>>onFail");
            mCallBack.onFail();
        } else {
            mCallBack.onSuccess(result);
        }
    }

    public interface CallBack extends ICallBack<String> {
        void onSuccess(String info);
    }
}
