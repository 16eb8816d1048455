/*
 * Sets up the JdPlay SDK once for the app. It registers a screen on/off receiver, builds a
 * user-agent string from the package name, version code and Android API level, and picks a random
 * numeric user ID. It then calls init and start on JdPlay, in that order. The version and
 * debug-level methods pass through to static JdPlay calls.
 */
package com.garrafen.support.jdplay.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.garrafen.support.jdplay.api.JdPlay;

import java.util.Random;

public class JdPlayManager {
    private static JdPlayManager mInstance;
    private Context mContext;
    private static final String TAG = "JdPlayManager";

    /**
     * Created lazily on the first call.
     */
    public static JdPlayManager getInstance() {
        if (mInstance == null) mInstance = new JdPlayManager();
        return mInstance;
    }

    public void initialize(Context context) {
        mContext = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        mContext.registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    // 锁屏
                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    // 解锁
                }
            }
        }, filter);

        // Used only if the package lookup below throws. Otherwise the value looks like "com.foo/12
        // (Phone; Android29)" for package com.foo, versionCode 12 on API 29.
        String userAgent = "com.example.test/V1.0 (Phone; Android19)";
        try {
            userAgent = mContext.getPackageName() + "/" +
                    mContext.getPackageManager().getPackageInfo(
                            mContext.getPackageName(), 0).versionCode + " (Phone" +
                    "; Android" + Build.VERSION.SDK_INT + ")";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Ranges from 9000000 to 9999998 and is drawn again on each call, so it is not stable
        // across launches.
        String userID = String.valueOf(9000000 + new Random().nextInt(999999));
        Log.d(TAG, "initialize: userID=" + userID);

        // init must come before start. The final argument is passed through as given.
        JdPlay.getInstance().init(mContext,
                userID,
                userAgent,
                0);
        JdPlay.getInstance().start();
    }

    public String getVersion() {
        return JdPlay.getVersion();
    }

    public void setDebugLevel(int level) {
        JdPlay.setDebugLevel(level);
    }
}
