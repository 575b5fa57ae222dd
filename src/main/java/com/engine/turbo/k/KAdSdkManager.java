/*
 * Keeps one process-wide manager that initializes and starts KsAdSDK for both adapters, and tells
 * them when ads can be requested. initialize reads app_id from the server extras and configures
 * the SDK with an init callback and a start callback, then calls KsAdSDK.start. Only success in
 * the start callback marks the manager initialized and lets the adapter's request begin; a failure
 * in either callback forwards its message. Once that start succeeds, later calls get onSuccess
 * straight away.
 */
package com.engine.turbo.k;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATInitMediation;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;

import java.util.Map;

public final class KAdSdkManager {

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance without
     * taking the lock on every call.
     */
    public static volatile KAdSdkManager instance = null;
    /**
     * Set only in the start callback, so it becomes true after the SDK has started, not merely
     * after init.
     */
    public boolean initialized;

    public static KAdSdkManager getInstance() {
        if (instance == null) {
            synchronized (KAdSdkManager.class) {
                if (instance == null) {
                    instance = new KAdSdkManager();
                }
            }
        }
        return instance;
    }

    public String getNetworkName() {
        // Constant that the adapters report as their network name.
        return "customK";
    }

    public String getSdkVersion() {
        // Constant that the adapters report as the SDK version; it is not read from the SDK.
        return "1.0.0";
    }

    /**
     * Synchronized so the initialized check and the init call run for one caller at a time. The
     * SDK callbacks themselves may arrive later.
     */
    public synchronized void initialize(Context context, Map serviceExtras, final InitCallback callback) {
        if (initialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        String appId = ATInitMediation.getStringFromMap(serviceExtras, "app_id");

        Context appContext = context.getApplicationContext();
        // SDK init
        long startTime = System.currentTimeMillis();
        KsAdSDK.init(appContext,
                new SdkConfig.Builder()
                        .appId(appId)
                        .debug( true)
                        .setInitCallback(new KsInitCallback() {
                            @Override
                            public void onSuccess() {
                                // Init success only logs; the caller is notified from the start
                                // callback instead.
                                Log.i("KAdSDK", "init success time: " + (System.currentTimeMillis() - startTime));
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                Log.i("KAdSDK", "init fail code:" + code + "--msg:" + msg);
                                if (callback != null) {
                                    callback.onFail(msg);
                                }
                            }
                        })
                        .setStartCallback(new KsInitCallback() {
                            @Override
                            public void onSuccess() {
                                Log.e("KAdSDK", "onStartSuccess" + System.currentTimeMillis());
                                initialized = true;
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                Log.i("KAdSDK", "start fail msg: " + msg);
                                if (callback != null) {
                                    callback.onFail(msg);
                                }
                            }
                        })
                        .build());
        KsAdSDK.start();
    }


    public interface InitCallback {
        void onSuccess();

        void onFail(String msg);

    }
}
