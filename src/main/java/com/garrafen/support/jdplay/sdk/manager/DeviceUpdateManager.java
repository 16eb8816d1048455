/*
 * Queries the selected device for firmware updates and starts them, then reports outcomes through
 * a single UpdateCallBack. Requests are sent through JdPlayRequest with empty callbacks, so they
 * return no result directly. Instead, the reply arrives as a pushed message that the listener
 * registered in init catches. That listener parses the JSON reply and maps its code to onNoUpdate,
 * onHasUpdate or onUpdateMsg. init must run before checkUpdate, because checkUpdate passes the
 * stored context to JdDeviceManager.
 */
package com.garrafen.support.jdplay.sdk.manager;

import android.content.Context;
import android.util.Log;

import com.garrafen.support.jdplay.api.IJdPlayMessageListener;
import com.garrafen.support.jdplay.api.JdDeviceManager;
import com.garrafen.support.jdplay.api.JdPlay;
import com.garrafen.support.jdplay.api.data.JdplayEvent;
import com.garrafen.support.jdplay.request.JdPlayRequest;
import com.garrafen.support.jdplay.request.JdplayCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceUpdateManager {
    /**
     * These are reply codes read from the "code" field of a type 1, action 59 message; any other
     * code is routed to onUpdateMsg.
     */
    public static final int OTA_RESULT_NO_UPDATE = 0;
    public static final int OTA_RESULT_WAIT_DOWNLOAD = 1;
    private static final String TAG = "DeviceUpdateManager";
    /**
     * Created on the first getInstance call and shared after that.
     */
    private static DeviceUpdateManager instance;
    private Context mContext;

    /**
     * This is a single listener slot: setUpdateCallBack replaces any earlier one, and every path
     * checks it for null, so while it is unset the results are dropped.
     */
    private UpdateCallBack mUpdateCallBack;

    /**
     * 设备升级回调
     */
    public interface UpdateCallBack {
        void onHasUpdate(String msg);

        void onNoUpdate();


        void onUpdateMsg(String msg);

        /**
         * Called by checkUpdate instead of sending a request when the selected device is not
         * online.
         */
        void onNoDevice();
    }


    public static DeviceUpdateManager getInstance() {
        if (instance == null) {
            instance = new DeviceUpdateManager();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        JdPlay.getInstance().addMessageListener(new IJdPlayMessageListener() {
            @Override
            public void onPublishFailed(String s, int i) {

            }

            @Override
            public void onMessageArrived(int remote, long from, short msgId, int type, int action, String value) {
                Log.d(TAG, "onMessageArrived>>>action>" + action + ">value>" + value);
                switch (type) {
                    case 1:
                        switch (action) {
                            case 59://查询升级返回
                                try {
                                    // If the reply has no "code", or has a non-zero code but no
                                    // "value", a JSONException is thrown and printed, and no
                                    // callback fires.
                                    JSONObject jobj = new JSONObject(value);
                                    int resCode = jobj.getInt("code");
                                    switch (resCode) {
                                        case OTA_RESULT_NO_UPDATE:
                                            //ota没有更新
                                            if (mUpdateCallBack != null) {
                                                mUpdateCallBack.onNoUpdate();
                                            }
                                            break;
                                        case OTA_RESULT_WAIT_DOWNLOAD:
                                            //有更新时，更新信息
                                            if (mUpdateCallBack != null) {
                                                mUpdateCallBack.onHasUpdate(jobj.getString("value"));
                                            }
                                            break;
                                        default:
                                            if (mUpdateCallBack != null) {
                                                mUpdateCallBack.onUpdateMsg(jobj.getString("value"));
                                            }
                                            break;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                        }
                        break;
                }
            }

            @Override
            public void onPublished(String s, int i) {

            }

            @Override
            public void onMMPlayEvent(int i, int i1) {

            }
        });

    }

    private DeviceUpdateManager() {
    }

    public void setUpdateCallBack(UpdateCallBack callBack) {
        this.mUpdateCallBack = callBack;
    }

    public void checkUpdate() {
        // For example, if the selected device is offline, onNoDevice fires and nothing is sent;
        // otherwise function 55 goes out and the outcome arrives later through the listener set up
        // in init.
        if (!JdDeviceManager.getInstance(mContext).isSelectedDeviceOnline()) {
            if (mUpdateCallBack != null) {
                mUpdateCallBack.onNoDevice();
            }
            return;
        }
        request(55);
    }

    private void request(int func) {
        // Every callback here is empty, so timeouts, failures and disconnects never reach
        // UpdateCallBack; only the pushed message handled in init produces a result.
        JdPlayRequest request = new JdPlayRequest(1, func, "", new JdplayCallback() {//操作设备
            @Override
            public void onSuccess(JdplayEvent jdplayEvent) {

            }

            @Override
            public void onTimeOut() {

            }

            @Override
            public void onDeviceDisConnected() {

            }

            @Override
            public void onFail() {

            }
        });
        request.doRequest();
    }

    public void startUpdate() {
        // Sends function 57 without the online check that checkUpdate performs.
        request(57);
    }
}
