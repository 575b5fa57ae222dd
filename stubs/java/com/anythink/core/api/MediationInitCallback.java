/*
 * Stand-in for the mediation SDK's (com.anythink) network-init callback.
 */
package com.anythink.core.api;

public interface MediationInitCallback {
    void onSuccess();

    void onFail(String errorMsg);
}
