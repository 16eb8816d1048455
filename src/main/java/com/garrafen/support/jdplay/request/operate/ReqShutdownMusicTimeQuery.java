/*
 * Reads the music stop settings with an action 73 text command and parses the JSON reply into a
 * time and a stop flag for the callback.
 */
package com.garrafen.support.jdplay.request.operate;

import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.request.AbsBaseJdPlayRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 查询关闭音乐时间
 * </p>
 */
public class ReqShutdownMusicTimeQuery extends AbsBaseJdPlayRequest {

    protected final String TAG = "ReqShutdownTime";
    private CallBack mCallBack;
    private final String FORMAT = "text";

    public ReqShutdownMusicTimeQuery(CallBack callback) {
        super(callback);
        mCallBack = callback;
        setAction(73);
        setFormat(FORMAT);
    }

    @Override
    protected void onResponse(int res, int cmd, String result) {
        // A blank reply fails here, and JSON that does not parse also reaches onFail below.
        if (TextUtils.isEmpty(result.trim())) {
            Log.e(TAG, "::onResponse>>>onFail");
            mCallBack.onFail();
        } else {
            try {
                JSONObject jobj = new JSONObject(result);
                // Missing fields fall back to optLong's 0 and optBoolean's false instead of
                // failing; e.g. {"time":300} gives onSuccess(300, false).
                mCallBack.onSuccess(jobj.optLong("time"), jobj.optBoolean("completeStop"));
            } catch (JSONException e) {
                e.printStackTrace();
                mCallBack.onFail();
            }
        }
    }

    public interface CallBack extends ICallBack {
        void onSuccess(long time, boolean autoCloseIfMsgFinish);
    }
}
