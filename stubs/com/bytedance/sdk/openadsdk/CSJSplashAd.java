/*
 * Part of the plain stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), an ad service
 * that is not rebuilt here: it starts, but serves no ads; every ad request reports that no ad was
 * filled.
 */
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

public interface CSJSplashAd {
    void setSplashAdListener(SplashAdListener listener);

    void showSplashView(ViewGroup container);

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
