/*
 * Hands out one lazily created manager through double-checked locking. Its initSdk reads app_id
 * from the service extras, fetches remote config for that id, sets the WindMill shared ads flags,
 * and starts the SDK with the application context. Any throwable raised along the way is caught
 * and dropped, so a failed start never reaches the caller.
 */
package com.engine.turbo.tb;

import android.content.Context;

import com.anythink.core.api.ATInitMediation;
import com.windmill.sdk.WindMillAd;

import fission.adapter.FissionConfigUtil;

import java.util.Map;

public final class TbAdSdkManager {
    public static String SDK_TAG = "TbAdSDK";

    /**
     * Volatile so that a thread skipping the lock in getInstance still sees a fully constructed
     * object.
     */
    public static volatile TbAdSdkManager instance = null;

    public static TbAdSdkManager getInstance() {
        if (instance == null) {
            synchronized (TbAdSdkManager.class) {
                if (instance == null) {
                    instance = new TbAdSdkManager();
                }
            }
        }
        return instance;
    }

    public String getAdapterName() {
        return "customTb";
    }

    public String getSdkVersion() {
        return "1.0.0";
    }

    public synchronized void initSdk(Context context, Map<String, Object> serviceExtras, TbInitCallback callback) {

        try {
            final String app_id = ATInitMediation.getStringFromMap(serviceExtras, "app_id");
            final Context app_context = context.getApplicationContext();
            FissionConfigUtil.fetchConfig(context, app_id);
            WindMillAd sharedAds = WindMillAd.sharedAds();
            sharedAds.setAdult(true);
            sharedAds.setPersonalizedAdvertisingOn(true);
            sharedAds.setDebugEnable(false);
            sharedAds.startWithAppId(app_context, app_id,new WindMillAd.WindMillAdInitListener() {
            });
        } catch (Throwable e) {
        }
    }

    public interface TbInitCallback {
    }

}
