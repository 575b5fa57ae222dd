/*
 * Runs native feed ad sessions requested by mini-program pages. Session state changes go through a
 * main-looper handler. openSession checks its inputs and posts registerSession, which stores the
 * session and fetches bindings. onLoadResult then parses the ad config, starts a container
 * activity and arms a 3-second attach timer. attachToActivity sizes the window, creates the loader
 * and arms a 15-second load timer, and renderAd shows an express ad. Terminal paths end in close,
 * which runs once per session. The page callback is answered at most once through deliverResult,
 * and later news travels as state events through each session's batcher.
 */
package com.FenroTix.io.appsetup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;

import app.ads.AdErrorWrapper;
import app.ads.AdEventInfo;
import app.ads.NativeAdEventHandler;
import app.ads.NativeAdLoadHandler;
import app.ads.NativeAdLoader;
import app.ads.NativeDislikeHandler;

import com.FenroTix.io.zysh.AppSession;
import com.alibaba.fastjson.JSONObject;
import com.anythink.nativead.api.NativeAd;
import com.engine.turbo.tn.MKNativeAdView;

import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;

import turbo.ads.SdkInitializer;

/**
 * Main-thread lifecycle manager for native feed ad sessions opened by mini-program pages.
 */
public final class NativeFeedManager {
    private static final String TAG = "QshNativeFeed";
    /**
     * Milliseconds between makeAdRequest and a load callback before onLoadTimeout fails the
     * session.
     */
    private static final int LOAD_TIMEOUT_MS = 15_000;

    public static final NativeFeedManager INSTANCE = new NativeFeedManager();

    /**
     * The post methods and the SDK listeners hand work to this handler, so the session map and
     * session fields change on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Live sessions keyed by sessionKey ("slot:viewId"). It is not synchronized, and insertion
     * order decides which session the scans meet first.
     */
    public final Map<String, NativeFeedSession> sessions = new LinkedHashMap<>();

    public static NativeFeedManager getInstance() { return INSTANCE; }

    /**
     * The container activity reports itself here with the session key it was started with.
     */
    public void postAttach(final NativeFeedAdActivity activity, final String sessionKey) {
        handler.post(() -> onAttachRequested(activity, sessionKey));
    }

    /**
     * Parsing happens on the caller's thread. The lookup and close run later on the handler.
     */
    public void postDestroy(final JSONObject params, final String slot, final AppSession.ResultCallback callback) {
        final ViewRequest request = ViewRequest.parseBase(params);
        handler.post(() -> destroyView(request, slot, callback));
    }

    public void postWgtClosed(final String slot) {
        handler.post(() -> onWgtClosed(slot));
    }

    public void notifyActivityDestroyed(final Activity activity) {
        handler.post(() -> onActivityDestroyed(activity));
    }

    /**
     * Three checks run synchronously on the caller's thread before anything is posted: parameter
     * parsing, privacy consent and host config. A failure is answered at once, and no session is
     * created.
     */
    public void openSession(
        final Context context,
        final JSONObject parameters,
        final String slot,
        final String moduleId,
        final String authorizedModule,
        final AppSession.ResultCallback callback
    ) {
        final PlacementRequest request = PlacementRequest.parse(parameters, authorizedModule);
        if (!request.isSuccess()) {
            // Parsing failed, so there is no requestId or viewId to echo, and empty strings are
            // sent.
            callback.onResult(failureResult(request.errorCode, "原生信息流参数无效", "", ""));
            return;
        }
        if (!PrivacyDialogs.hasAcceptedConsent(context)) {
            callback.onResult(failureResult("PRIVACY_NOT_ACCEPTED", "请先同意隐私政策", request.requestId, request.viewId));
            return;
        }
        final HostConfigStore.NativeHostConfig config = AppSession.getInstance().getHostConfig();
        if (config == null) {
            callback.onResult(failureResult("HOST_NOT_CONFIGURED", "宿主尚未完成运行配置", request.requestId, request.viewId));
            return;
        }

        // Deferring keeps registerSession's busy checks and its map write on the handler thread.
        handler.post(() -> startSession(context, request, slot, moduleId, config, callback));
    }

    public void updateGeometry(final JSONObject parameters, final String slot, final AppSession.ResultCallback callback) {
        final ViewRequest request = ViewRequest.parseGeometry(parameters);
        handler.post(() -> applyGeometry(request, slot, callback));
    }

    public void updateVisibility(final JSONObject parameters, final String slot, final AppSession.ResultCallback callback) {
        final ViewRequest request = ViewRequest.parseVisibility(parameters);
        handler.post(() -> applyVisibility(request, slot, callback));
    }

    public final void startSession(
        final Context context,
        final PlacementRequest request,
        final String slot,
        final String moduleId,
        final HostConfigStore.NativeHostConfig config,
        final AppSession.ResultCallback callback
    ) {
        // Only the application context reaches the async binding callback, so the caller's context
        // is not held by it.
        registerSession(context.getApplicationContext(), request, slot, moduleId, config, callback);
    }

    /**
     * Enforces one session per slot and position, and one per slot and viewId. On success the
     * callback is not answered here. It waits for onLoadResult to deliver ACCEPTED or a failure.
     */
    public final void registerSession(
        final Context appContext,
        final PlacementRequest request,
        final String slot,
        final String moduleId,
        final HostConfigStore.NativeHostConfig config,
        final AppSession.ResultCallback callback
    ) {
        if (findByPosition(slot, request.position) != null) {
            callback.onResult(failureResult("POSITION_BUSY", "当前位置已有原生信息流", request.requestId, request.viewId));
            return;
        }
        final String key = sessionKey(slot, request.viewId);
        if (sessions.containsKey(key)) {
            callback.onResult(failureResult("VIEW_BUSY", "原生信息流视图编号重复", request.requestId, request.viewId));
            return;
        }
        final NativeFeedSession session = new NativeFeedSession(key, request, slot, moduleId, callback);
        // The session is stored before the fetch, so the callback's isActive check passes only
        // while this exact object stays in the map.
        sessions.put(key, session);
        // bindingCall is kept so that close can cancel the fetch.
        final AdBindingClient client = new AdBindingClient(config);
        session.bindingCall = client.fetchBindings(request.bindingToken, (data, failure) -> onLoadResult(
            session, appContext, slot, request, data, failure
        ));
    }

    /**
     * Steps run in order: lookup, staleness, layout change, container resize, then commit. A
     * geometry not newer than the stored one is answered with STALE_IGNORED as a success and
     * changes nothing.
     */
    public final void applyGeometry(final ViewRequest request, final String slot, final AppSession.ResultCallback callback) {
        final NativeFeedSession session = findSession(request, slot);
        if (!request.isSuccess() || session == null) {
            // A request that parsed has an empty errorCode, so a missing session reports
            // SESSION_NOT_FOUND. Otherwise the parse's own code is reported.
            callback.onResult(failureResult(
                request.errorCode.isEmpty() ? "SESSION_NOT_FOUND" : request.errorCode,
                "原生信息流会话不存在",
                request.requestId,
                request.viewId
            ));
            return;
        }
        if (!request.geometry.isNewerThan(session.geometry)) {
            callback.onResult(successResult("STALE_IGNORED", request.requestId, request.viewId));
            return;
        }
        // Once a loader exists the ad was sized from the old layout through key_width and
        // key_height, so a layout change ends the session instead of resizing it.
        if (session.loader != null && !request.geometry.isSameLayout(session.geometry)) {
            fail(session, "GEOMETRY_RELOAD_REQUIRED", "屏幕尺寸已变化，请重新加载广告");
            callback.onResult(failureResult("GEOMETRY_RELOAD_REQUIRED", "屏幕尺寸已变化，请重新加载广告", request.requestId, request.viewId));
            return;
        }
        // Before attach there is no container. The geometry is only stored, and attachToActivity
        // applies it later.
        if (
            session.container != null
            && !session.container.sizeToAd(request.geometry)
        ) {
            fail(session, "INVALID_GEOMETRY", "广告容器位置已失效");
            callback.onResult(failureResult("INVALID_GEOMETRY", "广告容器位置已失效", request.requestId, request.viewId));
            return;
        }
        // The geometry is committed only after every check, so a rejected update leaves the stored
        // geometry as it was.
        session.geometry = request.geometry;
        callback.onResult(successResult("UPDATED", request.requestId, request.viewId));
    }

    public final void applyVisibility(final ViewRequest request, final String slot, final AppSession.ResultCallback callback) {
        final NativeFeedSession session = findSession(request, slot);
        if (!request.isSuccess() || session == null) {
            callback.onResult(failureResult(request.errorCode.isEmpty() ? "SESSION_NOT_FOUND" : request.errorCode, "原生信息流会话不存在", request.requestId, request.viewId));
            return;
        }
        // Boolean.TRUE.equals treats a null visible as false, so a missing value hides the window.
        session.visible = Boolean.TRUE.equals(request.visible);
        // Without a container the flag is kept, and attachToActivity applies it.
        if (session.container != null) session.container.setWindowVisible(session.visible);
        callback.onResult(successResult("VISIBILITY_UPDATED", request.requestId, request.viewId));
    }

    /**
     * A live session's pending result is answered with CANCELLED before close; deliverResult does
     * nothing if ACCEPTED was already sent. The caller gets DESTROYED whether or not a session
     * matched, so a repeated destroy still succeeds.
     */
    public final void destroyView(final ViewRequest request, final String slot, final AppSession.ResultCallback callback) {
        final NativeFeedSession session = findSession(request, slot);
        if (!request.isSuccess()) {
            callback.onResult(failureResult(request.errorCode, "原生信息流参数无效", request.requestId, request.viewId));
            return;
        }
        if (session != null) {
            deliverResult(session, failureResult("CANCELLED", "页面已取消广告加载", request.requestId, request.viewId));
            close(session, "closed", "DESTROYED", "", true);
        }
        callback.onResult(successResult("DESTROYED", request.requestId, request.viewId));
    }

    public final void onLoadResult(
        final NativeFeedSession session,
        final Context appContext,
        final String slot,
        final PlacementRequest request,
        final JSONObject data,
        final AdBindingClient.BindingResult failure
    ) {
        // Drops a binding result that arrives after the session was closed or replaced.
        if (!isActive(session)) return;
        if (failure != null) {
            fail(session, failure.code, failure.message);
            return;
        }
        // The parse gets a fixed value and the current wall-clock time, and fails the session with
        // its failureReason.
        final ConfigResult parsed = ConfigResult.parse(data, "87672", System.currentTimeMillis());
        if (!parsed.isSuccess()) {
            fail(session, parsed.failureReason, "广告配置已失效");
            return;
        }
        if (!TurboInitializer.initialize(appContext)) {
            fail(session, "TURBO_NOT_READY", "广告服务尚未配置");
            return;
        }
        // Must be set before the activity starts: attachToActivity finishes the container if
        // adConfig is still null.
        session.adConfig = parsed;

        // Only the session key goes in the intent. The activity hands it back through postAttach
        // to find the session.
        final Intent intent = new Intent(appContext, NativeFeedAdActivity.class)
            .putExtra("qsh.nativeFeed.sessionKey", session.key);
        boolean started;
        // Any throwable from the start call is handled the same way as a false return.
        try {
            started = DCUniMPSDK.getInstance().startActivityForUniMPTask(slot, intent);
        } catch (Throwable error) {
            Log.e(TAG, "Unable to open bounded native-feed window", error);
            started = false;
        }
        if (!started) {
            fail(session, "ACTIVITY_START_FAILED", "无法创建广告容器");
            return;
        }
        session.attachTimeoutTask = () -> onAttachTimeout(session);
        // If no activity attaches within 3000 ms, onAttachTimeout fails the session.
        handler.postDelayed(session.attachTimeoutTask, 3_000);
        // The page is answered now. Later failures still call deliverResult, but deliveryDone is
        // already set, so the page learns of them only through "failed" state events.
        deliverResult(session, successResult("ACCEPTED", request.requestId, request.viewId));
    }

    public final void onAttachRequested(final NativeFeedAdActivity activity, final String sessionKey) {
        attachToActivity(activity, sessionKey);
    }

    /**
     * A key that is unknown or has no config means the session already ended, for example by the
     * attach timeout, so the new activity is simply finished.
     */
    public final void attachToActivity(final NativeFeedAdActivity activity, final String sessionKey) {
        final NativeFeedSession session = sessions.get(sessionKey);
        if (session == null || session.adConfig == null) {
            activity.finish();
            return;
        }
        // The container is set first, so that any later fail or close finishes this activity.
        session.container = activity;
        // Cancels the attach timer. onAttachTimeout would also return early now that the container
        // is set.
        handler.removeCallbacks(session.attachTimeoutTask);
        if (
            !activity.sizeToAd(session.geometry)
        ) {
            fail(session, "INVALID_GEOMETRY", "广告容器位置已失效");
            return;
        }
        activity.setWindowVisible(session.visible);

        try {
            final MKNativeAdView adView = new MKNativeAdView(activity);
            session.adView = adView;
            // Clears earlier contents so the layout holds only the new ad view.
            activity.getContentLayout().removeAllViews();
            activity.getContentLayout().addView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            ));

            // The SDK callbacks are re-posted to the handler, so fail and renderAd run on the main
            // thread.
            final NativeAdLoadHandler listener = new NativeAdLoadHandler() {
                @Override
                public void onLoadFailed(AdErrorWrapper error, String taskId) {
                    handler.post(() -> fail(session, resolveCode(error), resolveMessage(error, "广告加载失败")));
                }

                @Override
                public void onLoadSucceeded(String adSourceId) { handler.post(() -> renderAd(session)); }
            };
            session.loader = SdkInitializer.createNativeAd(activity, session.adConfig.placementId, listener);
            // Uses the real display size from computeScreenRect. A null rect means the geometry
            // does not map onto the screen.
            final ScreenLayout.PixelRect rect = computeScreenRect(activity, session.geometry);
            if (rect == null) {
                fail(session, "INVALID_GEOMETRY", "广告容器位置已失效");
                return;
            }
            // The loader receives the rect's pixel width and height, plus tt_image_height set to
            // 0.
            final Map<String, Object> localExtras = new HashMap<>();
            localExtras.put("key_width", rect.width);
            localExtras.put("key_height", rect.height);
            localExtras.put("tt_image_height", 0);
            session.loader.setLocalExtra(localExtras);
            // The timer is armed before the request. renderAd removes it on success, and close
            // removes it on any terminal path.
            session.loadTimeoutTask = () -> onLoadTimeout(session);
            handler.postDelayed(session.loadTimeoutTask, LOAD_TIMEOUT_MS);
            session.loader.makeAdRequest();
        } catch (Throwable error) {
            // A throwable from view setup or the SDK becomes SDK_EXCEPTION.
            Log.e(TAG, "Unable to load native-feed ad", error);
            fail(session, "SDK_EXCEPTION", "广告加载失败");
        }
    }

    /**
     * getRealMetrics gives the full display size, including system bars. mapToRect turns the page
     * geometry into pixels, and callers treat null as invalid.
     */
    public final ScreenLayout.PixelRect computeScreenRect(final NativeFeedAdActivity activity, final ScreenLayout geometry) {
        final DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return geometry.mapToRect(metrics.widthPixels, metrics.heightPixels);
    }

    public final void renderAd(final NativeFeedSession session) {
        // A load success that arrives after a timeout or close is ignored.
        if (!isActive(session)) return;
        handler.removeCallbacks(session.loadTimeoutTask);
        handler.removeCallbacks(session.attachTimeoutTask);
        try {
            // A loaded ad must report ready and be native express. Otherwise the session fails.
            if (session.loader == null || !session.loader.checkAdStatus().isReady()) {
                fail(session, "AD_NOT_READY", "广告加载后未就绪");
                return;
            }
            final NativeAd nativeAd = session.loader.getNativeAd();
            if (nativeAd == null || !nativeAd.isNativeExpress()) {
                // This ad is not yet stored in the session, so close would not destroy it. It is
                // destroyed here instead.
                if (nativeAd != null) nativeAd.destory();
                fail(session, "UNSUPPORTED_NATIVE_STYLE", "广告样式不受支持");
                return;
            }
            // Stored before the listeners are set, so close can destroy it if a later render step
            // throws.
            session.nativeAd = nativeAd;
            final NativeAdEventHandler eventListener = new NativeAdEventHandler() {
                @Override
                public void handleImpression(AdEventInfo adInfo) {
                    handler.post(() -> markShown(session));
                }

                @Override
                public void handleClick(AdEventInfo adInfo) {
                    Log.i(TAG, "native-feed ad clicked");
                }

                // The exposed flag makes "shown" go out at most once per session, however many
                // impressions are reported.
                public final void markShown(final NativeFeedSession current) {
                    if (!isActive(current) || current.exposed) return;
                    current.exposed = true;
                    emitState(current, "shown", "SHOWN", "");
                }
            };
            nativeAd.setNativeEventListener(eventListener);
            final NativeDislikeHandler closeListener = new NativeDislikeHandler() {
                @Override
                public void onCloseClicked(AdEventInfo adInfo) {
                    handler.post(() -> dismiss(session));
                }

                // A user close ends the session as "closed" with USER_CLOSED and a state event.
                // The page result was already sent as ACCEPTED.
                public final void dismiss(final NativeFeedSession current) {
                    close(current, "closed", "USER_CLOSED", "", true);
                }
            };
            nativeAd.setDislikeCallbackListener(closeListener);
            nativeAd.renderAdContainer(session.adView, null);
            nativeAd.prepare(session.adView, null);
            session.rendered = true;
            // "loaded" is emitted only after both renderAdContainer and prepare return.
            emitState(session, "loaded", "LOADED", "");
        } catch (Throwable error) {
            Log.e(TAG, "Unable to render native-feed ad", error);
            fail(session, "RENDER_FAILED", "广告渲染失败");
        }
    }

    /**
     * Firing after the session ended has no effect: close returns early, and deliverResult ignores
     * every call after the first.
     */
    public final void onLoadTimeout(final NativeFeedSession session) {
        fail(session, "LOAD_TIMEOUT", "广告加载超时");
    }

    public final void onAttachTimeout(final NativeFeedSession session) {
        if (!isActive(session) || session.container != null) return;
        fail(session, "ACTIVITY_ATTACH_TIMEOUT", "广告容器创建超时");
    }

    /**
     * Close runs first and queues the "failed" event. The failure result reaches the page only if
     * nothing was delivered before.
     */
    public final void fail(final NativeFeedSession session, final String code, final String message) {
        close(session, "failed", code, message, true);
        deliverResult(session, failureResult(code, message, session.params.requestId, session.params.viewId));
    }

    public final void close(
        final NativeFeedSession session,
        final String state,
        final String reason,
        final String message,
        final boolean notify
    ) {
        // compareAndSet makes every step below run once, however many paths reach close.
        if (!session.finished.compareAndSet(false, true)) return;
        // Removing the entry first makes isActive false for callbacks that are already posted.
        sessions.remove(session.key);
        if (session.bindingCall != null) session.bindingCall.cancel();
        // The attach timer is left in place. onAttachTimeout checks isActive and returns.
        handler.removeCallbacks(session.loadTimeoutTask);
        // With notify false, as from onWgtClosed, no state event is emitted.
        if (notify) emitState(session, state, reason, message);
        // onActivityDestroyed reads this flag to skip sessions that already ended.
        session.closed = true;
        if (session.nativeAd != null) {
            // Errors from destroying the ad are swallowed so that the container still gets
            // finished.
            try { session.nativeAd.destory(); } catch (Throwable ignored) {}
            session.nativeAd = null;
        }
        if (session.container != null && !session.container.isFinishing()) {
            session.container.finish();
        }
    }

    public final void onWgtClosed(final String slot) {
        // Iterates over a copy because close removes entries from the map during the loop.
        for (NativeFeedSession session : sessions.values().toArray(new NativeFeedSession[0])) {
            if (!session.slot.equals(slot)) continue;
            // Every session in the closed slot gets CANCELLED and is closed without a state event.
            deliverResult(session, failureResult("CANCELLED", "页面已关闭", session.params.requestId, session.params.viewId));
            close(session, "closed", "WGT_CLOSED", "", false);
        }
    }

    /**
     * Fails the first live session whose container is this activity, then stops scanning.
     * Iterating over a copy lets fail remove the entry.
     */
    public final void onActivityDestroyed(final Activity activity) {
        for (NativeFeedSession session : sessions.values().toArray(new NativeFeedSession[0])) {
            if (session.container == activity && !session.closed) {
                fail(session, "ACTIVITY_DESTROYED", "广告容器已销毁");
                return;
            }
        }
    }

    /**
     * Identity matters, not only the key. For example, if viewId "v1" is destroyed and opened
     * again, a late callback for the first session finds a different object under "s:v1" and is
     * dropped.
     */
    public final boolean isActive(final NativeFeedSession session) {
        return sessions.get(session.key) == session && !session.finished.get();
    }

    /**
     * Sends at most one result per session. After it, a flush of the event queue is posted for 50
     * ms later. If the callback throws, no flush is posted and the flag stays set.
     */
    public final void deliverResult(final NativeFeedSession session, final JSONObject result) {
        if (!session.deliveryDone.compareAndSet(false, true)) return;
        try {
            session.callback.onResult(result);
            handler.postDelayed(() -> flushEvents(session), 50);
        } catch (Throwable error) {
            Log.w(TAG, "Unable to deliver native-feed show callback", error);
        }
    }

    public final void flushEvents(final NativeFeedSession session) {
        for (JSONObject event : session.eventQueue.flush()) {
            dispatchEvent(session, event);
        }
    }

    /**
     * The event carries the request fields and the config revision, or 0 before a config was
     * parsed. It is dispatched only for the events the batcher returns from enqueue.
     */
    public final void emitState(
        final NativeFeedSession session,
        final String state,
        final String reason,
        final String message
    ) {
        final JSONObject event = NativeFeedStates.buildFeedEvent(
            state,
            session.params.requestId,
            session.params.viewId,
            session.params.placementCode,
            session.params.sceneCode,
            session.params.pageRoute,
            session.params.position,
            session.adConfig == null ? 0 : session.adConfig.revision,
            reason,
            message
        );
        for (JSONObject queued : session.eventQueue.enqueue(event)) {
            dispatchEvent(session, queued);
        }
    }

    public final void dispatchEvent(final NativeFeedSession session, final JSONObject event) {
        AppSession.getInstance().sendEventToModule(session.moduleId, "ad.nativeFeed.state", event);
    }

    /**
     * Mutable per-session state, read and written on the handler thread.
     */
    public static final class NativeFeedSession {
        public final String key;
        public final PlacementRequest params;
        public final String slot;
        public final String moduleId;
        public final AppSession.ResultCallback callback;
        /**
         * Guards the single page result.
         */
        public final AtomicBoolean deliveryDone = new AtomicBoolean(false);
        /**
         * Guards the single run of close.
         */
        public final AtomicBoolean finished = new AtomicBoolean(false);
        public final MessageBatcher eventQueue = new MessageBatcher();
        public Call bindingCall;
        public NativeFeedAdActivity container;
        public ConfigResult adConfig;
        public NativeAdLoader loader;
        public NativeAd nativeAd;
        public MKNativeAdView adView;
        /**
         * The latest accepted geometry. It starts from the request and changes only in
         * applyGeometry.
         */
        public ScreenLayout geometry;
        /**
         * Both timers start as no-op runnables, so removeCallbacks gets a non-null runnable even
         * before a timer is armed.
         */
        public Runnable loadTimeoutTask = () -> {};
        public Runnable attachTimeoutTask = () -> {};
        public boolean rendered;
        public boolean exposed;
        /**
         * Set by close and read by onActivityDestroyed.
         */
        public boolean closed;
        /**
         * Starts as true and is changed only by applyVisibility.
         */
        public boolean visible = true;

        public NativeFeedSession(
            final String key,
            final PlacementRequest params,
            final String slot,
            final String moduleId,
            final AppSession.ResultCallback callback
        ) {
            this.key = key;
            this.params = params;
            this.slot = slot;
            this.moduleId = moduleId;
            this.callback = callback;
            this.geometry = params.geometry;
        }
    }

    /**
     * A linear scan. Two sessions may share a position only if their slots differ.
     */
    public final NativeFeedSession findByPosition(final String slot, final String position) {
        for (NativeFeedSession session : sessions.values()) {
            if (session.slot.equals(slot) && session.params.position.equals(position)) return session;
        }
        return null;
    }

    /**
     * Both the key and the requestId must match. For example, a session opened with requestId "r1"
     * for view "v1" is not found by a request carrying "r2".
     */
    public final NativeFeedSession findSession(final ViewRequest request, final String slot) {
        if (!request.isSuccess()) return null;
        final NativeFeedSession session = sessions.get(sessionKey(slot, request.viewId));
        return session == null || !session.params.requestId.equals(request.requestId) ? null : session;
    }

    /**
     * For example, slot "s" and viewId "v1" give "s:v1".
     */
    public static String sessionKey(final String slot, final String viewId) {
        return slot + ":" + viewId;
    }

    /**
     * A null error or null code both give "SDK_ERROR".
     */
    public static String resolveCode(final AdErrorWrapper error) {
        return error == null || error.getErrorCode() == null ? "SDK_ERROR" : error.getErrorCode();
    }

    /**
     * The message is trimmed, so a blank platform message such as "  " falls back to the given
     * text.
     */
    public static String resolveMessage(final AdErrorWrapper error, final String fallback) {
        final String message = error == null || error.getPlatformMessage() == null
            ? ""
            : error.getPlatformMessage().trim();
        return message.isEmpty() ? fallback : message;
    }

    public static JSONObject successResult(final String code, final String requestId, final String viewId) {
        final JSONObject result = new JSONObject();
        result.put("ok", true);
        result.put("code", code);
        result.put("requestId", requestId);
        result.put("viewId", viewId);
        return result;
    }

    /**
     * Built on successResult, with ok overwritten to false. A null message is stored as "".
     */
    public static JSONObject failureResult(
        final String code,
        final String message,
        final String requestId,
        final String viewId
    ) {
        final JSONObject result = successResult(code, requestId, viewId);
        result.put("ok", false);
        result.put("message", message == null ? "" : message);
        return result;
    }
}
