/*
 * A serializable, cloneable value object for one alarm. It holds a schedule kind, a binary day
 * mask string, date and time strings, an interval, a range, a URL, an event, and an alarm kind of
 * alarm, power-on or power-off. Setting a non-empty mask through setRepeat re-derives the schedule
 * kind with handlerType. A mask with no bits set gives the absolute kind, and any set bit gives
 * the repeat kind. timeHour and timeSecond parse the HH:mm:ss time string and return -1 when it is
 * empty or does not parse.
 */
package com.garrafen.support.jdplay.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AlarmEntity implements Serializable, Cloneable {

    private static final long serialVersionUID = -706021054645645481L;
    private String id;
    /**
     * Defaults to absolute, which matches the all-zero default mask, until setRepeat derives it
     * again.
     */
    private String type = TYPE_ABSOLUTE;
    /**
     * handlerType reads these digits with Integer.parseInt(repeat, 2), and the DAY_AND_VALUE
     * constants give each weekday's bit. For example, Monday plus Sunday is 64 + 1 = 65, written
     * "1000001".
     */
    private String repeat = "00000000000"; // 周 分别是 什么都没 日，六，五，四，三，二，一 全部 是 127
    private long interval;
    private String range;
    private String date;
    private String time;

    public static final String FORMAT_TIME = "HH:mm:ss";


    private int effect;

    private String url;

    private String event;
    private String alarmName;

    /**
     * Holds one of the ALARM_TYPE_* values and is independent of the string schedule kind in type.
     */
    private int alarmType = ALARM_TYPE_ALARM;

    public static final int ALARM_TYPE_ALARM = 1;
    public static final int ALARM_TYPE_POWER_ON = 2;
    public static final int ALARM_TYPE_POWER_OFF = 3;

    public static final int REPEAT_LENGHT = 11; // 或许闹铃重复周期的长度

    public static final int NO_DAY_VALUE = 0;
    public static final int EVERY_DAY_VALUE = 127; // 每天

    /**
     * Sunday plus Saturday: 1 + 2 = 3.
     */
    public static final int WEEKEND_DAY_VALUE = 3; // 周末
    /**
     * Monday through Friday: 64 + 32 + 16 + 8 + 4 = 124, so WORK_DAY_VALUE | WEEKEND_DAY_VALUE
     * equals EVERY_DAY_VALUE.
     */
    public static final int WORK_DAY_VALUE = 124; // 工作日

    /**
     * Each weekday owns one bit, from Sunday at 1 up to Monday at 64, so masks combine with
     * bitwise OR and are tested with AND.
     */
    public static final int DAY_AND_VALUE_SUN = 1;
    public static final int DAY_AND_VALUE_SAT = 1 << 1;
    public static final int DAY_AND_VALUE_FRI = 1 << 2;
    public static final int DAY_AND_VALUE_THU = 1 << 3;
    public static final int DAY_AND_VALUE_WED = 1 << 4;
    public static final int DAY_AND_VALUE_TUE = 1 << 5;
    public static final int DAY_AND_VALUE_MON = 1 << 6;



    public AlarmEntity() {
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public static final String TYPE_ABSOLUTE = "absolute";
    public static final String TYPE_RELATIVE = "relative";
    public static final String TYPE_REPEAT = "repeat";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRepeat() {
        return repeat;
    }

    /**
     * A null or empty string is ignored, which keeps the previous mask and type. Any other string
     * must be binary digits, or parseInt in handlerType throws NumberFormatException.
     */
    public void setRepeat(String repeat) {
        if (!TextUtils.isEmpty(repeat)) {
            this.repeat = repeat;
            handlerType();
        }
    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    /**
     * Overwrites type from the current mask, so a value set earlier through setType is replaced.
     */
    public void handlerType() {
        // repeat is a binary day mask; no day set means a one-shot alarm
        int day = Integer.parseInt(repeat, 2);
        if (day == NO_DAY_VALUE) {
            type = TYPE_ABSOLUTE;
        } else {
            type = TYPE_REPEAT;
        }
    }

    /**
     * For example, "07:30:00" gives 7. Empty or unparseable text leaves the -1 fallback, and the
     * ParseException is only printed.
     */
    public int timeHour() {
        int hour = -1;
        if (!TextUtils.isEmpty(time)) {
            SimpleDateFormat formatter = new SimpleDateFormat(FORMAT_TIME);
            try {

                Calendar c = Calendar.getInstance();
                Date date = formatter.parse(time);
                c.setTime(date);
                hour = c.get(Calendar.HOUR_OF_DAY);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return hour;
    }

    /**
     * Returns -1 when time is empty or fails to parse as HH:mm:ss; otherwise it returns a field of
     * the parsed time.
     */
    public int timeSecond() {
        int second = -1;

        if (!TextUtils.isEmpty(time)) {
            SimpleDateFormat formatter = new SimpleDateFormat(FORMAT_TIME);
            try {

                Calendar c = Calendar.getInstance();
                Date date = formatter.parse(time);

                c.setTime(date);
                second = c.get(Calendar.MINUTE);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return second;
    }

    /**
     * A public field that no method here reads or writes. It is not transient, so it is serialized
     * and copied by clone.
     */
    public int recentAlarmDayValue;

    @Override
    public AlarmEntity clone() throws CloneNotSupportedException {
        return (AlarmEntity) super.clone();
    }
}
