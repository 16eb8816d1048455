/*
 * Loads the device's list of play modes together with its current mode, and switches to a chosen
 * mode, for a mode selection view. The load reply is a JSON string that is turned into a list of
 * key/value maps before it reaches the view. The switch reply is a JdplayEvent judged by
 * isSuccess. Both requests map a timeout, a failure and a disconnection to -2, -1 and -3 on
 * onOperationFail.
 */
package com.garrafen.support.jdplay.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.R;
import com.garrafen.support.jdplay.api.data.JdplayEvent;
import com.garrafen.support.jdplay.request.JdPlayRequest;
import com.garrafen.support.jdplay.request.JdplayCallback;
import com.garrafen.support.jdplay.request.JdplayStringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JdDeviceModePresenter implements JdDeviceModeContract.Presenter {
    private static final String TAG = "JdDeviceModePresenter";
    private Context mContext;
    private JdDeviceModeContract.View mView;

    private String mTimeOut;
    private String mOperation_Fail;
    private String mOff_Line;

    public JdDeviceModePresenter(Context context, JdDeviceModeContract.View view) {
        mContext = context;
        mView = view;

        mTimeOut = mContext.getResources().getString(R.string.ontime_out);
        mOperation_Fail = mContext.getResources().getString(R.string.onoperation_fail);
        mOff_Line = mContext.getResources().getString(R.string.on_device_off);
    }

    @Override
    public void getDeviceModeDatas() {
        loadDeviceMode();
    }

    @Override
    public void switchMode(String mode) {
        setDeviceMode(mode);
    }

    private void loadDeviceMode() {
        JdPlayRequest request = new JdPlayRequest(1, 5, null, new JdplayStringCallback() {
            @Override
            public void onSuccess(String result) {
                // A null or empty reply fails with code -1 and a fixed literal message rather than
                // the resource string used elsewhere.
                if (TextUtils.isEmpty(result)) {
                    mView.onOperationFail(-1, "数据为空!");
                } else {
                    try {
                        JSONObject json = new JSONObject(result);
                        // deviceModes is required: if it is absent or not an array, getJSONArray
                        // throws and the catch reports -1. A missing currentMode just yields null.
                        JSONArray jarray = json.getJSONArray("deviceModes");
                        String currentMode = json.optString("currentMode", null);
                        List<Map<String, String>> results = new ArrayList<Map<String, String>>();
                        for (int i = 0; i < jarray.length(); i++) {
                            JSONObject item = jarray.getJSONObject(i);
                            Map<String, String> map = new HashMap<String, String>();
                            // Missing fields become empty strings. Each mode is stored with key
                            // set to modeKey and value set to modeName, so
                            // {"modeKey":"a","modeName":"A"} becomes a map with key a and value A.
                            String modeKey = item.optString("modeKey", "");
                            String modeName = item.optString("modeName", "");
                            Log.d(TAG,"::modeKey>>>" + modeKey + ">>>modeName>>>" + modeName);
                            map.put("value", modeName);
                            map.put("key", modeKey);
                            results.add(map);
                        }
                        // An empty deviceModes array reaches the view as a null list, so the view
                        // receives null here, and the current mode may also be null.
                        mView.onDeviceModeDatasSuccess(results.size() > 0 ? results : null, currentMode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mView.onOperationFail(-1, mOperation_Fail);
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

    private void setDeviceMode(String modeKey) {
        // The modeKey chosen from the loaded list is the payload. On success only
        // onSwitchModeSuccess is called, with no fresh mode list.
        JdPlayRequest requestsetMode = new JdPlayRequest(1, 6, modeKey, new JdplayCallback() {
            @Override
            public void onSuccess(JdplayEvent jdplayEvent) {
                if (jdplayEvent.isSuccess()) {
                    mView.onSwitchModeSuccess();
                } else {
                    mView.onOperationFail(-1, mOperation_Fail);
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
        requestsetMode.doRequest();
    }
}
