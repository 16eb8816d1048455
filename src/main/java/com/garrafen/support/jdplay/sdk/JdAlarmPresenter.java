/*
 * Sends alarm set, update, load and delete requests to the connected device through JdPlayRequest
 * and reports the results to the view. Each request pairs a command number (50 set, 51 update, 52
 * load, 53 delete) with a payload. Every callback maps a timeout to -2, a disconnected device to
 * -3 and other failures to -1, each with a message read once in the constructor. Successful
 * replies keep the local alarm list in step, and once one load has succeeded, loadAlarms answers
 * from that list.
 */
package com.garrafen.support.jdplay.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garrafen.support.jdplay.R;
import com.garrafen.support.jdplay.entity.AlarmEntity;
import com.garrafen.support.jdplay.internal.JsonUtils;
import com.garrafen.support.jdplay.request.JdPlayRequest;
import com.garrafen.support.jdplay.request.JdplayStringCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class JdAlarmPresenter implements JdAlarmContract.Presenter {
    private static final String TAG = JdAlarmPresenter.class.getSimpleName();
    private Context mContext;
    private JdAlarmContract.View mView;
    private List<AlarmEntity> alarmEntities = new ArrayList<>();
    /**
     * Set only after a successful load and never cleared here, so later loadAlarms calls return
     * the cached list, which set, update and delete replies keep current.
     */
    private boolean mAlarmsLoaded;
    private String mTimeOut;
    private String mOperation_Fail;
    private String mOff_Line;
    private String mNo_Load;

    /**
     * Error texts are resolved from resources once, so each callback hands the view a ready
     * string.
     */
    public JdAlarmPresenter(Context context, JdAlarmContract.View mView) {
        this.mContext = context;
        this.mView = mView;
        mTimeOut = mContext.getResources().getString(R.string.ontime_out);
        mOperation_Fail = mContext.getResources().getString(R.string.onoperation_fail);

        mOff_Line = mContext.getResources().getString(R.string.on_device_off);
        mNo_Load = mContext.getResources().getString(R.string.no_load);

    }


    /**
     * Both power alarms mark the given entity in place with a type ("2" on, "3" off) and then go
     * through setAlarm.
     */
    @Override
    public void setPowerOnAlarm(AlarmEntity alarmEntity) {
        alarmEntity.setType("2");
        setAlarm(alarmEntity);
    }

    @Override
    public void setPowerOffAlarm(AlarmEntity alarmEntity) {
        alarmEntity.setType("3");
        setAlarm(alarmEntity);
    }

    /**
     * 设置闹钟
     *
     * @param alarmEntity 要设置的闹钟
     */
    @Override
    public void setAlarm(final AlarmEntity alarmEntity) {
        // The entity is sent as Json; a successful reply carries the new alarm's id.
        JdPlayRequest request = new JdPlayRequest(1, 50,
                JsonUtils.objectToJson(alarmEntity), new JdplayStringCallback() {
            @Override
            public void onTimeOut() {
                mView.onOperationFail(-2, mTimeOut);
            }

            @Override
            public void onFail() {
                mView.onOperationFail(-1, mOperation_Fail);
            }

            @Override
            public void onDeviceDisConnected() {
                mView.onOperationFail(-3, mOff_Line);
            }

            @Override
            public void onSuccess(String result) {
                // A non-empty reply is taken as the id: it is written onto the entity, which is
                // cached and passed to the view. An empty reply is failure -1. If no load has
                // succeeded yet, the next load replaces the list, this entry included.
                if (!TextUtils.isEmpty(result)) {
                    alarmEntity.setId(result);
                    alarmEntities.add(alarmEntity);
                    mView.onSetAlarmSuccess(alarmEntity);
                } else
                    mView.onOperationFail(-1, mOperation_Fail);
            }
        });
        request.doRequest();
    }

    @Override
    public void updateAlarm(final AlarmEntity alarmEntity) {
        JdPlayRequest request = new JdPlayRequest(1, 51,
                JsonUtils.objectToJson(alarmEntity), new JdplayStringCallback() {
            @Override
            public void onTimeOut() {
                mView.onOperationFail(-2, mTimeOut);
            }

            @Override
            public void onFail() {
                mView.onOperationFail(-1, mOperation_Fail);
            }

            @Override
            public void onDeviceDisConnected() {
                mView.onOperationFail(-3, mOff_Line);
            }

            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "onSuccess result:" + result);
                // Only the reply "1" is success. The cached entry with the same id is dropped and
                // the updated entity appended, so an updated alarm moves to the end of the list.
                // With no matching entry it is simply added.
                if ("1".equals(result)) {
                    AlarmEntity temp = findAlarmEntityById(alarmEntity.getId());
                    if (temp != null)
                        alarmEntities.remove(temp);
                    alarmEntities.add(alarmEntity);
                    mView.onUpdateAlarmSuccess(alarmEntity);
                } else
                    mView.onOperationFail(-1, mOperation_Fail);
            }
        });
        request.doRequest();
    }

    @Override
    public void deleteAlarm(final String alarmId) {
        JdPlayRequest jdPlayRequest = new JdPlayRequest(1, 53, alarmId, new JdplayStringCallback() {
            @Override
            public void onSuccess(String result) {
                // On reply "1" the view hears of the deletion even when no cached alarm had that
                // id.
                if ("1".equals(result)) {
                    AlarmEntity temp = findAlarmEntityById(alarmId);
                    if (temp != null)
                        alarmEntities.remove(temp);
                    mView.onDeleteAlarmSuccess(alarmId);
                } else
                    mView.onOperationFail(-1, mOperation_Fail);
            }

            @Override
            public void onTimeOut() {
                mView.onOperationFail(-2, mTimeOut);
            }

            @Override
            public void onFail() {
                mView.onOperationFail(-1, mOperation_Fail);
            }

            @Override
            public void onDeviceDisConnected() {
                mView.onOperationFail(-3, mOff_Line);
            }
        });
        jdPlayRequest.doRequest();

    }

    @Override
    public void loadAlarms() {
        // A cache filled by a successful load is served without a request. Otherwise the device
        // is queried.
        if (mAlarmsLoaded) {
            mView.onLoadAlarmsSuccess(alarmEntities);
            return;
        }
        JdPlayRequest request = new JdPlayRequest(1, 52,
                null, new JdplayStringCallback() {
            @Override
            public void onTimeOut() {
                mView.onOperationFail(-2, mTimeOut);
            }

            @Override
            public void onFail() {
                mView.onOperationFail(-1, mOperation_Fail);
            }

            @Override
            public void onDeviceDisConnected() {
                mView.onOperationFail(-3, mOff_Line);
            }

            @Override
            public void onSuccess(String result) {
                // Expects a Json object whose "alarms" field holds the alarm list as text. A
                // missing field or bad Json throws and is caught. That, an empty reply, empty list
                // text or a null parse result all end in failure -1 with the no-load message.
                // mAlarmsLoaded then stays false, so the next call asks the device again.
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        String list = jsonObject.getString("alarms");
                        if (!TextUtils.isEmpty(list)) {
                            List<AlarmEntity> newEntities = JsonUtils.jsonToArrayList(list, AlarmEntity.class);
                            if (newEntities != null) {
                                // The cache is replaced, not merged, and the same list object is
                                // handed to the view.
                                alarmEntities.clear();
                                alarmEntities.addAll(newEntities);
                                mAlarmsLoaded = true;
                                mView.onLoadAlarmsSuccess(alarmEntities);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mView.onOperationFail(-1, mNo_Load);
            }
        });
        request.doRequest();
    }

    /**
     * Linear scan returning the first alarm whose id equals alarmId, or null. Every cached alarm
     * needs a non-null id, since getId() is the receiver of equals.
     */
    private AlarmEntity findAlarmEntityById(String alarmId) {
        Iterator<AlarmEntity> iterator = alarmEntities.iterator();
        while (iterator.hasNext()) {
            AlarmEntity alarmEntity = iterator.next();
            if (alarmEntity.getId().equals(alarmId)) {
                return alarmEntity;
            }
        }
        return null;
    }
}
