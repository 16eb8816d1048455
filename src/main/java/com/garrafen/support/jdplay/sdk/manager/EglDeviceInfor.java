/*
 * Carries one device's identity, versions, network details and update state between Android
 * components by implementing Parcelable. write and readFromParcel go through the same field list
 * in the same order. CREATOR rebuilds an instance through the private Parcel constructor. Equality
 * and hashing depend only on deviceId.
 */
package com.garrafen.support.jdplay.sdk.manager;

import android.os.Parcel;
import android.os.Parcelable;

public class EglDeviceInfor implements Parcelable {

    private static final String TAG = "EglDeviceInfo";
    /**
     * This field is neither written to nor read from the parcel, so it comes back as 0 after a
     * round trip.
     */
    public int id;
    /**
     * 设备类型
     */
    public int mType;
    /**
     * 设备协议
     */
    public int mPositionAtDevice;
    /**
     * 设备ID
     */
    public String mId;
    /**
     * 设备名称
     */
    public String mName;
    /**
     * 设备别名
     */
    public String mNickName;

    /**
     * 设备deviceID
     */
    public String deviceId;
    /**
     * 设备软件版本号
     */
    public String softwareVersion;

    /**
     * 设备硬件版本号
     */
    public String hardwareVersion;
    /**
     * 设备绑定的遥控器号码
     */
    public String bindKeyNum;
    /**
     * 设备版本
     */
    public String eglPlayVersion;

    public String qrCode;
    /**
     * Starts at 1 for a newly constructed instance and is parceled as an int.
     */
    public int online = 1;
    public String mac;
    public String wxDeviceID;
    public String deviceToken;
    public int volume;
    //是否有固件更新
    public boolean hasUpdate = false;
    public UpdateBean updateBean;

    /**
     * Integer type codes, where 0 marks an undefined type.
     */
    public static class DEVICE_TYPE {
        /**
         * 未定义
         */
        public static final int DEVICE_TYPE_UNKOWN = 0;
        /**
         * 蜂鸟
         */
        public static final int DEVICE_TYPE_COMET = 1;
        /**
         * DLNA
         */
        public static final int DEVICE_TYPE_DLNA = 2;
        /**
         * 隔空投送
         */
        public static final int DEVICE_TYPE_AIRPLAY = 3;
        /**
         * 本地播放
         */
        public static final int DEVICE_TYPE_LOCAL = 4;

    }

    public EglDeviceInfor() {

    }

    private EglDeviceInfor(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        write(dest, flags);
    }

    /**
     * The field order here is the wire format: readFromParcel must read the same types in exactly
     * this sequence, or every later field is misread. A new field has to be added at the same
     * position in both methods.
     */
    public void write(Parcel out, int flags) {
        out.writeInt(mType);
        out.writeInt(mPositionAtDevice);
        out.writeString(mId);
        out.writeString(mName);
        out.writeString(mNickName);
        out.writeString(deviceId);
        out.writeString(softwareVersion);
        out.writeString(hardwareVersion);
        out.writeString(bindKeyNum);
        out.writeString(eglPlayVersion);
        out.writeString(qrCode);
        out.writeInt(online);
        out.writeString(mac);
        out.writeString(wxDeviceID);
        out.writeString(deviceToken);
        out.writeInt(volume);
        // hasUpdate is sent as 1 or 0, and readFromParcel treats only 1 as true.
        out.writeInt(hasUpdate ? 1 : 0);
        // A null updateBean is written as null and read back as null.
        out.writeParcelable(updateBean, flags);
    }

    public static final Creator<EglDeviceInfor> CREATOR = new Creator<EglDeviceInfor>() {
        @Override
        public EglDeviceInfor createFromParcel(Parcel in) {
            return new EglDeviceInfor(in);
        }

        @Override
        public EglDeviceInfor[] newArray(int size) {
            return new EglDeviceInfor[size];
        }
    };

    public void readFromParcel(Parcel in) {
        mType = in.readInt();
        mPositionAtDevice = in.readInt();
        mId = in.readString();
        mName = in.readString();
        mNickName = in.readString();
        deviceId = in.readString();
        softwareVersion = in.readString();
        hardwareVersion = in.readString();
        bindKeyNum = in.readString();
        eglPlayVersion = in.readString();
        qrCode = in.readString();
        online = in.readInt();
        mac = in.readString();
        wxDeviceID = in.readString();
        deviceToken = in.readString();
        volume = in.readInt();
        hasUpdate = in.readInt() == 1;
        // UpdateBean's class loader is passed so that the nested object can be rebuilt from the
        // parcel.
        updateBean = in.readParcelable(UpdateBean.class.getClassLoader());
    }

    @Override
    public String toString() {
        return "mName:" + mName + "---mId:" + mId + "---softwareVersion:" + softwareVersion + "---hardwareVersion:" + hardwareVersion;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal when their deviceId strings match, whatever the other fields
        // hold; for example, two entries with different names but the same deviceId "A1" are
        // equal.
        return o != null && (o instanceof EglDeviceInfor) && ((EglDeviceInfor) o).deviceId.equals(deviceId);
    }

    @Override
    public int hashCode() {
        // deviceId hash only, matching equals. deviceId must be non-null.
        return deviceId.hashCode();
    }
}
