/*
 * Part of the plain stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), an ad service
 * that is not rebuilt here: it starts, but serves no ads; every ad request reports that no ad was
 * filled.
 */
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    private AdSlot() {
    }

    /** The slot id, sizes, count and load type do not matter when no ad is filled. */
    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType loadType) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
