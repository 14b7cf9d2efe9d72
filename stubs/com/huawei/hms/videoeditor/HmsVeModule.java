/*
 * Stand-in for the video-editor SDK's HmsVeModule (a vendor SDK that is not served): it only
 * records that the SDK was set up for the application.
 */
package com.huawei.hms.videoeditor;

import android.content.Context;

public class HmsVeModule {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static boolean isInit() {
        return appContext != null;
    }
}
