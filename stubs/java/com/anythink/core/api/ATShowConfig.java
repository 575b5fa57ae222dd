/*
 * Stand-in for the mediation SDK's (com.anythink) show options: the custom extra of a rewarded
 * show.
 */
package com.anythink.core.api;

public class ATShowConfig {
    final String showCustomExt;

    ATShowConfig(String showCustomExt) {
        this.showCustomExt = showCustomExt;
    }

    public static class Builder {
        String showCustomExt;

        public Builder showCustomExt(String showCustomExt) {
            this.showCustomExt = showCustomExt;
            return this;
        }

        public ATShowConfig build() {
            return new ATShowConfig(showCustomExt);
        }
    }
}
