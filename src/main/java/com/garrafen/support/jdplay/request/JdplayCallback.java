package com.garrafen.support.jdplay.request;

import com.garrafen.support.jdplay.api.data.JdplayEvent;

/**
 * A request callback that gets the reply parsed into a JdplayEvent.
 */
public interface JdplayCallback extends AbsBaseJdPlayRequest.ICallBack<JdplayEvent> {
}
