/*
 * Asks for one page of locally stored songs for a device mode with a type 1, action 10 JSON
 * command and forwards the raw reply. proResponse screens incoming replies first, so only a reply
 * that mentions the requested mode key reaches onResponse.
 */
package com.garrafen.support.jdplay.request.operate;

import android.text.TextUtils;

import com.garrafen.support.jdplay.request.AbsBaseJdPlayRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 请求本地歌曲
 */
public class ReqLocalSongsRequest extends AbsBaseJdPlayRequest {

    protected final String TAG = "ReqLocalSongsRequest";
    private CallBackLocalSongs mCallBackDeviceMode;
    private final String CMD = "getStorageSongs";
    private final String FORMAT = "json";
    private String mModeKey;

    public ReqLocalSongsRequest(String deviceModeKey, int pageSize, int pageIndex, CallBackLocalSongs callback) {
        super(callback);
        mCallBackDeviceMode = callback;
        setType(1);
        setAction(10);
        setFormat(FORMAT);

        // Kept for the reply check in proResponse.
        mModeKey = deviceModeKey;

        try {
            // E.g. pageSize 20 and pageIndex 0 give {"pageSize":20,"pageIndex":0,"modeKey":key};
            // if building this object throws, setArgs is skipped.
            JSONObject jobj = new JSONObject();
            jobj.put("pageSize", pageSize);
            jobj.put("pageIndex", pageIndex);
            jobj.put("modeKey", deviceModeKey);

            setArgs(jobj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // only handle responses that belong to the requested mode
    @Override
    protected boolean proResponse(int type, int action, String result, int msgId) {
        // This is a plain substring test, so a reply containing the key anywhere passes on to the
        // base handling; returning false skips that handling.
        if (!result.contains(mModeKey)) return false;
        return super.proResponse(type, action, result, msgId);
    }

    @Override
    protected void onResponse(int res, int cmd, String result) {
        if (TextUtils.isEmpty(result)) {
            mCallBackDeviceMode.onFail();
            return;
        }
        // The reply is forwarded without any parsing.
        mCallBackDeviceMode.onSuccess(result);
    }

    public interface CallBackLocalSongs extends ICallBack<String> {
        void onSuccess(String localSongs);
    }
}
