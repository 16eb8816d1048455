/*
 * Debounces clicks across threads: a call less than 500 ms after the last accepted call returns
 * true, and only accepted calls move the stored timestamp.
 */
package com.welriLio.utils;

public class Utils {
    private static long lastClickTime = 0;
    private static long MaxClickDuration = 500;

    public synchronized static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // For example, if a call is accepted at 1000 ms, calls at 1300 and 1450 return true, and
        // 1600 returns false and becomes the new mark; a zero or negative gap counts as accepted.
        if ( (0 < timeD) && (timeD < MaxClickDuration) )
        {
            //System.currentTimeMillis()比lastClickTime大
            // 且时间差小于最大阀值
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
