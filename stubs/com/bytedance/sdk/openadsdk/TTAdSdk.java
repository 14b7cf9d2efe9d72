/*
 * Part of the plain stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), an ad service
 * that is not rebuilt here: it starts, but serves no ads; every ad request reports that no ad was
 * filled.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static TTAdConfig sConfig;
    private static boolean sInitSuccess;
    private static final TTAdManager sAdManager = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        sConfig = config;
    }

    /** Succeeds once init has been given a config; nothing else is needed to serve no ads. */
    public static void start(Callback callback) {
        if (sConfig == null) {
            sInitSuccess = false;
            callback.fail(4000, "TTAdSdk.init was not called");
            return;
        }
        sInitSuccess = true;
        callback.success();
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }

    public interface Callback {
        void success();

        void fail(int code, String message);
    }
}
