/*
 * Stand-in for TimeUtils of blankj's utilcode (com.blankj:utilcodex, an AAR): the current time.
 */
package com.blankj.utilcode.util;


public final class TimeUtils {

    public static long getNowMills() {
        return System.currentTimeMillis();
    }
}
