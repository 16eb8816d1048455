/*
 * Holds one device's identity, network settings, versions, online status, grouping flags, update
 * details and lists of attached devices as a mutable Serializable bean. Each accessor reads or
 * writes its field directly, with no validation and no defaults beyond the field initializers. The
 * only linked state is between slavelist and mChilds: setSlavelist stores the caller's list as
 * slavelist and copies its elements into mChilds, so the two can drift apart afterwards.
 */
package com.garrafen.support.jdplay.api.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JdDeviceInfo implements Serializable{
    /**
     * Fixed serialVersionUID; changing it makes instances serialized under the old value fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 5376898798980821045L;
    
    /**
     * Fields without an access modifier are package-private, so other classes in this package can
     * write them directly and bypass the setters.
     */
    String deviceToken;
    String mac;

    String ssid;
    String ip;
    String version;
    String hardwareVersion;
    String softwareVersion;
    String cport;
    String dport;
    String deviceType;
    String name;
    String uuid;
    String bindKeyNum;
    String channelType;
    String group_id;
    String wxDeviceID;

    String password;
    /**
     * Stays 0 until setOnlineStatus is called.
     */
    int onlineStatus;
    String nickName;
    String swRand;
    String qrCode;
    HardwareInfo hardwareInfo;
    SoftwareInfo softwareInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getCport() {
        return cport;
    }

    public void setCport(String cport) {
        this.cport = cport;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDport() {
        return dport;
    }

    public void setDport(String dport) {
        this.dport = dport;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * isGrouped and isJoining each have two setters (setIsGrouped and setGrouped, setIsJoining and
     * setJoining) that write the same field, so callers may use either name.
     */
    boolean isGrouped;
    boolean isJoining;
    boolean hasUpdate=false;
    private String updateInfo;

    public boolean isGrouped() {
        return isGrouped;
    }

    public void setIsGrouped(boolean isGrouped) {
        this.isGrouped = isGrouped;
    }

    public boolean isJoining() {
        return isJoining;
    }

    public void setIsJoining(boolean isJoining) {
        this.isJoining = isJoining;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBindKeyNum() {
        return bindKeyNum;
    }

    public void setBindKeyNum(String bindKeyNum) {
        this.bindKeyNum = bindKeyNum;
    }

    public void setGrouped(boolean isGrouped) {
        this.isGrouped = isGrouped;
    }

    public void setJoining(boolean isJoining) {
        this.isJoining = isJoining;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getSwRand() {
        return swRand;
    }

    public void setSwRand(String swRand) {
        this.swRand = swRand;
    }
    public String getWxDeviceID() {
        return wxDeviceID;
    }

    public void setWxDeviceID(String wxDeviceID) {
        this.wxDeviceID = wxDeviceID;
    }
    /**
     * Clears the existing list and copies the given elements into it, keeping the same list
     * object, so a reference obtained earlier from getChilds sees the new contents. Passing
     * getChilds() itself empties the list, because the source is cleared before the copy. Passing
     * null throws NullPointerException after the list has already been cleared.
     */
    public void setChilds(List<JdDeviceInfo> childs) {
        mChilds.clear();
        mChilds.addAll(childs);
    }

    /**
     * Returns the internal list itself, so any change a caller makes to it changes this object.
     */
    public List<JdDeviceInfo> getChilds() {
        return mChilds;
    }
    /**
     * Created with the object and never reassigned by any method here, so setChilds can clear and
     * refill it in place.
     */
    private List<JdDeviceInfo> mChilds=new ArrayList<>();
    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    /**
     * Starts empty and, unlike mChilds, is replaced by reference in setSlavelist.
     */
    private List<JdDeviceInfo> slavelist=new ArrayList<>();

    public List<JdDeviceInfo> getSlavelist() {
        return slavelist;
    }

    /**
     * Keeps the caller's list as slavelist but copies its elements into mChilds, so later edits to
     * that list show in getSlavelist but not in getChilds. A null argument sets slavelist to null,
     * and setChilds then throws NullPointerException once it has cleared mChilds.
     */
    public void setSlavelist(List<JdDeviceInfo> slavelist) {
        this.slavelist = slavelist;
        this.setChilds(slavelist);
    }

    public HardwareInfo getHardwareInfo() {
        return hardwareInfo;
    }

    public void setHardwareInfo(HardwareInfo hardwareInfo) {
        this.hardwareInfo = hardwareInfo;
    }

    public SoftwareInfo getSoftwareInfo() {
        return softwareInfo;
    }

    public void setSoftwareInfo(SoftwareInfo softwareInfo) {
        this.softwareInfo = softwareInfo;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }
}
