package com.garrafen.support.jdplay.api.data;

/**
 * A speaker's hardware, from its hardwareVersion JSON.
 */
public class HardwareInfo {
    private String sn;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
