/*
 * Part of the plain stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), an ad service
 * that is not rebuilt here: it starts, but serves no ads; every ad request reports that no ad was
 * filled.
 */
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final int mCode;
    private final String mMsg;

    public CSJAdError(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }
}
