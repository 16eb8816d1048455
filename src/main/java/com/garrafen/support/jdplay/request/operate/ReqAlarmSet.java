/*
 * Creates an alarm by sending the entity as JSON in a type 1, action 50 command; a positive
 * numeric reply is passed on as the new alarm id.
 */
package com.garrafen.support.jdplay.request.operate;

import android.text.TextUtils;

import com.garrafen.support.jdplay.entity.AlarmEntity;
import com.garrafen.support.jdplay.internal.JsonUtils;
import com.garrafen.support.jdplay.request.AbsBaseJdPlayRequest;

/**
 * <p>
 * 设置闹钟
 * </p>
 */
public class ReqAlarmSet extends AbsBaseJdPlayRequest {

    private Callback mCallback;

    public ReqAlarmSet(AlarmEntity alarmEntity, Callback callback) {
        super(callback);
        mCallback = callback;

        setType(1);
        setAction(50);
        setFormat("json");

        // The entity is marked with effect 1 before it is serialized, so the flag is part of the
        // JSON arguments.
        alarmEntity.setEffect(1);
        String jsonString = JsonUtils.objectToJson(alarmEntity);
        setArgs(jsonString);

    }

    @Override
    protected void onResponse(int res, int cmd, String result) {
        if (TextUtils.isEmpty(result)) {
            mCallback.onFail();
        } else {
            // Surrounding whitespace is trimmed before parsing; e.g. " 12\n" parses to 12 and
            // onSuccess gets the untrimmed reply, while 0 or a negative number goes to onFail.
            int resultValue = Integer.parseInt(result.trim());
            if (resultValue > 0) {
                mCallback.onSuccess(result);
            } else {
                mCallback.onFail();
            }
        }
    }

    public interface Callback extends ICallBack<String> {
        void onSuccess(String alarmId);
    }
}
