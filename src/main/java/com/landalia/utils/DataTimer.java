/*
 * Holds one open/close timer entry: an id, enable flags for opening and closing, open and close
 * time strings, int arrays for time and days, and a day label. Equality and hashing use the id,
 * both flags, both time strings and the day array, but not the time array or day_label. Two
 * entries that differ only in those two fields therefore count as equal and hash alike. Setters
 * store array references as given, so later changes to a caller's array show through the getters.
 */
package com.landalia.utils;

import java.util.Arrays;

public class DataTimer {

    private int id;
    private boolean enable_open;
    private boolean enable_close;
    private String time_open;
    private String time_close;
    private int[] time;
    private int[] day;
    private String day_label;

    /**
     * Compares the same field set that hashCode mixes, so equal objects get equal hashes.
     * time_open and time_close must be non-null on this object because they are dereferenced
     * directly. The day arrays may be null, since Arrays.equals treats two nulls as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj){
            return true;
        }

        if((obj instanceof DataTimer)){
            DataTimer that = (DataTimer)obj;

            if(that.enable_close != this.enable_close){
                return false;
            }
            if(that.enable_open != this.enable_open){
                return false;
            }
            if(that.id != this.id){
                return false;
            }
            if(!Arrays.equals(that.day,this.day)){
                return false;
            }
            if(! this.time_close.equals(that.time_close)){
                return false;
            }
            if(! this.time_open.equals(that.time_open)){
                return false;
            }
            return true;

        }else {
            return false;
        }

    }

    @Override
    public int hashCode() {
        // Mixes fields with multiplier 31 in the order id, open flag, close flag, open time, close
        // time, days; for example, id 2 with both flags true gives 2, then 63, then 1954 before
        // the strings are added.
        int h = id ;
        h = 31 * h + (enable_open ? 1:0);
        h = 31 * h + (enable_close ? 1:0);
        h = 31 * h + time_open.hashCode();
        h = 31 * h + time_close.hashCode();
        h = 31 * h + Arrays.hashCode(day);

        return h;
    }

    @Override
    public String toString() {
        return "DataTimer{" +
                "id=" + id +
                ", enable_open=" + enable_open +
                ", enable_close=" + enable_close +
                ", time_open='" + time_open + '\'' +
                ", time_close='" + time_close + '\'' +
                ", time=" + Arrays.toString(time) +
                ", day=" + Arrays.toString(day) +
                ", day_label='" + day_label + '\'' +
                '}';
    }

    public int[] getTime() {
        return time;
    }

    public void setTime(int[] time) {
        this.time = time;
    }

    public String getDay_label() {
        return day_label;
    }

    public void setDay_label(String day_label) {
        this.day_label = day_label;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime_open() {
        return time_open;
    }

    public boolean isEnable_open() {
        return enable_open;
    }

    public void setEnable_open(boolean enable_open) {
        this.enable_open = enable_open;
    }

    public boolean isEnable_close() {
        return enable_close;
    }

    public void setEnable_close(boolean enable_close) {
        this.enable_close = enable_close;
    }

    public void setTime_open(String time_open) {
        this.time_open = time_open;
    }

    public String getTime_close() {
        return time_close;
    }

    public void setTime_close(String time_close) {
        this.time_close = time_close;
    }

    public int[] getDay() {
        return day;
    }

    public void setDay(int[] day) {
        this.day = day;
    }
}
