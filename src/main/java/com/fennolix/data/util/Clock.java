/*
 * Returns the wall-clock time in milliseconds since the Unix epoch.
 */
package com.fennolix.data.util;

public class Clock {
    /**
     * 获取系统时间.
     */
    public static long currentTime(){
        return System.currentTimeMillis();
    }
}
