/*
 * Queries the alarms with a type 1, action 52 text command carrying an empty argument. It then
 * parses the "alarms" field of the JSON reply into AlarmEntity objects for the callback.
 */
package com.garrafen.support.jdplay.request.operate;

import android.text.TextUtils;

import com.garrafen.support.jdplay.entity.AlarmEntity;
import com.garrafen.support.jdplay.internal.JsonUtils;
import com.garrafen.support.jdplay.request.AbsBaseJdPlayRequest;

import java.util.List;

import org.json.JSONObject;

/**
 * <p>
 * 查询闹钟
 *
 */
public class ReqAlarmQuery extends AbsBaseJdPlayRequest {

    public static final String TAG = "ReqAlarmQuery";
    /**
     * The callback passed to super, held with its alarm-list type.
     */
    private CallBackAlarms mCallBackSongList;


    public ReqAlarmQuery(CallBackAlarms callBackSongList) {
        super(callBackSongList);
        setType(1);
        setAction(52);
        setFormat("text");
        setArgs("");

        mCallBackSongList = callBackSongList;
    }

    @Override
    protected void onResponse(int res, int cmd, String result) {
        if (TextUtils.isEmpty(result)) {
            // Only an empty or null reply counts as a failure; errors while parsing below take the
            // success path.
            mCallBackSongList.onFail();
        } else {
            try {
                JSONObject json = new JSONObject(result);
                if (json == null) {
                    mCallBackSongList.onSuccess(null);
                }

                // getString throws when "alarms" is absent, and the catch below handles that.
                List<AlarmEntity> list = JsonUtils.jsonToArrayList(json.getString("alarms"), AlarmEntity.class);
                mCallBackSongList.onSuccess(list);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including malformed JSON or a missing "alarms" field, is reported
                // as onSuccess(null) rather than onFail, so callers must treat a null list as no
                // data.
                mCallBackSongList.onSuccess(null);
            }
        }
    }

    public interface CallBackAlarms extends ICallBack {
        void onSuccess(List<AlarmEntity> alams);
    }
}
