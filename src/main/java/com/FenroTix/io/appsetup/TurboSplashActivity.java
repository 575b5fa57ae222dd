/*
 * Launch screen that shows a brand image, runs the consent and permission prompts, optionally
 * loads and shows one splash ad, and then opens the main module. Control goes from onCreate to the
 * consent dialog, then startPermissionFlow and loadConfig, then onConfigLoaded. onConfigLoaded is
 * reached either directly with the static configuration or through onConfigResponse after a
 * network fetch. It then applies the frequency check, calls loadSplashAd and waits on the ad
 * callbacks, and every skip, failure or timeout along the way leads to proceedToMain. The finished
 * flag lets only one path open the main module. A failed open shows a retry dialog that resets the
 * flag, and attemptId discards results from older attempts.
 */
package com.FenroTix.io.appsetup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ads.AdErrorWrapper;
import app.ads.AdEventInfo;
import app.ads.SplashAdLoader;
import app.ads.SplashExHandler;
import app.ads.SplashExtraInfo;

import com.FenroTix.io.zysh.AppSession;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;

import turbo.ads.SdkInitializer;

public final class TurboSplashActivity extends Activity {
    private static final String TAG = "QshTurboSplash";
    private static final String PREF_STATE = "qsh_ad_runtime";
    /**
     * The four timeouts, in milliseconds, cover the config fetch, ad loading until the ad is
     * shown, the maximum display time, and opening the main module; each is posted on mainHandler.
     */
    private static final long CONFIG_TIMEOUT_MS = 1600L;
    private static final long AD_LOAD_TIMEOUT_MS = 5000L;
    private static final long DISPLAY_TIMEOUT_MS = 15000L;
    private static final long WGT_OPEN_TIMEOUT_MS = 12_000L;

    /**
     * Set when the main module starts opening; it guards proceedToMain and turns late ad or config
     * callbacks into no-ops.
     */
    public final AtomicBoolean finished = new AtomicBoolean(false);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * These are kept as fields so the same Runnable instance can later be passed to
     * removeCallbacks.
     */
    public final Runnable configTimeoutTask = this::onConfigTimeout;
    public final Runnable loadTimeoutTask = this::onLoadTimeout;
    public final Runnable displayTimeoutTask = this::onDisplayTimeout;

    public FrameLayout splashContainer;
    public SplashFrequencyStore frequencyStore;
    /**
     * Holds the placement accepted by onConfigLoaded; onAdShowed passes it to recordShown.
     */
    public SplashPlacement config;
    public SplashAdLoader splashAd;
    public Call configCall;
    public StartupPermissionGate permissionGate;
    /**
     * Incremented on each open attempt and on each startup error; only callbacks that carry the
     * current value take effect.
     */
    public int attemptId;

    public final void onConfigTimeout() {
        recordState("config-timeout");
        proceedToMain();
    }

    public final void onLoadTimeout() {
        recordState("load-timeout");
        proceedToMain();
    }

    public final void onDisplayTimeout() {
        recordState("display-timeout");
        proceedToMain();
    }

    public final void onStartupTimeout(int requestId) {
        showStartupError(requestId, "WGT 运行环境启动超时，请重试");
    }

    public final void onOpenResult(
        int requestId,
        Runnable timeoutTask,
        JSONObject result
    ) {
        // Results of an outdated attempt are ignored.
        if (requestId != attemptId || isFinishing()) return;
        // The timeout is removed only for the current attempt, so a result from an outdated
        // attempt cannot cancel a newer timer.
        mainHandler.removeCallbacks(timeoutTask);
        // getBooleanValue gives false when the ok key is missing, so such an object counts as a
        // failure; a null message is replaced by a default text in showStartupError.
        if (result == null || !result.getBooleanValue("ok")) {
            showStartupError(
                requestId,
                result == null ? null : result.getString("message")
            );
            return;
        }
        recordState("main-opened");
    }

    public final void onRetry(DialogInterface dialog, int which) {
        // Retry can reuse proceedToMain because showStartupError has already cleared finished.
        proceedToMain();
    }

    public final void onExit(DialogInterface dialog, int which) {
        finishAffinity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarsController.applyLight(this);

        FrameLayout root = new FrameLayout(this);
        ImageView brand = new ImageView(this);
        brand.setImageResource(R.drawable.splash_brand);
        brand.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(brand, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ));
        // The root layout also serves as the ad container, and showing the ad removes the brand
        // image from it.
        splashContainer = root;
        setContentView(root);

        frequencyStore = new SplashFrequencyStore(this);
        // The first callback starts the permission gate and the second closes the task's
        // activities.
        PrivacyDialogs.showConsentDialog(
            this,
            this::startPermissionFlow,
            this::finishAffinity
        );
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending task, including the main-open timeout, so nothing
        // fires against a destroyed activity.
        mainHandler.removeCallbacksAndMessages(null);
        Call pendingRequest = configCall;
        if (pendingRequest != null) {
            pendingRequest.cancel();
            configCall = null;
        }
        destroyAd();
        if (splashContainer != null) splashContainer.removeAllViews();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(
        int requestCode,
        String[] permissions,
        int[] grantResults
    ) {
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        );
        StartupPermissionGate gate = permissionGate;
        // Results are forwarded only once startPermissionFlow has created the gate.
        if (gate != null) gate.onRequestPermissionsResult(requestCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        SystemBarsController.applyLight(this);
    }

    public final void startPermissionFlow() {
        // loadConfig is handed to the gate as its continuation.
        permissionGate = new StartupPermissionGate(this, this::loadConfig);
        permissionGate.start();
    }

    public final void loadConfig() {
        // Without recorded consent, no configuration or ad is loaded.
        if (!PrivacyDialogs.hasAcceptedConsent(this)) {
            recordState("config-skip=native-not-ready");
            proceedToMain();
            return;
        }

        // In the static deployment the network fetch and its timeout are skipped entirely.
        if (StaticDeployment.isStaticDeployment()) {
            recordState("config-static=production");
            onConfigLoaded(StaticDeployment.staticConfig());
            return;
        }

        HostConfigStore.NativeHostConfig hostConfig =
            AppSession.getInstance().getHostConfig();
        if (hostConfig == null) {
            recordState("config-skip=host-not-configured");
            proceedToMain();
            return;
        }
        recordState("config-resolving=" + "production".toLowerCase(Locale.US));
        // The timer is posted before the request, so a request still hanging after 1600 ms ends in
        // proceedToMain; onConfigResponse removes the timer.
        mainHandler.postDelayed(configTimeoutTask, CONFIG_TIMEOUT_MS);
        try {
            // The returned Call is kept so that onDestroy and proceedToMain can cancel it.
            configCall = new HttpApiClient(hostConfig).fetch(
                "PRODUCTION",
                509
            ,this::onConfigResponse);
        } catch (Throwable t) {
            Log.w(TAG, "splash configuration request failed", t);
            // A request that throws never reaches onConfigResponse, so its timer is removed here.
            mainHandler.removeCallbacks(configTimeoutTask);
            recordState("config-error=request-exception");
            proceedToMain();
        }
    }

    public final void loadSplashAd(String adUnitId) {
        try {
            // initialize returns false whenever any of its checks fails or the SDK throws, and the
            // ad is skipped in every such case.
            if (!TurboInitializer.initialize(this)) {
                proceedToMain();
                return;
            }

            splashAd = SdkInitializer.createSplashAd(this, adUnitId, new SplashExHandler() {
                @Override
                public void onAdDismissed(AdEventInfo adEventInfo, SplashExtraInfo splashExtraInfo) {
                    Log.i(TAG, "splash dismissed");
                    recordState("dismissed");
                    proceedToMain();
                }

                @Override
                public void onAdShowed(AdEventInfo adEventInfo) {
                    Log.i(TAG, "splash shown");
                    recordState("shown");
                    // Once the ad is shown the load timeout no longer applies; the display timeout
                    // caps how long the ad can stay before proceedToMain runs.
                    mainHandler.removeCallbacks(loadTimeoutTask);
                    mainHandler.postDelayed(displayTimeoutTask, DISPLAY_TIMEOUT_MS);
                    // A display counts toward the frequency limits only when the ad actually
                    // appears.
                    frequencyStore.recordShown(config, System.currentTimeMillis());
                }

                @Override
                public void onAdFailed(AdErrorWrapper adErrorWrapper, String placementId) {
                    Log.w(TAG, "splash error: " + adErrorWrapper);
                    recordState("error=" + adErrorWrapper);
                    proceedToMain();
                }

                @Override
                public void onAdReady(String placementId) {
                    Log.i(TAG, "splash loaded");
                    recordState("loaded");
                    // The ad can become ready after a timeout has already moved on, so finished is
                    // checked before showing it.
                    if (splashAd == null || !splashAd.isAdReady() || finished.get()) {
                        proceedToMain();
                        return;
                    }
                    splashContainer.removeAllViews();
                    splashContainer.setVisibility(View.VISIBLE);
                    splashAd.show(TurboSplashActivity.this, splashContainer);
                }
            });

            Map<String, Object> localExtra = new HashMap<>();
            localExtra.put("key_width", getResources().getDisplayMetrics().widthPixels);
            localExtra.put("key_height", getResources().getDisplayMetrics().heightPixels);
            splashAd.setLocalExtra(localExtra);

            // Loading is asynchronous; the result arrives through the handler above, and
            // loadTimeoutTask, posted in onConfigLoaded, bounds the wait.
            splashAd.loadAd();
        } catch (Throwable t) {
            Log.w(TAG, "splash initialization failed", t);
            recordState("initialization-error=" + t.getClass().getSimpleName());
            proceedToMain();
        }
    }

    public final void onConfigResponse(JSONObject response, HttpApiClient.ApiError error) {
        // A response that arrives after a timeout or after finishing is dropped, because that path
        // has already opened the main module.
        if (finished.get() || isFinishing()) return;
        mainHandler.removeCallbacks(configTimeoutTask);
        configCall = null;

        if (error != null) {
            recordState("config-error=" + error.code);
            proceedToMain();
            return;
        }

        SplashPlacement parsed = SplashPlacement.parse(
            response,
            "YOUR_TURBO_APP_ID",
            System.currentTimeMillis()
        );
        if (!parsed.isUsable()) {
            // The failure reason is recorded in lower case after the config-skip prefix.
            recordState("config-skip=" + parsed.failureReason.toLowerCase(Locale.US));
            proceedToMain();
            return;
        }
        onConfigLoaded(parsed);
    }

    public final void onConfigLoaded(SplashPlacement result) {
        // The check is repeated because the static path calls this method directly without going
        // through onConfigResponse.
        if (!result.isUsable()) {
            recordState(
                "config-skip=" + result.failureReason.toLowerCase(Locale.US)
            );
            proceedToMain();
            return;
        }
        // Only ELIGIBLE continues; any other decision is recorded by its lower-case name.
        SplashAdFrequencyPolicy.Decision decision = frequencyStore.decide(
            result,
            System.currentTimeMillis()
        );
        if (decision != SplashAdFrequencyPolicy.Decision.ELIGIBLE) {
            recordState(
                "frequency-skip=" + decision.name().toLowerCase(Locale.US)
            );
            proceedToMain();
            return;
        }
        this.config = result;
        // The load timeout starts before loadSplashAd and is cleared in onAdShowed, so it covers
        // SDK initialization as well as loading.
        mainHandler.postDelayed(loadTimeoutTask, AD_LOAD_TIMEOUT_MS);
        recordState("initializing");
        loadSplashAd(result.providerPlacementId);
    }

    public final void destroyAd() {
        if (splashAd == null) return;
        try {
            splashAd.onDestory();
        } catch (Throwable t) {
            Log.w(TAG, "splash cleanup failed", t);
        } finally {
            // Clearing the field in finally makes a second call, such as from onDestroy after
            // proceedToMain, do nothing.
            splashAd = null;
        }
    }

    public final void proceedToMain() {
        // Only the first caller opens the main module; later calls are ignored.
        if (!finished.compareAndSet(false, true)) return;
        // Removing all callbacks cancels every splash timer, so none can call proceedToMain again
        // after an error resets the flag.
        mainHandler.removeCallbacksAndMessages(null);
        Call pendingRequest = configCall;
        if (pendingRequest != null) {
            pendingRequest.cancel();
            configCall = null;
        }
        destroyAd();
        recordState("main-opening");
        // Both the timeout and the result callback capture this id. On success the timeout is
        // removed; on an error or a timeout, showStartupError increments attemptId so the
        // remaining callback of this attempt is ignored.
        int requestId = ++attemptId;
        Runnable timeout = () -> onStartupTimeout(requestId);
        mainHandler.postDelayed(timeout, WGT_OPEN_TIMEOUT_MS);
        AppSession.getInstance().ensureMainReady(
            this,
            result -> onOpenResult(requestId, timeout, result)
        );
    }

    public final void showStartupError(int requestId, String rawMessage) {
        // For example, if attempt 1 times out, attemptId goes from 1 to 2 and a late result for
        // attempt 1 is dropped; pressing retry then calls proceedToMain, which raises it to 3.
        if (requestId != attemptId || isFinishing()) return;
        attemptId++;
        // Allows the retry button to start a new attempt.
        finished.set(false);
        // A null or blank message falls back to a fixed default text.
        final String message =
            rawMessage == null || rawMessage.trim().isEmpty()
                ? "主商城启动失败，请重试"
                : rawMessage;
        Log.e(TAG, "main WGT startup failed: " + message);
        recordState("main-error=" + message);
        new AlertDialog.Builder(this)
            .setTitle("启动失败")
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("重试", this::onRetry)
            .setNegativeButton("退出", this::onExit)
            .show();
    }

    public final void recordState(String state) {
        // Only the latest state and its time are kept; each call overwrites both, and apply writes
        // them asynchronously.
        SharedPreferences preferences = getSharedPreferences(PREF_STATE, MODE_PRIVATE);
        preferences.edit()
            .putString("last_state", state)
            .putLong("last_state_at", System.currentTimeMillis())
            .apply();
    }
}
