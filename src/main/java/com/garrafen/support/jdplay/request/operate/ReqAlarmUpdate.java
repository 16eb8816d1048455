/*
 * Serializes the given alarm entity to JSON as it stands and sends it as the argument of a type 1,
 * action 51 command; the simple-callback base class handles the reply.
 */
package com.garrafen.support.jdplay.request.operate;

import com.garrafen.support.jdplay.entity.AlarmEntity;
import com.garrafen.support.jdplay.internal.JsonUtils;
import com.garrafen.support.jdplay.request.BaseSimpleCallbackRequest;

/**
 * <p>
 * 更新单个闹钟
 * </p>
 */
public class ReqAlarmUpdate extends BaseSimpleCallbackRequest {

    public ReqAlarmUpdate(AlarmEntity alarmEntity, Callback callback) {
        super(callback);

        setType(1);
        setAction(51);
        setFormat("json");

        String jsonString = JsonUtils.objectToJson(alarmEntity);
        setArgs(jsonString);
    }

}
