/*
 * A request whose reply is read as a numeric status and reported through a Callback with a
 * no-argument onSuccess. The same callback object also serves the base class for onFail, onTimeOut
 * and onDeviceDisConnected.
 */
package com.garrafen.support.jdplay.request;

import android.text.TextUtils;

public class BaseSimpleCallbackRequest extends AbsBaseJdPlayRequest {

    private Callback mCallback;

    public BaseSimpleCallbackRequest(Callback callBack) {
        super(callBack);
        this.mCallback = callBack;
    }


    /**
     * A blank result counts as success. Otherwise the trimmed string goes to Integer.parseInt: a
     * positive value calls onSuccess, and zero or less, or non-numeric text, calls onFail.
     */
    @Override
    protected void onResponse(int type, int action, String result) {

        // Runs inside the Runnable that proResponse posted, so mHandler already exists. Each
        // outcome is posted again and runs on a later pass of the main loop. result must be
        // non-null, or trim throws.
        if (TextUtils.isEmpty(result.trim())) {
            if (mCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCallback.onSuccess();
                    }
                });
            }
        } else {
            int newResult;
            try {
                // For example, " 3 " gives 3, so onSuccess runs; "0", "-2" or "ok" end at zero or
                // below, so onFail runs.
                newResult = Integer.parseInt(result.trim());
            } catch (NumberFormatException e) {
                newResult = 0;
            }

            if (newResult > 0) {
                if (mCallback != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.onSuccess();
                        }
                    });
                }
            } else {
                if (mCallback != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.onFail();
                        }
                    });
                }
            }
        }


    }

    /**
     * It also extends ICallBack<String>, so an implementer must provide onSuccess(String) as well,
     * though this class only calls the no-argument form.
     */
    public interface Callback extends ICallBack<String> {
        void onSuccess();
    }

}
