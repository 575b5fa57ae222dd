/*
 * Stand-in for the Kuaishou ad SDK's (com.kwad) start-up settings.
 */
package com.kwad.sdk.api;

public class SdkConfig {
    final String appId;
    final boolean debug;
    final KsInitCallback initCallback;
    final KsInitCallback startCallback;

    SdkConfig(Builder builder) {
        appId = builder.appId;
        debug = builder.debug;
        initCallback = builder.initCallback;
        startCallback = builder.startCallback;
    }

    public static class Builder {
        String appId;
        boolean debug;
        KsInitCallback initCallback;
        KsInitCallback startCallback;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setInitCallback(KsInitCallback callback) {
            initCallback = callback;
            return this;
        }

        public Builder setStartCallback(KsInitCallback callback) {
            startCallback = callback;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
