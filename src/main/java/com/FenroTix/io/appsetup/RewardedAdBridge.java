/*
 * Drives one rewarded video ad request at a time, from a module's show request to a single result
 * callback. requestShow validates the parameters, consent and host config, claims the in-flight
 * flag, then creates or fetches a server attempt through RewardedAdClient. resolveAndLaunch checks
 * that attempt and starts RewardedAdActivity; attachActivity, given that activity, initialises the
 * SDK, then loads and shows the ad. SDK events, a load timeout and activity destruction all lead
 * to fail or finish. These report to the server through client.complete, may retry, and end in
 * complete, which clears the shared activeRequest and requestInFlight so that isActive drops stale
 * async callbacks.
 */
package com.FenroTix.io.appsetup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import app.ads.AdErrorWrapper;
import app.ads.AdEventInfo;
import app.ads.RewardVideoAdEx;
import app.ads.RewardVideoHandler;

import com.FenroTix.io.zysh.AppSession;
import com.FenroTix.io.zysh.OaidAwaiter;
import com.alibaba.fastjson.JSONObject;
import com.anythink.rewardvideo.api.ATRewardVideoAd;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import turbo.ads.SdkInitializer;

public final class RewardedAdBridge {
    /**
     * Caller-supplied request id: 1 to 64 letters, digits or ". _ : -". An empty id is allowed
     * separately and makes the server create the attempt.
     */
    private static final Pattern requestIdPattern = Pattern.compile("^[A-Za-z0-9._:-]{1,64}$");
    /**
     * Placement codes start with an uppercase letter followed by up to 63 uppercase letters,
     * digits or underscores: "HOME_BONUS" passes, "home" or "1A" fail.
     */
    private static final Pattern placementCodePattern = Pattern.compile("^[A-Z][A-Z0-9_]{0,63}$");
    private static final Pattern sceneCodePattern = Pattern.compile("^[A-Za-z][A-Za-z0-9_-]{0,63}$");
    private static final RewardedAdBridge instance = new RewardedAdBridge();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only in requestShow after all checks pass, and cleared only in complete. A second show
     * request gets an immediate failure instead of replacing the first.
     */
    private final AtomicBoolean requestInFlight = new AtomicBoolean(false);
    /**
     * The request the async callbacks belong to; read and written under this object's lock, and
     * compared by identity in isActive.
     */
    private AdRequestState activeRequest;

    /**
     * Mutable per-request state shared by server callbacks, the SDK listener and the activity
     * hooks. requestId is non-final because the server may assign it.
     */
    private static final class AdRequestState {
        String requestId;
        final String placementCode;
        final String sceneCode;
        final String moduleAppId;
        final RewardedAdClient client;
        final AppSession.ResultCallback callback;
        /**
         * Arbitrates between the reward, close and failure paths. Each path proceeds only when its
         * tryCancel, tryStart or tryComplete call returns true.
         */
        final OneShotGuard rewardTracker = new OneShotGuard();
        final AtomicBoolean finished = new AtomicBoolean(false);
        final AtomicBoolean failureReported = new AtomicBoolean(false);
        long startedAt;
        Activity activity;
        String providerPlacementId;
        String extras;
        RewardVideoAdEx rewardVideoAd;
        /**
         * No-op defaults let complete and finish remove or cancel these unconditionally, even when
         * no timer, retry or SDK init was ever set up.
         */
        Runnable timeoutTask = () -> {};
        Runnable retryTask = () -> {};
        OaidAwaiter.Cancelable cancelHook = () -> {};

        AdRequestState(
            String requestId,
            String placementCode,
            String sceneCode,
            String moduleAppId,
            RewardedAdClient client,
            AppSession.ResultCallback callback
        ) {
            this.requestId = requestId;
            this.placementCode = placementCode;
            this.sceneCode = sceneCode;
            this.moduleAppId = moduleAppId == null ? "" : moduleAppId;
            this.client = client;
            this.callback = callback;
        }
    }

    public static RewardedAdBridge getInstance() {
        return instance;
    }

    /**
     * Reports whether ads can be shown right now: consent must be accepted and the SDK
     * initialisation call must return true. This reports availability only and starts no request.
     */
    public void checkAvailability(Context context, AppSession.ResultCallback callback) {
        boolean available = PrivacyDialogs.hasAcceptedConsent(context)
            && TurboInitializer.initialize(context.getApplicationContext());
        callback.onResult(buildResult(
            available,
            false,
            available ? "PREPARED" : "PLAY_FAILED",
            available ? "" : "广告服务尚未配置",
            "",
            "",
            false,
            null
        ));
    }

    public void requestShow(
        Context context,
        JSONObject params,
        String packageName,
        AppSession.ResultCallback callback
    ) {
        // A null params object is treated like all-empty fields, which then fails the placement
        // pattern below.
        String requestId = params == null ? "" : trimOrEmpty(params.getString("requestId"));
        String placementCode = params == null ? "" : trimOrEmpty(params.getString("placementCode"));
        String sceneCode = params == null ? "" : trimOrEmpty(params.getString("sceneCode"));
        String moduleAppId = params == null ? "" : trimOrEmpty(params.getString("moduleAppId"));
        String trustedPackageName = trimOrEmpty(packageName);
        // moduleAppId may be omitted, but if given it must equal the caller's package name. An
        // empty requestId skips its pattern and is created by the server later.
        if ((!requestId.isEmpty() && !requestIdPattern.matcher(requestId).matches())
            || !placementCodePattern.matcher(placementCode).matches()
            || !sceneCodePattern.matcher(sceneCode).matches()
            || (!moduleAppId.isEmpty() && !moduleAppId.equals(trustedPackageName))) {
            callback.onResult(buildResult(
                false,
                false,
                "PLAY_FAILED",
                "激励广告参数无效",
                requestId,
                placementCode,
                false,
                null
            ));
            return;
        }
        if (!PrivacyDialogs.hasAcceptedConsent(context)) {
            callback.onResult(buildResult(
                false,
                false,
                "PLAY_FAILED",
                "请先同意隐私政策",
                requestId,
                placementCode,
                false,
                null
            ));
            return;
        }
        AppSession appSession = AppSession.getInstance();
        HostConfigStore.NativeHostConfig hostConfig = appSession.getHostConfig();
        if (hostConfig == null) {
            callback.onResult(buildResult(
                false,
                false,
                "HOST_NOT_CONFIGURED",
                "宿主尚未完成运行配置",
                requestId,
                placementCode,
                false,
                null
            ));
            return;
        }
        // The in-flight flag is claimed only after every cheap check, so rejected requests never
        // hold it; from here on, every exit must reach complete to release it.
        if (!requestInFlight.compareAndSet(false, true)) {
            callback.onResult(buildResult(
                false,
                false,
                "PLAY_FAILED",
                "已有激励广告正在加载或播放",
                requestId,
                placementCode,
                false,
                null
            ));
            return;
        }

        RewardedAdClient client = new RewardedAdClient(
            hostConfig,
            appSession.getAuthToken()
        );
        AdRequestState request = new AdRequestState(
            requestId,
            placementCode,
            sceneCode,
            packageName,
            client,
            callback
        );
        // Publishes the request before any async call starts, so the first callback already passes
        // isActive.
        synchronized (this) {
            activeRequest = request;
        }
        // Baseline for the elapsed times printed by logPerfStage.
        request.startedAt = SystemClock.elapsedRealtime();

        // Without a caller id the server creates the attempt first; onTaskResolved stores the
        // returned id and then continues with loadConfig, just as a caller-supplied id does
        // directly.
        if (requestId.isEmpty()) {
            client.createAttempt(
                placementCode,
                sceneCode,
                packageName,
                (createdRequestId, error) -> onTaskResolved(
                    request,
                    context,
                    (String) createdRequestId,
                    error
                )
            );
            return;
        }
        loadConfig(context, request);
    }

    public void attachActivity(Activity activity) {
        AdRequestState request;
        synchronized (this) {
            request = activeRequest;
        }
        // An activity that appears before resolveAndLaunch has set providerPlacementId, or with no
        // active request, has nothing to show and is closed at once.
        if (request == null || request.providerPlacementId == null) {
            activity.finish();
            return;
        }
        request.activity = activity;
        logPerfStage(request, "activity_attached");
        // The returned hook lets complete or onActivityDestroyed cancel a pending SDK
        // initialisation, so onActivityReady is not run for a dead activity.
        request.cancelHook = TurboInitializer.initializeAsync(
            activity,
            sdkReady -> onActivityReady(request, activity, sdkReady)
        );
    }

    public void onActivityDestroyed(Activity activity) {
        AdRequestState request;
        synchronized (this) {
            request = activeRequest;
        }
        // Only the real destruction of this request's own activity counts; a rotation or other
        // configuration change recreates the activity and is ignored.
        if (request == null || request.activity != activity || activity.isChangingConfigurations()) {
            return;
        }
        request.cancelHook.cancel();
        // The failure is sent only if the guard still allows completion, so a reward or close that
        // already claimed it is not overridden.
        if (request.rewardTracker.tryComplete()) {
            finish(request, "PLAY_FAILED", "ACTIVITY_DESTROYED", "广告页面已销毁");
        }
    }

    private void onTaskResolved(
        AdRequestState request,
        Context context,
        String requestId,
        RewardedAdClient.ApiError error
    ) {
        // Server results that arrive after the request was completed or replaced are dropped.
        if (!isActive(request)) {
            return;
        }
        if (error != null) {
            // Server errors before an ad is involved skip the server completion call and go
            // straight to the callback through failLoad.
            failLoad(request, "LOAD_FAILED", error.message);
            return;
        }
        request.requestId = requestId;
        loadConfig(context, request);
    }

    private void loadConfig(Context context, AdRequestState request) {
        request.client.fetchAttempt(
            request.requestId,
            (task, error) -> resolveAndLaunch(request, context, (RewardedAdClient.AttemptInfo) task, error)
        );
    }

    private void resolveAndLaunch(
        AdRequestState request,
        Context context,
        RewardedAdClient.AttemptInfo attemptInfo,
        RewardedAdClient.ApiError error
    ) {
        if (!isActive(request)) {
            return;
        }
        if (error != null) {
            failLoad(request, "LOAD_FAILED", error.message);
            return;
        }
        // The fetched attempt must echo this request's id, placement, scene and, if given, module
        // id, name the TURBO provider in any letter case, and carry a non-blank provider placement
        // id; any mismatch ends the request.
        if (!request.requestId.equals(attemptInfo.requestId)
            || !request.placementCode.equals(attemptInfo.placementCode)
            || !request.sceneCode.equals(trimOrEmpty(attemptInfo.sceneCode))
            || (!request.moduleAppId.isEmpty()
                && !request.moduleAppId.equals(trimOrEmpty(attemptInfo.moduleAppId)))
            || !"TURBO".equalsIgnoreCase(trimOrEmpty(attemptInfo.provider))
            || trimOrEmpty(attemptInfo.providerPlacementId).isEmpty()) {
            fail(request, "LOAD_FAILED", "ATTEMPT_MISMATCH", "广告任务与宿主请求不一致");
            return;
        }
        // The resolved id is what attachActivity checks for and what loadAd passes to the SDK.
        request.providerPlacementId = StaticDeployment.resolveProductId(
            trimOrEmpty(attemptInfo.providerPlacementId)
        );
        logPerfStage(request, "native_resolved");
        request.extras = FacilityPayloadEncoder.encodePayload(
            attemptInfo.providerExtJson,
            request.requestId
        );
        // A null encoding result means the provider's extension JSON could not be used, and the
        // request fails before any activity is opened.
        if (request.extras == null) {
            fail(request, "LOAD_FAILED", "INVALID_EXT_JSON", "广告任务扩展参数无效");
            return;
        }

        try {
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
            // application context, not from an activity.
            Intent intent = new Intent(context.getApplicationContext(), RewardedAdActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        } catch (Throwable throwable) {
            Log.e("QshRewardedAd", "Unable to open rewarded ad activity", throwable);
            fail(request, "PLAY_FAILED", "ACTIVITY_START_FAILED", "无法打开广告页面");
        }
    }

    private void onActivityReady(AdRequestState request, Activity activity, boolean ready) {
        // Drops SDK-ready signals for an inactive request, for a different activity, or for one
        // that is already finishing or destroyed.
        if (!isActive(request) || request.activity != activity
            || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!ready) {
            // The failure code depends on whether an OAID is present: an empty OAID gives
            // OAID_NOT_READY, otherwise TURBO_NOT_READY, each with its own message.
            String code = OaidFetcher.currentOaid().isEmpty()
                ? "OAID_NOT_READY"
                : "TURBO_NOT_READY";
            fail(
                request,
                "LOAD_FAILED",
                code,
                "OAID_NOT_READY".equals(code)
                    ? "设备广告标识暂不可用，请稍后重试"
                    : "广告服务尚未配置"
            );
            return;
        }
        loadAd(activity, request);
    }

    private void loadAd(Activity activity, AdRequestState request) {
        try {
            request.rewardVideoAd = SdkInitializer.createRewardAd(
                activity,
                request.providerPlacementId,
                request.requestId,
                request.extras
            );
            // The listener is attached before load is called, so no SDK callback can arrive
            // unhandled.
            request.rewardVideoAd.setAdListener(new RewardVideoHandler() {
                @Override
                public void onLoaded(String placementId) {
                    if (!isActive(request)) {
                        return;
                    }
                    // The load finished in time, so the 20-second timeout is cancelled before
                    // anything else is done.
                    mainHandler.removeCallbacks(request.timeoutTask);
                    logPerfStage(request, "loaded");
                    request.client.reportEvent(
                        request.requestId,
                        "LOADED",
                        null,
                        null,
                        null,
                        null
                    );
                    reportState(request, RewardedAdBridgeStatePolicy.loadedState(), "LOADED", "", false, false, null);
                    // The ad is shown only if the SDK reports it ready after loading; otherwise
                    // the request fails as PLAY_FAILED rather than calling show.
                    if (request.rewardVideoAd == null || !request.rewardVideoAd.isAdReady()) {
                        request.client.reportEvent(
                            request.requestId,
                            "PLAY_FAILED",
                            "AD_NOT_READY",
                            "广告加载后未就绪",
                            null,
                            null
                        );
                        fail(request, "PLAY_FAILED", "AD_NOT_READY", "广告加载后未就绪");
                        return;
                    }
                    request.rewardVideoAd.show(activity);
                }

                @Override
                public void onRewardLoadFailed(AdErrorWrapper error, String requestId) {
                    String errorCode = errorCodeOrDefault(error);
                    String errorMessage = errorMessageOr(error, "广告加载失败");
                    request.client.reportEvent(
                        request.requestId,
                        "LOAD_FAILED",
                        errorCode,
                        errorMessage,
                        null,
                        null
                    );
                    fail(request, "LOAD_FAILED", errorCode, errorMessage);
                }

                @Override
                public void onPlayStarted(AdEventInfo adInfo) {
                    logPerfStage(request, "shown");
                    request.client.reportEvent(
                        request.requestId,
                        "PLAYING",
                        null,
                        null,
                        readAdId(adInfo),
                        readAdName(adInfo)
                    );
                    reportState(request, RewardedAdBridgeStatePolicy.shownState(), "PLAYING", "", false, false, null);
                }

                @Override
                public void onPlayEnded(AdEventInfo adInfo) {
                    Log.i("QshRewardedAd", "rewarded ad playback ended");
                }

                @Override
                public void onPlayFailed(AdErrorWrapper error, String requestId) {
                    String errorCode = errorCodeOrDefault(error);
                    String errorMessage = errorMessageOr(error, "广告播放失败");
                    request.client.reportEvent(
                        request.requestId,
                        "PLAY_FAILED",
                        errorCode,
                        errorMessage,
                        null,
                        null
                    );
                    fail(request, "PLAY_FAILED", errorCode, errorMessage);
                }

                @Override
                public void onRewardGranted(AdEventInfo adInfo) {
                    // Only the first path to claim the guard wins, so a reward cannot also be
                    // treated as a close or a failure. The server still has to confirm it in
                    // handleCompletion.
                    if (!isActive(request) || !request.rewardTracker.tryCancel()) {
                        return;
                    }
                    logPerfStage(request, "client_complete");
                    reportState(
                        request,
                        RewardedAdBridgeStatePolicy.verifyingState(),
                        "REWARD_VERIFYING",
                        "",
                        false,
                        false,
                        null
                    );
                    finish(request, "REWARDED", null, null);
                }

                @Override
                public void onPlayClicked(AdEventInfo adInfo) {
                    Log.i("QshRewardedAd", "rewarded ad clicked");
                }

                @Override
                public void onVideoClosed(AdEventInfo adInfo) {
                    // The close is handled 450 ms later, so a reward grant arriving within that
                    // window is processed first. The close path then runs only if isActive and
                    // tryStart still allow it.
                    mainHandler.postDelayed(
                        () -> closeIfRewarded(request, adInfo),
                        450
                    );
                }

                private void closeIfRewarded(AdRequestState request, AdEventInfo adInfo) {
                    if (!isActive(request) || !request.rewardTracker.tryStart()) {
                        return;
                    }
                    request.client.reportEvent(
                        request.requestId,
                        "CLOSED",
                        null,
                        null,
                        readAdId(adInfo),
                        readAdName(adInfo)
                    );
                    // Reached only when no reward claimed the guard first; it ends the request as
                    // CLOSED_NO_REWARD.
                    finish(request, "CLOSED_NO_REWARD", null, "广告已关闭");
                }
            });

            // The timeout is armed before load starts; onLoaded, finish and complete each remove
            // it, so it only fires if the SDK stays silent for 20 s.
            request.timeoutTask = () -> onLoadTimeout(request);
            mainHandler.postDelayed(request.timeoutTask, 20_000);
            request.rewardVideoAd.load();
        } catch (Throwable throwable) {
            Log.e("QshRewardedAd", "Unable to load rewarded ad", throwable);
            request.client.reportEvent(
                request.requestId,
                "LOAD_FAILED",
                "SDK_EXCEPTION",
                "广告加载异常",
                null,
                null
            );
            fail(request, "LOAD_FAILED", "SDK_EXCEPTION", "广告加载异常");
        }
    }

    private void onLoadTimeout(AdRequestState request) {
        request.client.reportEvent(
            request.requestId,
            "LOAD_FAILED",
            "LOAD_TIMEOUT",
            "广告加载超时",
            null,
            null
        );
        fail(request, "LOAD_FAILED", "LOAD_TIMEOUT", "广告加载超时");
    }

    /**
     * Ends a request without asking the server to complete it. Used for server errors, where
     * another server call would not help. The given error code also becomes the result's code.
     */
    private void failLoad(
        AdRequestState request,
        String errorCode,
        String errorMessage
    ) {
        reportFailure(request, "LOAD_FAILED", errorCode, errorMessage);
        complete(
            request,
            buildResult(
                false,
                false,
                errorCode,
                errorMessage,
                request.requestId,
                request.placementCode,
                false,
                null
            )
        );
    }

    /**
     * True only while this exact request object is the current one and complete has not finished
     * it; every async entry point checks this first.
     */
    private synchronized boolean isActive(AdRequestState request) {
        return activeRequest == request && !request.finished.get();
    }

    private static void logPerfStage(AdRequestState request, String stage) {
        // Clamped at zero so the log never shows a negative time. For example, startedAt 1000 and
        // now 1350 give elapsedMs=350.
        long elapsedMs = Math.max(0, SystemClock.elapsedRealtime() - request.startedAt);
        Log.i("QshRewardedAd", "perf stage=" + stage + " elapsedMs=" + elapsedMs);
    }

    /**
     * Common exit for failures after an attempt exists: inactive requests, or those whose guard is
     * already claimed by a reward, close or earlier failure, are ignored.
     */
    private void fail(
        AdRequestState request,
        String status,
        String errorCode,
        String errorMessage
    ) {
        if (!isActive(request) || !request.rewardTracker.tryComplete()) {
            return;
        }
        finish(request, status, errorCode, errorMessage);
    }

    /**
     * Sends the local failure state at once (only for LOAD_FAILED and PLAY_FAILED), then asks the
     * server to complete the attempt, starting at attempt 0.
     */
    private void finish(
        AdRequestState request,
        String status,
        String errorCode,
        String errorMessage
    ) {
        mainHandler.removeCallbacks(request.timeoutTask);
        reportFailure(request, status, errorCode, errorMessage);
        dispatchCallback(request, status, errorCode, errorMessage, 0);
    }

    private void dispatchCallback(
        AdRequestState request,
        String status,
        String errorCode,
        String errorMessage,
        int attempt
    ) {
        // The module callback is delivered only from the server's answer in handleCompletion, so
        // every outcome is first recorded by the server.
        request.client.complete(
            request.requestId,
            status,
            errorCode,
            errorMessage,
            (result, error) -> handleCompletion(
                request,
                status,
                attempt,
                errorCode,
                errorMessage,
                (RewardedAdClient.CompleteResult) result,
                error
            )
        );
    }

    private void handleCompletion(
        AdRequestState request,
        String status,
        int attempt,
        String errorCode,
        String errorMessage,
        RewardedAdClient.CompleteResult result,
        RewardedAdClient.ApiError error
    ) {
        if (!isActive(request)) {
            return;
        }
        // If the server completion call fails, the request ends locally. A LOAD_FAILED status
        // keeps that code and every other status becomes PLAY_FAILED; a failed reward gets a
        // retry-later message instead of the server's message.
        if (error != null) {
            failLoad(
                request,
                status.equals("LOAD_FAILED") ? "LOAD_FAILED" : "PLAY_FAILED",
                status.equals("REWARDED") ? "奖励确认失败，请稍后重试" : error.message
            );
            return;
        }
        RewardedAdCompletionPolicy.Decision decision = RewardedAdCompletionPolicy.decide(
            result.adStatus,
            result.rewardStatus
        );
        // Only rewarded outcomes are retried; RewardedAdCompletionPolicy decides from the decision
        // and attempt count whether to retry and how long to wait. Each retry re-sends completion
        // with attempt + 1.
        if ("REWARDED".equals(status) && RewardedAdCompletionPolicy.shouldRetry(decision, attempt)) {
            request.retryTask = () -> retryCompletion(
                request,
                status,
                errorCode,
                errorMessage,
                attempt
            );
            mainHandler.postDelayed(
                request.retryTask,
                RewardedAdCompletionPolicy.delayFor(attempt)
            );
            return;
        }
        JSONObject response;
        // A reward still pending after the retries ends as REWARD_PENDING, with ok false and
        // serverConfirmed false, and carries the server's statuses along.
        if ("REWARDED".equals(status) && decision == RewardedAdCompletionPolicy.Decision.PENDING) {
            response = buildResult(
                false,
                false,
                "REWARD_PENDING",
                "奖励正在确认，请稍后查看",
                request.requestId,
                request.placementCode,
                false,
                result
            );
            reportState(
                request,
                RewardedAdBridgeStatePolicy.resolveState(status, decision, true),
                "REWARD_PENDING",
                "奖励正在确认，请稍后查看",
                false,
                false,
                result
            );
            complete(request, response);
            return;
        }
        // Example: REWARDED with CONFIRMED gives ok=true, rewarded=true. REWARDED with any other
        // non-pending decision becomes PLAY_FAILED with a failure message. CLOSED_NO_REWARD gives
        // ok=true, rewarded=false. A failed status keeps its own code and message.
        boolean rewarded = "REWARDED".equals(status)
            && decision == RewardedAdCompletionPolicy.Decision.CONFIRMED;
        boolean ok = rewarded || "CLOSED_NO_REWARD".equals(status);
        String responseStatus = rewarded ? "REWARDED" : "REWARDED".equals(status) ? "PLAY_FAILED" : status;
        String responseMessage = "REWARDED".equals(status) && !rewarded ? "奖励发放失败，请稍后重试" : errorMessage;
        response = buildResult(
            ok,
            rewarded,
            responseStatus,
            rewarded ? "" : responseMessage,
            request.requestId,
            request.placementCode,
            true,
            result
        );
        (
            "LOAD_FAILED".equals(status) || "PLAY_FAILED".equals(status) ? (Runnable) () -> reportFailure(request, status, responseStatus, responseMessage)
                : (Runnable) () -> reportState(request, RewardedAdBridgeStatePolicy.resolveState(status, decision, true), responseStatus, rewarded ? "" : responseMessage, true, rewarded, result)
        ).run();
        complete(request, response);
    }

    private void retryCompletion(
        AdRequestState request,
        String status,
        String errorCode,
        String errorMessage,
        int attempt
    ) {
        // A retry that fires after the request ended or was replaced does nothing.
        if (!isActive(request)) {
            return;
        }
        dispatchCallback(request, status, errorCode, errorMessage, attempt + 1);
    }

    private void complete(AdRequestState request, JSONObject result) {
        synchronized (this) {
            // The identity check and the finished flag together make complete run at most once per
            // request, even if several paths reach it.
            if (activeRequest != request || !request.finished.compareAndSet(false, true)) {
                return;
            }
            // The slot and the in-flight flag are released under the lock before the callback, so
            // a new requestShow can be accepted from then on.
            activeRequest = null;
            requestInFlight.set(false);
        }
        mainHandler.removeCallbacks(request.timeoutTask);
        mainHandler.removeCallbacks(request.retryTask);
        request.cancelHook.cancel();
        // The activity is finished and the SDK listener detached even if the callback throws, so
        // no SDK event can reach a completed request.
        try {
            request.callback.onResult(result);
        } finally {
            if (request.activity != null && !request.activity.isFinishing()) {
                request.activity.finish();
            }
            ATRewardVideoAd rewardVideoAd = request.rewardVideoAd;
            if (rewardVideoAd != null) {
                try {
                    rewardVideoAd.setAdListener(null);
                } catch (Throwable ignored) {
                }
            }
            request.rewardVideoAd = null;
        }
    }

    private static String readAdId(AdEventInfo adInfo) {
        return adInfo == null ? null : adInfo.getAdSourceId();
    }

    private static String readAdName(AdEventInfo adInfo) {
        return adInfo == null ? null : adInfo.getNetworkName();
    }

    private static String errorCodeOrDefault(AdErrorWrapper error) {
        // A missing error or a null code maps to SDK_ERROR, so reported events always carry a
        // code.
        return error == null || error.getErrorCode() == null
            ? "SDK_ERROR"
            : error.getErrorCode();
    }

    private static String errorMessageOr(AdErrorWrapper error, String fallback) {
        // A blank or missing platform message falls back to the given per-event text.
        String message = error == null ? "" : trimOrEmpty(error.getPlatformMessage());
        return message.isEmpty() ? fallback : message;
    }

    private static String trimOrEmpty(String value) {
        return value == null ? "" : value.trim();
    }

    private void reportState(
        AdRequestState request,
        RewardedAdBridgeStatePolicy.State state,
        String code,
        String message,
        boolean serverConfirmed,
        boolean rewarded,
        RewardedAdClient.CompleteResult result
    ) {
        // Events are sent only while the request is active; after complete, state updates are
        // silently dropped.
        if (!isActive(request)) return;
        JSONObject payload = new JSONObject();
        payload.put("requestId", request.requestId);
        payload.put("placementCode", request.placementCode);
        payload.put("sceneCode", request.sceneCode);
        payload.put("state", state.wireName);
        payload.put("code", code == null ? "" : code);
        payload.put("message", message == null ? "" : message);
        payload.put("serverConfirmed", serverConfirmed);
        payload.put("rewarded", rewarded);
        payload.put("adStatus", result == null ? "" : result.adStatus);
        payload.put("rewardStatus", result == null ? "" : result.rewardStatus);
        payload.put("actualRewardAmount", result == null ? 0L : result.actualRewardAmount);
        AppSession.getInstance().sendEventToModule(request.moduleAppId, "ad.rewarded.state", payload);
    }

    private void reportFailure(
        AdRequestState request,
        String status,
        String code,
        String message
    ) {
        // Only the two failure statuses are sent as FAILED, and only once per request; this
        // once-only flag is what makes the repeat call from handleCompletion a no-op.
        if (!("LOAD_FAILED".equals(status) || "PLAY_FAILED".equals(status))) return;
        if (!request.failureReported.compareAndSet(false, true)) return;
        reportState(
            request,
            RewardedAdBridgeStatePolicy.State.FAILED,
            code == null ? status : code,
            message,
            false,
            false,
            null
        );
    }

    private static JSONObject buildResult(
        boolean ok,
        boolean rewarded,
        String status,
        String message,
        String requestId,
        String placementCode,
        boolean serverConfirmed,
        RewardedAdClient.CompleteResult serverResult
    ) {
        JSONObject response = new JSONObject();
        response.put("ok", ok);
        response.put("rewarded", rewarded);
        response.put("code", status);
        response.put("message", message == null ? "" : message);
        response.put("requestId", requestId);
        response.put("placementCode", placementCode);
        response.put("serverConfirmed", serverConfirmed);
        // Without a server result, adStatus repeats the result code and rewardStatus is empty, so
        // early failures still fill every key.
        response.put("adStatus", serverResult == null ? status : serverResult.adStatus);
        response.put("rewardStatus", serverResult == null ? "" : serverResult.rewardStatus);
        response.put("actualRewardAmount", serverResult == null ? 0L : serverResult.actualRewardAmount);
        return response;
    }
}
