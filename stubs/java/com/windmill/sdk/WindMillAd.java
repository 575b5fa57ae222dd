/*
 * Stand-in for the WindMill ad SDK's (com.windmill) entry point: the settings the app gives it and
 * its start with the app id. It serves no ads here.
 */
package com.windmill.sdk;

import android.content.Context;

public class WindMillAd {
    static final WindMillAd shared = new WindMillAd();

    boolean adult;
    boolean personalizedAdvertisingOn;
    boolean debugEnable;
    Context context;
    String appId;

    /** The start's listener; the stand-in starts at once and calls nothing on it. */
    public interface WindMillAdInitListener {
    }

    public static WindMillAd sharedAds() {
        return shared;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        personalizedAdvertisingOn = on;
    }

    public void setDebugEnable(boolean debugEnable) {
        this.debugEnable = debugEnable;
    }

    public void startWithAppId(Context context, String appId, WindMillAdInitListener listener) {
        this.context = context;
        this.appId = appId;
    }

    /** The app id of the last start; null before one. */
    public String getAppId() {
        return appId;
    }
}
