/*
 * Stand-in for LogUtils of blankj's utilcode (com.blankj:utilcodex, an AAR): debug logging of any values.
 */
package com.blankj.utilcode.util;


import android.util.Log;

import java.util.Arrays;

public final class LogUtils {

    public static void d(Object... contents) {
        Log.d("LogUtils", contents == null ? "null" : (contents.length == 1 ? String.valueOf(contents[0]) : Arrays.toString(contents)));
    }
}
