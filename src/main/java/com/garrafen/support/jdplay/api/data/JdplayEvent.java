/*
 * Plain holder of one reply. The no-argument constructor leaves code at 0, so an event that was
 * never filled in still counts as a success.
 */
package com.garrafen.support.jdplay.api.data;

/**
 * A speaker's reply: {"code":0,"data":"...","format":"..."}. Code 0 is success.
 */
public class JdplayEvent {
    private int code;
    private String data;
    private String format;

    public JdplayEvent() {
    }

    /**
     * Leaves format null.
     */
    public JdplayEvent(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * Code 0 gives true; any other code, negative ones included, gives false.
     */
    public boolean isSuccess() {
        return code == 0;
    }
}
