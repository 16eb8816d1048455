/*
 * Sends the on/off value as decimal text in a type 1, action 80 command, e.g. 1 as "1", with no
 * range check; the base class handles the reply.
 */
package com.garrafen.support.jdplay.request.operate;

import com.garrafen.support.jdplay.request.BaseSimpleCallbackRequest;

/**
 * <p>
 * 设置灯光开关
 * </p>
 */
public class ReqSetLightOnOff extends BaseSimpleCallbackRequest {

    public ReqSetLightOnOff(int onOrOff, Callback callback) {
        super(callback);

        setAction(80);
        setFormat("text");
        setType(1);
        setArgs(onOrOff + "");

    }

}
