/*
 * Keeps, in their original order, the devices whose device type is exactly "M" or "F", and skips
 * entries with a null type. A null or empty input returns null rather than an empty list, so
 * callers must check for null.
 */
package com.garrafen.support.jdplay.internal;

import com.garrafen.support.jdplay.api.data.JdDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class JDDeviceUtils {
    private static final String TAG = "JDDeviceUtils";

    public static List<JdDeviceInfo> filterGroupedDatas(List<JdDeviceInfo> datas) {

        List<JdDeviceInfo> groups = null;

        if (datas != null && datas.size() != 0) {
            groups = new ArrayList<JdDeviceInfo>();

            for (JdDeviceInfo data : datas) {
                if (data.getDeviceType() != null && (data.getDeviceType().equals("M") || data.getDeviceType().equals("F"))) {
                    groups.add(data);
                }

            }
        }

        return groups;
    }
}
