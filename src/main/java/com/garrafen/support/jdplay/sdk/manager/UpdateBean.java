/*
 * Implements Parcelable with no fields: writeToParcel writes nothing, and createFromParcel reads
 * nothing and returns a new bean.
 */
package com.garrafen.support.jdplay.sdk.manager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A speaker's firmware update, carried in EglDeviceInfor.
 */
public class UpdateBean implements Parcelable {

    /**
     * Android's Parcelable contract requires this static field to rebuild beans and arrays of
     * them.
     */
    public static final Creator<UpdateBean> CREATOR = new Creator<UpdateBean>() {
        @Override
        public UpdateBean createFromParcel(Parcel in) {
            return new UpdateBean();
        }

        @Override
        public UpdateBean[] newArray(int size) {
            return new UpdateBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the bean holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
