/*
 * Stand-in for the Fission ad SDK's (com.zm.fissionsdk) video options of a self-render native ad.
 */
package com.zm.fissionsdk.api;

public final class FissionVideoOption {
    public boolean videoMute = true, showEndCard, videoReplay, showVideoProgress, showVideoCover;
    public int autoPlayPolicy, theme, scaleType;

    public static final class Builder {
        final FissionVideoOption option = new FissionVideoOption();

        public Builder setVideoMute(boolean videoMute) {
            option.videoMute = videoMute;
            return this;
        }

        public Builder setShowEndCard(boolean showEndCard) {
            option.showEndCard = showEndCard;
            return this;
        }

        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            option.autoPlayPolicy = autoPlayPolicy;
            return this;
        }

        public Builder setVideoReplay(boolean videoReplay) {
            option.videoReplay = videoReplay;
            return this;
        }

        public Builder setShowVideoProgress(boolean showVideoProgress) {
            option.showVideoProgress = showVideoProgress;
            return this;
        }

        public Builder setShowVideoCover(boolean showVideoCover) {
            option.showVideoCover = showVideoCover;
            return this;
        }

        public Builder setTheme(int theme) {
            option.theme = theme;
            return this;
        }

        public Builder setScaleType(int scaleType) {
            option.scaleType = scaleType;
            return this;
        }

        public FissionVideoOption build() {
            return option;
        }
    }
}
