/*
 * Stand-in for the Fission ad SDK's (com.zm.fissionsdk) video options of a self-render native ad.
 */
package com.zm.fissionsdk.api;

public final class FissionVideoOption {
    public final boolean videoMute;
    public final boolean showEndCard;
    public final int autoPlayPolicy;
    public final boolean videoReplay;
    public final boolean showVideoProgress;
    public final boolean showVideoCover;
    public final int theme;
    public final int scaleType;

    FissionVideoOption(Builder builder) {
        videoMute = builder.videoMute;
        showEndCard = builder.showEndCard;
        autoPlayPolicy = builder.autoPlayPolicy;
        videoReplay = builder.videoReplay;
        showVideoProgress = builder.showVideoProgress;
        showVideoCover = builder.showVideoCover;
        theme = builder.theme;
        scaleType = builder.scaleType;
    }

    public static final class Builder {
        boolean videoMute = true;
        boolean showEndCard;
        int autoPlayPolicy;
        boolean videoReplay;
        boolean showVideoProgress;
        boolean showVideoCover;
        int theme;
        int scaleType;

        public Builder setVideoMute(boolean videoMute) {
            this.videoMute = videoMute;
            return this;
        }

        public Builder setShowEndCard(boolean showEndCard) {
            this.showEndCard = showEndCard;
            return this;
        }

        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            this.autoPlayPolicy = autoPlayPolicy;
            return this;
        }

        public Builder setVideoReplay(boolean videoReplay) {
            this.videoReplay = videoReplay;
            return this;
        }

        public Builder setShowVideoProgress(boolean showVideoProgress) {
            this.showVideoProgress = showVideoProgress;
            return this;
        }

        public Builder setShowVideoCover(boolean showVideoCover) {
            this.showVideoCover = showVideoCover;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setScaleType(int scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public FissionVideoOption build() {
            return new FissionVideoOption(this);
        }
    }
}
