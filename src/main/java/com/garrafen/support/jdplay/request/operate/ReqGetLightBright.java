/*
 * Reads the light brightness with a type 1, action 83 text command and reports the value to the
 * callback as an int.
 */
package com.garrafen.support.jdplay.request.operate;

import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.request.AbsBaseJdPlayRequest;

/**
 * <p>
 * 获取灯光亮度
 * </p>
 */
public class ReqGetLightBright extends AbsBaseJdPlayRequest {

    protected final String TAG = "ReqGetLightBright";
    private CallBack mCallBack;
    private final String FORMAT = "text";

    public ReqGetLightBright(CallBack callback) {
        super(callback);
        mCallBack = callback;
        setType(1);
        setAction(83);
        setFormat(FORMAT);
    }

    @Override
    protected void onResponse(int res, int cmd, String result) {
        if (TextUtils.isEmpty(result.trim())) {
            Log.e(TAG, "::onResponse>>>onFail");
            mCallBack.onFail();
        } else {
            // Surrounding spaces are trimmed before parsing; a non-numeric reply
            // is reported as a failure.
            int progress = 0;
            try {
                // E.g. " 75 " trims to "75" and yields onSuccess(75), while "75%" throws
                // NumberFormatException and goes to onFail.
                progress = Integer.parseInt(result.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Log.e(TAG, "::onResponse>>>onFail");
                mCallBack.onFail();
                return;
            }
            mCallBack.onSuccess(progress);
        }
    }

    /**
     * Only the int-valued onSuccess is declared here; the onFail used above is inherited from
     * ICallBack.
     */
    public interface CallBack extends ICallBack {
        //与83对应
        void onSuccess(int progress);
    }
}
