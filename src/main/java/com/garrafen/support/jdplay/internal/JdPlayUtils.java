package com.garrafen.support.jdplay.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.sdk.JdSmartRegisterPresenter;

/**
 * Network checks, md5 and the phone-file URL for the speaker layer.
 */
public class JdPlayUtils {

    public static boolean isWifiActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The SSID of the Wi-Fi the phone is on, or null when there is none.
     */
    public static String getWIFISSID(Context context) {
        if (!isWifiActive(context)) {
            return null;
        }
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        return info == null ? null : info.getSSID();
    }

    public static String md5(String str) {
        return JdSmartRegisterPresenter.md5(str);
    }

    /**
     * A file on the phone, as a URL the speaker can fetch.
     */
    public static String convertDmsUrl(String path) {
        return JdPlay.dmsPathToUrl(path);
    }
}
