/*
 * Part of the plain stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), an ad service
 * that is not rebuilt here: it starts, but serves no ads; every ad request reports that no ad was
 * filled.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    /** The error code and message every request gets: no ad to serve. */
    static final int NO_FILL = 20001;
    static final String NO_FILL_MESSAGE = "no ad filled";

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
                listener.onSplashLoadFail(new CSJAdError(NO_FILL, NO_FILL_MESSAGE));
            }

            @Override
            public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
                listener.onError(NO_FILL, NO_FILL_MESSAGE);
            }

            @Override
            public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
                listener.onError(NO_FILL, NO_FILL_MESSAGE);
            }
        };
    }
}
