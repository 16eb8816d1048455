/*
 * Sends a type 1, action 70 text command whose argument is "screenOn" when isOn is true and
 * "screenOff" otherwise; the base class handles the reply.
 */
package com.garrafen.support.jdplay.request.operate;

import com.garrafen.support.jdplay.request.BaseSimpleCallbackRequest;

/**
 * <p>
 * 设备关机
 * </p>
 */
public class ReqShutdownDevice extends BaseSimpleCallbackRequest {

    public ReqShutdownDevice(boolean isOn, Callback callback) {
        super(callback);

        setType(1);
        setAction(70);
        setFormat("text");
        setArgs(isOn ? "screenOn" : "screenOff");
    }

}
