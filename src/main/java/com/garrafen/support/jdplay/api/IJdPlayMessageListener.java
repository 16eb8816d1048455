package com.garrafen.support.jdplay.api;

/**
 * Receives the replies and events that JdPlay passes on from the native layer.
 */
public interface IJdPlayMessageListener {
    void onMessageArrived(int remote, long from, short msgId, int type, int action, String value);

    void onMMPlayEvent(int isMaster, int playOrPause);

    void onPublished(String clientId, int msgId);

    void onPublishFailed(String clientId, int msgId);
}
