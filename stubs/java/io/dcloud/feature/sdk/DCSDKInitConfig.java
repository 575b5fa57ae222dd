/*
 * Stand-in for the uni mini-program SDK (io.dcloud, a host program that can't be had here): the
 * start settings that AppSession hands to DCUniMPSDK.initialize.
 */
package io.dcloud.feature.sdk;

public final class DCSDKInitConfig {
    public final boolean capsule;
    public final boolean enableBackground;
    public final boolean uniMPFromRecents;

    DCSDKInitConfig(Builder builder) {
        capsule = builder.capsule;
        enableBackground = builder.enableBackground;
        uniMPFromRecents = builder.uniMPFromRecents;
    }

    public static final class Builder {
        boolean capsule = true;
        boolean enableBackground;
        boolean uniMPFromRecents;

        public Builder setCapsule(boolean capsule) {
            this.capsule = capsule;
            return this;
        }

        public Builder setEnableBackground(boolean enableBackground) {
            this.enableBackground = enableBackground;
            return this;
        }

        public Builder setUniMPFromRecents(boolean uniMPFromRecents) {
            this.uniMPFromRecents = uniMPFromRecents;
            return this;
        }

        public DCSDKInitConfig build() {
            return new DCSDKInitConfig(this);
        }
    }
}
