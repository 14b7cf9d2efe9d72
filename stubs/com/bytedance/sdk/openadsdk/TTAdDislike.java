/*
 * Part of the plain stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), an ad service
 * that is not rebuilt here: it starts, but serves no ads; every ad request reports that no ad was
 * filled.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }
}
