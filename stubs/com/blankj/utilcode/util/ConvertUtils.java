/*
 * Stand-in for ConvertUtils of blankj's utilcode (com.blankj:utilcodex, an AAR): unit conversions.
 */
package com.blankj.utilcode.util;


import android.content.res.Resources;

public final class ConvertUtils {

    public static int px2dp(float pxValue) {
        return (int) (pxValue / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
