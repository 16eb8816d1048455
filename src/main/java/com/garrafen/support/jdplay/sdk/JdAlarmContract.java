/*
 * Pairs a presenter that changes alarms with a view that gets one success callback per kind of
 * operation, or onOperationFail.
 */
package com.garrafen.support.jdplay.sdk;

import com.garrafen.support.jdplay.entity.AlarmEntity;
import java.util.List;

/**
 * Alarms on the selected speaker.
 */
public interface JdAlarmContract {

    interface Presenter {
        /**
         * Power-on, power-off and plain alarms are set by separate calls, each taking an
         * AlarmEntity.
         */
        void setPowerOnAlarm(AlarmEntity alarmEntity);
        void setPowerOffAlarm(AlarmEntity alarmEntity);
        void setAlarm(AlarmEntity alarmEntity);
        void updateAlarm(AlarmEntity alarmEntity);
        void deleteAlarm(String alarmId);
        void loadAlarms();
    }

    interface View {
        void onOperationFail(int code, String msg);
        void onSetAlarmSuccess(AlarmEntity alarmEntity);
        void onUpdateAlarmSuccess(AlarmEntity alarmEntity);
        void onDeleteAlarmSuccess(String alarmId);
        void onLoadAlarmsSuccess(List<AlarmEntity> alarmEntities);
    }
}
