/*
 * Part of the plain stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), an ad service
 * that is not rebuilt here: it starts, but serves no ads; every ad request reports that no ad was
 * filled.
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    private TTAdConfig() {
    }

    /** The app id, name and display settings do not matter when no ad is shown. */
    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
