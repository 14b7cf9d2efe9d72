/*
 * Stand-in for ScreenUtils of blankj's utilcode (com.blankj:utilcodex, an AAR): the size of the app's window.
 */
package com.blankj.utilcode.util;


public final class ScreenUtils {

    public static int getAppScreenWidth() {
        return Utils.getApp().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getAppScreenHeight() {
        return Utils.getApp().getResources().getDisplayMetrics().heightPixels;
    }
}
