/*
 * Stand-in for the Qualarel ad SDK's device helper: reads the app's manifest meta-data once the SDK
 * is started with the application.
 */
package com.zenvero.qualarel.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class DeviceUtils {
    static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** The meta-data value under key, or "" when the SDK is not started or the key is absent. */
    public static String getMetaData(String key) {
        if (context == null) return "";
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
