/*
 * Lists the binders attached to the device and removes those bindings, reporting to a binder view.
 * The query reply is a JSON string that JsonUtils parses into BinderInfo objects, while the unbind
 * reply is a JdplayEvent judged by its code. In both requests, a timeout, a failure and a
 * disconnection go to onOperationFail as -2, -1 and -3.
 */
package com.garrafen.support.jdplay.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.garrafen.support.jdplay.R;
import com.garrafen.support.jdplay.api.data.JdplayEvent;
import com.garrafen.support.jdplay.entity.BinderInfo;
import com.garrafen.support.jdplay.internal.JsonUtils;
import com.garrafen.support.jdplay.request.JdPlayRequest;
import com.garrafen.support.jdplay.request.JdplayCallback;
import com.garrafen.support.jdplay.request.JdplayStringCallback;

import java.util.List;

public class JdGetQQBindersPresenter implements JdGetQQBindersContract.Presenter {
    private static final String TAG = "JdGetQQBindersPresenter";
    private Context mContext;
    private JdGetQQBindersContract.View mView;

    private String mTimeOut;
    private String mOperation_Fail;
    private String mOff_Line;

    public JdGetQQBindersPresenter(Context context, JdGetQQBindersContract.View view) {
        mContext = context;
        mView = view;

        mTimeOut = mContext.getResources().getString(R.string.ontime_out);
        mOperation_Fail = mContext.getResources().getString(R.string.onoperation_fail);
        mOff_Line = mContext.getResources().getString(R.string.on_device_off);
    }

    @Override
    public void queryQQBinders() {
        // The request always carries the payload "1". An empty reply is a plain failure. A reply
        // that parses to null or to no entries is also reported as -1, but with the no_load
        // message, so the two cases differ only by message.
        JdPlayRequest request = new JdPlayRequest(1, 9, "1", new JdplayStringCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    mView.onOperationFail(-1, mOperation_Fail);
                } else {
                    // The parsed list is handed to the view as returned by JsonUtils, without
                    // copying or filtering.
                    List<BinderInfo> binderInfos = JsonUtils.jsonToArrayList(result, BinderInfo.class);
                    if (binderInfos == null || binderInfos.size() == 0) {
                        mView.onOperationFail(-1, mContext.getString(R.string.no_load));
                    } else {
                        mView.onQuerySuccess(binderInfos);
                    }
                }
            }

            @Override
            public void onTimeOut() {
                mView.onOperationFail(-2, mTimeOut);
            }

            @Override
            public void onFail() {
                mView.onOperationFail(-1, mOperation_Fail);
            }

            @Override
            public void onDeviceDisConnected() {
                mView.onOperationFail(-3, mOff_Line);
            }
        });
        request.doRequest();
    }

    @Override
    public void unQQBinders() {
        // Success here means code 0 rather than isSuccess. Any other code, such as 5, goes to
        // onUindFail with that code and a fixed literal message, not to onOperationFail.
        JdPlayRequest request = new JdPlayRequest(1, 41, null, new JdplayCallback() {
            @Override
            public void onSuccess(JdplayEvent result) {
                if (result.getCode() == 0) {
                    mView.onUindSuccess();
                } else {
                    mView.onUindFail(result.getCode(), "解绑失败");
                }
            }

            @Override
            public void onTimeOut() {
                mView.onOperationFail(-2, mTimeOut);
            }

            @Override
            public void onFail() {
                mView.onOperationFail(-1, mOperation_Fail);
            }

            @Override
            public void onDeviceDisConnected() {
                mView.onOperationFail(-3, mOff_Line);
            }
        });
        request.doRequest();
    }
}
