/*
 * Plain stand-in for the Umeng analytics SDK's UMConfigure (com.umeng.umsdk:common, an analytics
 * service that is not rebuilt here): it starts nothing and sends nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    private UMConfigure() {
    }

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
