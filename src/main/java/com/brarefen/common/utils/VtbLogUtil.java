/*
 * Log calls of the app that print only while debug logging is on.
 */
package com.brarefen.common.utils;

import android.util.Log;

public class VtbLogUtil {
    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
    }
}
