package com.garrafen.support.jdplay.request;

/**
 * A request callback that gets the reply's raw text.
 */
public interface JdplayStringCallback extends AbsBaseJdPlayRequest.ICallBack<String> {
}
