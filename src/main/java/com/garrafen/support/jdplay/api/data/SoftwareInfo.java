/*
 * Holds the parsed parts of a software version. The fields os, verCode and phoneMinVersion are
 * public and can be set directly, and verCode can also be set through its getter and setter.
 */
package com.garrafen.support.jdplay.api.data;

/**
 * A speaker's software, from its softwareVersion: JSON, or "name/os/verCode.phoneMinVersion".
 */
public class SoftwareInfo {
    public String os;
    public int verCode;
    public int phoneMinVersion;
    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getVerCode() {
        return verCode;
    }

    public void setVerCode(int verCode) {
        this.verCode = verCode;
    }
}
