/*
 * Initializes the ad SDK once per process, gated on a check of Process.is64Bit, recorded privacy
 * consent and a usable OAID. initialize is synchronized and stores success in a static flag, so
 * repeated or concurrent calls return true without running the SDK setup again. A failed attempt
 * leaves the flag false, so a later call retries. initializeAsync runs the same quick checks, then
 * asks OaidFetcher.request for an OAID with a 7000 ms argument and reports the outcome to its
 * callback.
 */
package com.FenroTix.io.appsetup;

import android.content.Context;
import android.util.Log;

import com.FenroTix.io.zysh.OaidAwaiter;

import turbo.ads.SdkInitializer;

public abstract class TurboInitializer {
    public static boolean initialized;

    public static synchronized boolean initialize(Context context) {
        if (initialized) return true;
        if (!BooleanIdentity.identity(android.os.Process.is64Bit())) return false;
        if (context == null || !PrivacyDialogs.hasAcceptedConsent(context)) {
            return false;
        }
        // The SDK needs a valid OAID; without one a fetch is started and initialization is skipped.
        String oaid = OaidFetcher.currentOaid();
        if (!DeviceIdValidator.isValidDeviceId(oaid)) {
            OaidFetcher.prefetch(context);
            return false;
        }
        try {
            // The three calls run in this order, and initialized is set only after all of them
            // return without throwing; any Throwable is logged and leaves a later call free to
            // retry.
            SdkInitializer.initCustomControllers(context.getApplicationContext(), "YOUR_TURBO_APP_ID");
            AdSdkInitializer.init(oaid);
            SdkInitializer.init(context.getApplicationContext(), "YOUR_TURBO_APP_ID");
            initialized = true;
            return true;
        } catch (Throwable t) {
            Log.e("QshTurboInit", "Unable to initialize Turbo", t);
            return false;
        }
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public interface InitCallback {
        void onResult(boolean initialized);
    }

    public static OaidAwaiter.Cancelable initializeAsync(Context context, InitCallback callback) {
        // Each early exit invokes the callback synchronously on the caller's thread and returns a
        // no-op Cancelable.
        if (isInitialized()) {
            callback.onResult(true);
            return () -> {
            };
        }
        if (!BooleanIdentity.identity(android.os.Process.is64Bit())) {
            callback.onResult(false);
            return () -> {
            };
        }
        if (context == null || !PrivacyDialogs.hasAcceptedConsent(context)) {
            callback.onResult(false);
            return () -> {
            };
        }
        return OaidFetcher.request(
            context,
            7_000L,
            oaid -> callback.onResult(
                DeviceIdValidator.isValidDeviceId(oaid) && initialize(context)
            )
        );
    }
}
