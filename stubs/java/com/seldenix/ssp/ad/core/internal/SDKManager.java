/*
 * Stand-in for the SSP SDK's start-up: init(context) keeps the application context, starts the
 * template SDK (AdSdk.init) and runs the loads that waited for it. A null context leaves the SDK in
 * Error, which fails every load with 4097.
 */
package com.seldenix.ssp.ad.core.internal;

import android.app.Application;
import android.content.Context;

import com.seldenix.ssp.ad.core.base.type.AdType;

import java.util.ArrayList;
import java.util.List;

import app.ad.AdSdk;
import r1.ResultConsumer;

public final class SDKManager {
    public enum InitStatus { None, Success, Error }

    private static final SDKManager INSTANCE = new SDKManager();
    private final List<ResultConsumer> waiting = new ArrayList<>();
    private volatile InitStatus initStatus = InitStatus.None;
    private volatile AdType adType;

    public static SDKManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (context == null) {
            initStatus = InitStatus.Error;
            return;
        }
        AppContextHolder.getInstance().init(context);
        AdSdk.init((Application) context.getApplicationContext());
        List<ResultConsumer> ready;
        synchronized (waiting) {
            initStatus = InitStatus.Success;
            ready = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (ResultConsumer consumer : ready) {
            consumer.accept(this);
        }
    }

    public InitStatus getInitStatus() {
        return initStatus;
    }

    public void setAdType(AdType adType) {
        this.adType = adType;
    }

    /** Runs the consumer now once the SDK has started, otherwise when init succeeds. */
    public void whenInitialized(ResultConsumer consumer) {
        synchronized (waiting) {
            if (initStatus != InitStatus.Success) {
                waiting.add(consumer);
                return;
            }
        }
        consumer.accept(this);
    }

    public void runWhenReady(Runnable task) {
        task.run();
    }
}
