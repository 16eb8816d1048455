package com.garrafen.support.jdplay.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrafen.support.jdplay.api.JdPlay;

/**
 * Registered by JdPlay.start for CONNECTIVITY_CHANGE: restarts the native layer on a new network.
 */
public class NetChangeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        JdPlay.getInstance().onNetChange();
    }
}
