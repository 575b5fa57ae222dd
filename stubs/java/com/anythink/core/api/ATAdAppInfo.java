/*
 * Stand-in for the mediation SDK's (com.anythink) download-compliance details of an app ad, which a
 * network's native ad fills.
 */
package com.anythink.core.api;

public abstract class ATAdAppInfo {
    public abstract String getAppName();

    public abstract String getAppPackageName();

    public abstract String getAppPermissonUrl();

    public abstract String getAppPrivacyUrl();

    public abstract long getAppSize();

    public abstract String getAppVersion();

    public abstract String getDownloadCount();

    public abstract String getPublisher();
}
