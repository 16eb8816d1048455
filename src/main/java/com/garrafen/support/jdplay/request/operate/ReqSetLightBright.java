/*
 * Sends the brightness percentage as decimal text in a type 1, action 82 command, e.g. 60 as "60";
 * the base class handles the reply.
 */
package com.garrafen.support.jdplay.request.operate;

import com.garrafen.support.jdplay.request.BaseSimpleCallbackRequest;

/**
 * <p>
 * 设置灯光亮度
 * </p>
 */
public class ReqSetLightBright extends BaseSimpleCallbackRequest {

    public ReqSetLightBright(int percentage, Callback callback) {
        super(callback);

        setAction(82);
        setType(1);
        setFormat("text");
        setArgs(percentage + "");

    }

}
