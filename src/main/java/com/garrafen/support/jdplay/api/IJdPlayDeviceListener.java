package com.garrafen.support.jdplay.api;

import com.garrafen.support.jdplay.api.data.JdDeviceInfo;

import java.util.List;

/**
 * Receives the speaker list each time the native layer reports it, and the group events.
 */
public interface IJdPlayDeviceListener {
    void onDevicesStateChange(List<JdDeviceInfo> list);

    void onCreateGroup(int code, String groupId, String devices);

    void onLeaveGroup(int code, int reason, String groupId, String devices);

    String onJoinGroup(int code, int reason, String groupId, String devices);
}
