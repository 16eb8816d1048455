/*
 * A request built from a payload type, an action and an argument string, whose reply goes to the
 * callback either as text or as a JdplayEvent. A callback that implements JdplayStringCallback
 * receives the raw string. Any other callback receives the JSON parsed into a JdplayEvent, or,
 * when parsing yields null, a JdplayEvent built from 0 and the raw text.
 */
package com.garrafen.support.jdplay.request;

import android.util.Log;

import com.garrafen.support.jdplay.api.data.JdplayEvent;
import com.garrafen.support.jdplay.internal.JsonUtils;

public class JdPlayRequest extends AbsJdPlayRequest {

    private String TAG = "JdPlayRequest";
    private ICallBack mCallback;

    public JdPlayRequest(int playLoadType, int action, String params, ICallBack callback) {
        super(callback);
        setType(playLoadType);
        setAction(action);
        setArgs(params);
        mCallback = callback;
    }

    /**
     * With a null callback, onResponse returns early, and the base class also skips onTimeOut and
     * onDeviceDisConnected.
     */
    public JdPlayRequest(int playLoadType, int action, String params) {
        this(playLoadType, action, params, null);
    }

    @Override
    protected void onResponse(String result) {
        Log.d(TAG, "onResponse>>>" + result + " cls=" + getClass().getSimpleName());
        if (mCallback == null) {
            return;
        }
        if (mCallback instanceof JdplayStringCallback) {
                Log.d(TAG, "onResponse>>> string");
            mCallback.onSuccess(result);
        } else {
                Log.d(TAG, "onResponse>>> JdplayEvent");
            JdplayEvent event = null;
            try {
                event = JsonUtils.jsonToObject(result, JdplayEvent.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (event != null) {
                mCallback.onSuccess(event);
            } else {
                mCallback.onSuccess(new JdplayEvent(0, result));
            }
        }

    }
}
