/*
 * Sends a type 1, action 50 text command whose only argument is the given service id; the shared
 * simple-callback base class handles the reply.
 */
package com.garrafen.support.jdplay.request.operate;

import com.garrafen.support.jdplay.request.BaseSimpleCallbackRequest;

/**
 * <p>
 * 删除闹钟
 * </p>
 */
public class ReqAlarmDel extends BaseSimpleCallbackRequest {

    public ReqAlarmDel(String serviceId, Callback callback) {
        super(callback);

        setType(1);
        setAction(50);
        setFormat("text");
        setArgs(serviceId);

    }

}
