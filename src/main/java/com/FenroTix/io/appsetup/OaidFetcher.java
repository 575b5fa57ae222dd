/*
 * Obtains the device OAID once host consent is recorded, caching the first value that passes
 * validation. request answers at once from the cache, or with an empty string when consent or
 * context is missing. Otherwise it stores the application context and hands off to the shared
 * OaidAwaiter, which calls fetch for each stage and schedules retries on the main thread. fetch
 * uses the Honor SDK on Honor devices and the MSA SDK elsewhere. Each path turns its outcome into
 * an OaidResult, logs a summary and delivers it on the main thread.
 */
package com.FenroTix.io.appsetup;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.FenroTix.io.zysh.OaidAwaiter.Cancelable;
import com.FenroTix.io.zysh.OaidAwaiter.OaidResult;
import com.FenroTix.io.zysh.OaidAwaiter.ResultCallback;
import com.FenroTix.io.zysh.OaidAwaiter.StringCallback;
import com.FenroTix.io.zysh.OaidAwaiter;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.hihonor.ads.identifier.AdvertisingIdClient;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class OaidFetcher {
    private static final long DEFAULT_LAUNCH_TIMEOUT_MS = 7000L;
    private static final long RETRY_DELAY_MS = 300L;
    private static final String LOG_TAG = "QshAdOaid";
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One daemon thread for the Honor SDK's blocking calls, which keeps them off the main thread
     * and never keeps the process alive.
     */
    public static final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "qsh-oaid");
        thread.setDaemon(true);
        return thread;
    });
    public static final OaidAwaiter awaiter = new OaidAwaiter(
        OaidFetcher::fetch,
        (delayMillis, runnable) -> {
            mainHandler.postDelayed(runnable, delayMillis);
            return () -> mainHandler.removeCallbacks(runnable);
        }
    );

    /** 仅保存已通过校验的 OAID。 */
    public static volatile String cachedOaid = "";
    /**
     * Written by request before the awaiter runs; fetch reports an error while this is still null.
     */
    public static volatile Context appContext;

    /** 宿主未同意时不会触发系统 OAID SDK。 */
    public static Cancelable request(Context context, long timeoutMillis, StringCallback callback) {
        String current = currentOaid();
        // A cached valid OAID skips both the consent check and the SDKs. The Cancelable returned
        // does nothing, because the callback has already run.
        if (!current.isEmpty()) {
            callback.onOaid(current);
            return () -> { };
        }
        if (context == null || !PrivacyDialogs.hasAcceptedConsent(context)) {
            callback.onOaid("");
            return () -> { };
        }

        // This must come before requestWithCallback, since fetch reads appContext instead of
        // receiving a context.
        appContext = context.getApplicationContext();
        return awaiter.requestWithCallback(timeoutMillis, RETRY_DELAY_MS, callback);
    }

    /** 仅在宿主确认同意后预热。 */
    public static void prefetch(Context context) {
        // The value is discarded; the call exists to fill cachedOaid through acceptOaid for later
        // currentOaid calls.
        request(context, DEFAULT_LAUNCH_TIMEOUT_MS, value -> { });
    }

    public static String currentOaid() {
        String value = cachedOaid;
        // The value is validated on every read, so the empty initial value comes back as an empty
        // string.
        return DeviceIdValidator.isValidDeviceId(value) ? value : "";
    }

    public static boolean isHonorDevice() {
        return "honor".equalsIgnoreCase(Build.BRAND)
            || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void fetch(int stage, ResultCallback callback) {
        Context context = appContext;
        if (context == null) {
            callback.onResult(OaidResult.error());
            return;
        }
        if (isHonorDevice()) {
            fetchHonor(context, stage, callback);
        } else {
            fetchMsa(context, stage, callback);
        }
    }

    public static void fetchHonor(Context context, int stage, ResultCallback callback) {
        long startedAt = SystemClock.elapsedRealtime();
        // Runs on the worker thread; reportResult moves the callback back to the main thread.
        worker.execute(() -> {
            OaidResult result;
            try {
                if (!AdvertisingIdClient.isAdvertisingIdAvailable(context)) {
                    result = OaidResult.unsupported();
                } else {
                    String candidate = null;
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    if (info != null) {
                        candidate = info.id;
                    }
                    // A null Info object or an invalid id becomes retryableEmpty, not unsupported.
                    result = acceptOaid(candidate, true);
                }
            } catch (Throwable cause) {
                Log.w(LOG_TAG, "Honor OAID SDK unavailable", cause);
                result = OaidResult.error();
            }
            reportResult(stage, startedAt, "honor", result, callback);
        });
    }

    public static void fetchMsa(Context context, int stage, ResultCallback callback) {
        long startedAt = SystemClock.elapsedRealtime();
        // The listener, the return-code branch and the catch block may each try to report.
        // compareAndSet lets only the first one through, so the callback runs at most once per
        // call.
        AtomicBoolean reported = new AtomicBoolean(false);
        try {
            int result = MdidSdkHelper.InitSdk(context, false, (initialized, supplier) -> {
                OaidResult oaidResult = fromSupplier(initialized, supplier);
                if (reported.compareAndSet(false, true)) {
                    reportResult(stage, startedAt, "msa", oaidResult, callback);
                }
            });
            // 1008614 时结果由回调送达；1008611、1008612 视为不支持
            if (result != 0
                && result != 1008614
                && reported.compareAndSet(false, true)) {
                reportResult(stage, startedAt, "msa",
                    result == 1008611
                        || result == 1008612
                        ? OaidResult.unsupported()
                        : OaidResult.error(),
                    callback);
            }
        } catch (Throwable cause) {
            Log.w(LOG_TAG, "OAID refresh unavailable", cause);
            if (reported.compareAndSet(false, true)) {
                reportResult(stage, startedAt, "msa", OaidResult.error(), callback);
            }
        }
    }

    public static OaidResult fromSupplier(boolean initialized, IdSupplier supplier) {
        // Returns unsupported when the SDK did not initialize, gave no supplier, or reports no
        // support. Exceptions thrown by the supplier become error.
        if (!initialized || supplier == null) {
            return OaidResult.unsupported();
        }
        try {
            if (!supplier.isSupported()) {
                return OaidResult.unsupported();
            }
            return acceptOaid(supplier.getOAID(), true);
        } catch (Throwable cause) {
            Log.w(LOG_TAG, "OAID supplier failed", cause);
            return OaidResult.error();
        }
    }

    /**
     * A false flag maps to unsupported, and an invalid id maps to retryableEmpty so the awaiter
     * may try again. A valid id is trimmed, cached and returned. Both shown callers pass true.
     */
    public static OaidResult acceptOaid(String oaid, boolean sdkSucceeded) {
        if (!sdkSucceeded) {
            return OaidResult.unsupported();
        }
        if (!DeviceIdValidator.isValidDeviceId(oaid)) {
            return OaidResult.retryableEmpty();
        }
        cachedOaid = oaid.trim();
        return OaidResult.valid(cachedOaid);
    }

    public static void reportResult(
        int stage,
        long startedAtElapsedRealtime,
        String source,
        OaidResult result,
        ResultCallback callback
    ) {
        // Clamped at zero, so the logged duration is never negative.
        long elapsedMs = Math.max(0L, SystemClock.elapsedRealtime() - startedAtElapsedRealtime);
        String supported;
        // Logs false for UNSUPPORTED, unknown for ERROR, and true for every other classification.
        if (result.classification == OaidAwaiter.Classification.UNSUPPORTED) {
            supported = "false";
        } else if (result.classification == OaidAwaiter.Classification.ERROR) {
            supported = "unknown";
        } else {
            supported = "true";
        }
        Log.i(
            LOG_TAG,
            "brand=" + sanitizeForLog(Build.BRAND)
                + " model=" + sanitizeForLog(Build.MODEL)
                + " api=" + Build.VERSION.SDK_INT
                + " stage=" + stage
                + " source=" + source
                + " supported=" + supported
                + " elapsedMs=" + elapsedMs
                + " result=" + result.classification.name().toLowerCase(Locale.ROOT)
        );
        // The callback always runs on the main thread, whichever thread reported.
        mainHandler.post(() -> callback.onResult(result));
    }

    /**
     * Null or blank input becomes unknown. Any character other than a letter, digit, dot,
     * underscore, space or hyphen becomes an underscore, e.g. A/B+ becomes A_B_.
     */
    public static String sanitizeForLog(String value) {
        if (value == null) {
            return "unknown";
        }
        String normalized = value.trim();
        if (normalized.isEmpty()) {
            return "unknown";
        }
        return normalized.replaceAll("[^A-Za-z0-9._ -]", "_");
    }
}
