/*
 * Fetches the device's modes with a type 1, action 5 text command. The JSON reply is parsed into
 * the current mode key plus a list of modes, each a map with "key" and "value" entries. An empty
 * reply and a JSON error both lead to onFail.
 */
package com.garrafen.support.jdplay.request.operate;

import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.request.AbsBaseJdPlayRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 请求设备模式
 */
public class ReqModeRequest extends AbsBaseJdPlayRequest {

    protected final String TAG = "ReqModeRequest";
    private CallBackDeviceMode mCallBackDeviceMode;
    private final String FORMAT = "text";

    public ReqModeRequest(CallBackDeviceMode callback) {
        super(callback);
        setType(1);
        setAction(5);
        setFormat(FORMAT);

        mCallBackDeviceMode = callback;
    }

    @Override
    protected void onResponse(int res, int cmd, String result) {
        if (TextUtils.isEmpty(result)) {
            Log.e(TAG, "::onResponse>>>onFail");
            mCallBackDeviceMode.onFail();
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            JSONArray jarray = json.getJSONArray("deviceModes");
            // Null is the fallback, so currentMode is null when the field is absent.
            String currentMode = json.optString("currentMode", null);
            List<Map<String, String>> results = new ArrayList<>();
            // E.g. {"modeKey":"a","modeName":"B"} becomes {"key":"a","value":"B"}. Missing fields
            // become empty strings, and no entry is skipped.
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject item = jarray.getJSONObject(i);
                Map<String, String> map = new HashMap<>();

                String modeKey = item.optString("modeKey", "");
                String modeName = item.optString("modeName", "");
                Log.d(TAG, "::modeKey>>>" + modeKey + ">>>modeName>>>" + modeName);

                map.put("value", modeName);
                map.put("key", modeKey);
                results.add(map);
            }
            // An empty "deviceModes" array makes the list argument null, but currentMode is still
            // passed.
            mCallBackDeviceMode.onSuccess(currentMode, results.size() > 0 ? results : null);
        } catch (JSONException e) {
            mCallBackDeviceMode.onFail();
            e.printStackTrace();
        }
    }

    public interface CallBackDeviceMode extends ICallBack {
        void onSuccess(String currentMode, List<Map<String, String>> modeList);
    }
}
