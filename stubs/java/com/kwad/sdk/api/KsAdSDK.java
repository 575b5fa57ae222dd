/*
 * Stand-in for the Kuaishou ad SDK (com.kwad): init with the app id, start, and the load manager.
 * Its callbacks come on the main thread.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class KsAdSDK {
    static final Handler main = new Handler(Looper.getMainLooper());
    static final KsLoadManager loadManager = new KsLoadManager();
    static Context appContext;
    static SdkConfig config;
    static boolean started;

    public static void init(Context context, SdkConfig sdkConfig) {
        appContext = context.getApplicationContext();
        config = sdkConfig;
        main.post(() -> {
            if (sdkConfig.initCallback == null) return;
            if (TextUtils.isEmpty(sdkConfig.appId)) {
                sdkConfig.initCallback.onFail(40001, "appId is empty");
            } else {
                sdkConfig.initCallback.onSuccess();
            }
        });
    }

    public static void start() {
        final SdkConfig starting = config;
        main.post(() -> {
            if (starting == null || TextUtils.isEmpty(starting.appId)) {
                started = false;
                if (starting != null && starting.startCallback != null) starting.startCallback.onFail(40002, "init must succeed before start");
                return;
            }
            started = true;
            if (starting.startCallback != null) starting.startCallback.onSuccess();
        });
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
