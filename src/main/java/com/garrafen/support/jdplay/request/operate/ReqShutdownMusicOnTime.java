/*
 * Sets when music playback stops with a type 1, action 72 JSON command that carries the time and
 * the completeStop flag.
 */
package com.garrafen.support.jdplay.request.operate;

import com.garrafen.support.jdplay.request.BaseSimpleCallbackRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 关闭音乐播放时间
 * </p>
 */
public class ReqShutdownMusicOnTime extends BaseSimpleCallbackRequest {

    public ReqShutdownMusicOnTime(long time, boolean completeStop, Callback callback) {
        super(callback);

        setType(1);
        setAction(72);
        setFormat("json");

        // Each put has its own try, so a failure on one field still leaves the other in the
        // arguments; e.g. 600000 and true give {"time":600000,"completeStop":true}.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jobj.put("completeStop", completeStop);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setArgs(jobj.toString());
    }

}
