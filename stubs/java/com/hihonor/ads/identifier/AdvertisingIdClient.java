/*
 * Stand-in for the Honor advertising-id device service (com.hihonor.ads), a device service that
 * can't be had here. Only a device whose brand or maker is Honor offers it; its id is made at
 * random once per device run.
 */
package com.hihonor.ads.identifier;

import android.content.Context;
import android.os.Build;

import java.util.UUID;

public final class AdvertisingIdClient {
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    private AdvertisingIdClient() {
    }

    public static boolean isAdvertisingIdAvailable(Context context) {
        return "honor".equalsIgnoreCase(Build.BRAND) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static Info getAdvertisingIdInfo(Context context) {
        return isAdvertisingIdAvailable(context) ? new Info(DEVICE_ID) : null;
    }

    public static final class Info {
        public final String id;

        Info(String id) {
            this.id = id;
        }
    }
}
