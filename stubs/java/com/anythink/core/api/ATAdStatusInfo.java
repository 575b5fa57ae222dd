/*
 * Stand-in for the mediation SDK's (com.anythink) placement status: whether an ad is ready.
 */
package com.anythink.core.api;

public class ATAdStatusInfo {
    final boolean ready;

    public ATAdStatusInfo(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
