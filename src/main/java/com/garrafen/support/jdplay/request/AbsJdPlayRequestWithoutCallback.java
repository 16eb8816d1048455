/*
 * A request whose reply matching, response handling and timer are disabled and final. proResponse
 * never claims a reply and no timer starts, so only the disconnect callback from doRequest can
 * ever run.
 */
package com.garrafen.support.jdplay.request;

public class AbsJdPlayRequestWithoutCallback extends AbsBaseJdPlayRequest {

    public AbsJdPlayRequestWithoutCallback(ICallBack callBack) {
        super(callBack);
    }

    @Override
    protected final void onResponse(int type, int action, String result) {
    }


    @Override
    protected final void onStartReqeust() {
    }

    @Override
    protected final boolean proResponse(int type, int action, String result, int msgId) {
        return false;
    }
}
