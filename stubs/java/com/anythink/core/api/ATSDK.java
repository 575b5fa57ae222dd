/*
 * Stand-in for the mediation SDK's (com.anythink) entry point: the app's start and its privacy
 * settings. The stand-in keeps them for the host; it uploads nothing.
 */
package com.anythink.core.api;

import android.content.Context;
import android.location.Location;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ATSDK {
    static Context context;
    static String appId;
    static int personalizedAdStatus;
    static Location location;
    static final Set<String> deniedDeviceInfo = new HashSet<>();

    public static void init(Context context, String appId) {
        ATSDK.context = context.getApplicationContext();
        ATSDK.appId = appId;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isNetworkLogDebug() {
        return false;
    }

    public static void setPersonalizedAdStatus(int status) {
        personalizedAdStatus = status;
    }

    public static void setLocation(Location location) {
        ATSDK.location = location;
    }

    public static void deniedUploadDeviceInfo(String... keys) {
        deniedDeviceInfo.addAll(Arrays.asList(keys));
    }
}
