/*
 * Requests the song list names bound to the box's keys with a type 1, action 11 text command. The
 * JSON reply becomes a list of one-entry maps, each from a key code to a song list name, which is
 * handed to the callback. An empty reply and a JSON parse error both go to onFail.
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
 * 盒子已经绑定键对应的歌单名
 */
public class BindKeySongListRequest extends AbsBaseJdPlayRequest {

    private static final String TAG = "BindKeySongListRequest";
    /**
     * This is the object passed to super, kept with its narrower type so that onResponse can call
     * the list-based onSuccess.
     */
    private CallBackSongList mCallBackSongList;
    private final String FORMAT = "text";

    public BindKeySongListRequest(CallBackSongList callback) {
        super(callback);
        mCallBackSongList = callback;
        setType(1);
        setAction(11);
        setFormat(FORMAT);
    }

    @Override
    protected void onResponse(int res, int cmd, String result) {
        if (TextUtils.isEmpty(result)) {
            Log.e(TAG, "::onResponse>>>onFail");
            mCallBackSongList.onFail();
            return;
        }
        try {
            JSONObject json = new JSONObject(result);
            // If "songListNames" is absent, getJSONArray throws JSONException and the request
            // reports onFail.
            JSONArray jarray = json.getJSONArray("songListNames");
            List<Map<Integer, String>> results = new ArrayList<>();
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject item = jarray.getJSONObject(i);
                Map<Integer, String> map = new HashMap<>();

                int keyCode = item.optInt("keyCode", -1);
                // An entry without "keyCode" gets -1 and is dropped, and so is a key code of 0;
                // e.g. {"keyCode":3,"songListName":"A"} becomes {3="A"}.
                if (keyCode > 0) {
                    map.put(keyCode, item.optString("songListName", ""));
                    results.add(map);
                }

            }
            // If no entry is usable, onSuccess gets null, not an empty list.
            mCallBackSongList.onSuccess(results.size() > 0 ? results : null);
        } catch (JSONException e) {
            e.printStackTrace();
            mCallBackSongList.onFail();
        }
    }

    public interface CallBackSongList extends ICallBack {
        void onSuccess(List<Map<Integer, String>> songListNameMap);
    }
}
