/*
 * Starts the GDT ad SDK at most once through a single shared instance and reports the outcome
 * through InitCallback. getInstance creates that instance lazily with double-checked locking. init
 * is synchronized and reads app_id from the server extras. Only a successful start sets
 * initialized, after which init reports success at once without starting the SDK again.
 * createLoadParams builds load parameters that carry an empty developer extra map.
 */
package com.engine.turbo.g;

import android.content.Context;

import com.anythink.core.api.ATInitMediation;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.managers.GDTAdSdk;

import java.util.HashMap;
import java.util.Map;

public class GdtSdkManager {

    /**
     * Volatile, so a thread that passes the first null check in getInstance sees a fully built
     * instance.
     */
    public static volatile GdtSdkManager instance;

    public boolean initialized;

    /**
     * SDK初始化回调接口
     */
    public interface InitCallback {
        void onFail(String error);
        void onSuccess();
    }

    public static GdtSdkManager getInstance() {
        if (instance == null) {
            synchronized (GdtSdkManager.class) {
                if (instance == null) {
                    instance = new GdtSdkManager();
                }
            }
        }
        return instance;
    }

    public String getNetworkName() {
        return "customG";
    }

    public String getSdkVersion() {
        return "1.0.0";
    }

    public LoadAdParams createLoadParams() {
        LoadAdParams loadAdParams = new LoadAdParams();
        Map<String, String> extra = new HashMap<>();
        loadAdParams.setDevExtra(extra);
        return loadAdParams;
    }

    /**
     * Because initialized is set only in onStartSuccess, a call made after a failed start, or
     * before a pending start succeeds, runs initWithoutStart and start again.
     */
    public synchronized void init(Context context, Map serverExtra, final InitCallback callback) {
        if (initialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        String appId = ATInitMediation.getStringFromMap(serverExtra, "app_id");

        //广点通SDK初始化
        GDTAdSdk.initWithoutStart(context.getApplicationContext(), appId);
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartFailed(Exception e) {
                String errorMsg = e.getMessage();
                if (callback != null) {
                    // The failure text is the exception message after a " | " prefix; a null
                    // message gives " | null".
                    callback.onFail(" | " + errorMsg);
                }
            }

            @Override
            public void onStartSuccess() {
                // Set before notifying, so any later init call takes the early-success path.
                initialized = true;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }
}
