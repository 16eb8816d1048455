/*
 * Narrows the response hook so subclasses receive only the result string, without the reply's type
 * and action.
 */
package com.garrafen.support.jdplay.request;

public abstract class AbsJdPlayRequest extends AbsBaseJdPlayRequest {

    public AbsJdPlayRequest(ICallBack callBack) {
        super(callBack);
    }

    @Override
    protected void onResponse(int type, int action, String result) {
        onResponse(result);

    }


    protected abstract void onResponse(String result);
}
