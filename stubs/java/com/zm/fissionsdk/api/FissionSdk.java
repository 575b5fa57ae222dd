/*
 * Stand-in for the Fission ad SDK's (com.zm.fissionsdk) entry point: its start with the app id and
 * the device's OAID, its version and its load manager. Loads fail until the SDK is started;
 * callbacks come on the main thread.
 */
package com.zm.fissionsdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zm.fissionsdk.api.interfaces.IFissionLoadManager;
import com.zm.fissionsdk.core.LoadManager;

public final class FissionSdk {

    public interface InitCallback {
        void onSuccess();

        void onFail(int code, String message);
    }

    static final Handler main = new Handler(Looper.getMainLooper());
    static final LoadManager loadManager = new LoadManager();
    static volatile String appId;
    static volatile String oaId;

    public static void init(Context context, String appId, String oaId, InitCallback callback) {
        main.post(() -> {
            if (TextUtils.isEmpty(appId)) {
                callback.onFail(40000, "app id is empty");
                return;
            }
            FissionSdk.appId = appId;
            FissionSdk.oaId = oaId;
            loadManager.start(context.getApplicationContext());
            callback.onSuccess();
        });
    }

    /** The app id the SDK was started with; null before a start. */
    public static String getAppId() {
        return appId;
    }

    public static String getOaId() {
        return oaId;
    }

    public static String getSdkVersionName() {
        return "1.0.0";
    }

    public static IFissionLoadManager getLoadManager() {
        return loadManager;
    }
}
