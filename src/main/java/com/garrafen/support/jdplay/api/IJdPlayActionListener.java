package com.garrafen.support.jdplay.api;

/**
 * Callbacks of the native layer, handed to it by JdPlay.start through nativeSetActionListener.
 */
public interface IJdPlayActionListener {
    void onDevicesStateChange();

    void onCreateGroup(int type, String ip, String mac);

    void onLeaveGroup(int type, int id, String ip, String mac);

    String onJoinGroup(int type, int id, String ip, String mac);

    void onMessageArrived(int remote, long from, short msgId, int type, int action, String value);

    void onMMPlayEvent(int state, int volume);

    void onPublished(String remoteId, int xid);

    void onPublishFailed(String remoteId, int xid);
}
