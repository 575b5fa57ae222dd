/*
 * Stand-in for the Kuaishou ad SDK's (com.kwad) play options of a full-screen video (none are set).
 */
package com.kwad.sdk.api;

public class KsVideoPlayConfig {
    public static class Builder {
        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
