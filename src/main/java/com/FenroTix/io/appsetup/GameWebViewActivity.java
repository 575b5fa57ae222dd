/*
 * Hosts a web game in a locked-down WebView and bridges it to native REST calls and a realtime
 * WebSocket. openGame validates the request, looks up the entry config over HTTP, parks a
 * PendingOpen in the static pendingOpen slot, and starts this activity with that pending's
 * launchId. onCreate claims the matching pending, copies its base URL, tenant and generation, and
 * reports the outcome through the pending's callback at most once via sendOpenResult. Page
 * messages arrive through a web message listener tied to the launch origin; they are answered
 * directly, forwarded as REST calls, or used to attach a reply proxy for socket events. Two
 * counters fence all async work: sessionSeq, bumped by rotateSession, and the per-activity epoch,
 * bumped by clearAll, so callbacks carrying an older value are dropped.
 */
package com.FenroTix.io.appsetup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;

import com.FenroTix.io.zysh.AppSession;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameWebViewActivity extends Activity {

    /**
     * Delay before the first ping and between pings; sendPing reposts the same pingTask with this
     * delay after each successful send.
     */
    private static final int PING_INTERVAL_MS = 20000;
    /**
     * The timeout task in openGame fires after this delay from the start of the lookup,
     * independent of the HTTP client's own 15 second call timeout.
     */
    private static final int LAUNCH_LOOKUP_TIMEOUT_MS = 20000;
    /**
     * Cap on REST calls in flight for one page; handleRequest answers GAME_BUSY once pendingCalls
     * holds this many.
     */
    private static final int MAX_PENDING_REQUESTS = 8;

    /**
     * OkHttp callbacks run on its own threads and are posted here, so activity fields and
     * pendingOpen are changed by main-thread code.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Incremented whenever the login state changes; pending opens and pages from an older value are dropped.
    public static final AtomicLong sessionSeq = new AtomicLong();
    /**
     * Random per login state; rotateSession replaces it, and the page receives it as sessionId
     * from game.getContext.
     */
    public static volatile String currentSessionId = UUID.randomUUID().toString();
    /**
     * Weak so this static does not keep a destroyed activity alive; currentActivity also treats a
     * finishing or destroyed instance as absent.
     */
    public static WeakReference<GameWebViewActivity> activeRef = new WeakReference<>(null);
    public static final OkHttpClient httpClient;
    public static final OkHttpClient streamClient;
    public static PendingOpen pendingOpen;

    static {
        // Redirects and retries are off, so each request goes to the exact URL built and is sent
        // once; handleRequest also rejects any 3xx response.
        httpClient = new OkHttpClient.Builder()
                .followRedirects(false)
                .followSslRedirects(false)
                .retryOnConnectionFailure(false)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .callTimeout(15, TimeUnit.SECONDS)
                .build();
        // Shares the base client's setup but with zero read and call timeouts, meaning no limit,
        // which a long-lived WebSocket needs.
        streamClient = httpClient.newBuilder()
                .readTimeout(0, TimeUnit.MILLISECONDS)
                .callTimeout(0, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * One in-flight open request; its generation is captured at construction so a rotateSession
     * before onCreate is detected, and launchId links the Intent back to this object.
     */
    public static final class PendingOpen {
        public final AppSession.ResultCallback callback;
        public final String launchId = UUID.randomUUID().toString();
        public final long generation = sessionSeq.get();
        /**
         * Set by sendOpenResult so the callback fires at most once even when the lookup response,
         * timeout, cancel and auth change race.
         */
        public boolean finished;
        /**
         * Filled only after a successful lookup and nulled on cancel, timeout or failure, so a
         * late onCreate finds nothing to load and fails.
         */
        public BridgeEntry launch;
        /**
         * Kept so the timeout, cancelOpen and rotateSession can cancel the lookup.
         */
        public Call call;
        public String baseUrl;
        public int tenantId;

        public PendingOpen(AppSession.ResultCallback callback) {
            this.callback = callback;
        }
    }

    public WebView webView;
    /**
     * Entry whose url and origin the WebView is pinned to; navigation to anything else finishes
     * the activity.
     */
    public BridgeEntry launch;
    public long generation;
    public String baseUrl;
    public int tenantId;
    /**
     * Captured in onCreate; isSessionValid compares it against the live token so a logout or token
     * change invalidates the page.
     */
    public String token;
    public String sessionId;
    // Bumped on every reset so callbacks started for an earlier page are ignored.
    public int epoch;
    /**
     * True only after onPageStarted accepted the launch URL; isEpochCurrent returns false before
     * that and after any clearAll.
     */
    public boolean ready;
    /**
     * Message id to in-flight Call; finishRequest compares by identity, so a result whose entry
     * was replaced or cleared is ignored.
     */
    public final Map pendingCalls = new HashMap();
    /**
     * Insertion-ordered so the oldest remembered id is the first one evicted.
     */
    public final Set seenIds = new LinkedHashSet();
    /**
     * Proxy from the last game.subscribe; realtime events are posted through it.
     */
    public JavaScriptReplyProxy replyProxy;
    public WebSocket socket;
    public Runnable pingTask;
    public Runnable reconnectTask;

    /**
     * Checks run in order and the first failure wins; for example a request with three keys gets
     * INVALID_REQUEST even when the user is not logged in.
     */
    public static void openGame(Context context, com.alibaba.fastjson.JSONObject req,
                                AppSession.ResultCallback callback) {
        mainHandler.post(() -> {
            PendingOpen pending = new PendingOpen(callback);
            String error = null;
            HostConfigStore.NativeHostConfig config = AppSession.getInstance().getHostConfig();
            // The request must contain exactly the two keys entryCode and sceneCode and both must
            // pass the upper-case check.
            if (req == null || req.size() != 2
                    || !InputValidators.isUpperCaseKeyPair(req.get("entryCode"), req.get("sceneCode"))) {
                error = "INVALID_REQUEST";
            } else if (!PrivacyDialogs.hasAcceptedConsent(context)) {
                error = "PRIVACY_REQUIRED";
            } else if (!WebViewFeature.isFeatureSupported("WEB_MESSAGE_LISTENER")) {
                error = "UNSUPPORTED_WEBVIEW";
            } else if (config == null || InputValidators.matchHttpsOrigin(
                    config.apiBaseUrl,
                    "https://api.host.example/app-api") == null) {
                error = "HOST_NOT_CONFIGURED";
            } else if (!InputValidators.isSafeSingleLine(AppSession.getInstance().getAuthToken())) {
                error = "AUTH_REQUIRED";
            } else if (pendingOpen != null || currentActivity() != null) {
                error = "GAME_ALREADY_OPEN";
            }
            if (error != null) {
                // Rejections go out through the same once-only path as every other outcome.
                sendOpenResult(pending, error);
                return;
            }

            // Claimed before the async lookup, so a second openGame arriving meanwhile is refused
            // with GAME_ALREADY_OPEN.
            pendingOpen = pending;
            pending.baseUrl = InputValidators.matchHttpsOrigin(
                    config.apiBaseUrl, "https://api.host.example/app-api");
            pending.tenantId = config.tenantId;
            String entryCode = req.getString("entryCode");
            String sceneCode = req.getString("sceneCode");
            try {
                HttpUrl endpoint = HttpUrl.parse(pending.baseUrl + "/app/entry-configs");
                // Guards the parsed endpoint; the throw lands in the RuntimeException handler
                // below and reports ENTRY_LOOKUP_FAILED.
                if (endpoint == null || !endpoint.isHttps()) throw new IllegalArgumentException();
                HttpUrl url = endpoint.newBuilder()
                        .addQueryParameter("appKey", "YOUR_APP_KEY")
                        .addQueryParameter("sceneCode", sceneCode)
                        .addQueryParameter("platform", "2")
                        .addQueryParameter("versionCode", String.valueOf(509))
                        .build();
                Request httpRequest = new Request.Builder()
                        .url(url)
                        .header("tenant-id", String.valueOf(config.tenantId))
                        .header("Cache-Control", "no-store")
                        .get()
                        .build();
                pending.call = httpClient.newCall(httpRequest);
                pending.call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException ex) {
                        // A network failure becomes a null result, which launchIfCurrent reports
                        // as ENTRY_NOT_ALLOWED unless the login generation changed meanwhile.
                        mainHandler.post(() -> launchIfCurrent(context, pending, null));
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        BridgeEntry result = null;
                        try (Response safeResponse = response) {
                            if (safeResponse.isSuccessful() && safeResponse.body() != null) {
                                // Peeks at most 256 KiB plus one byte; receiving that extra byte
                                // means the body is over the cap, so a 262145-byte body leaves
                                // result null.
                                byte[] bytes = safeResponse.peekBody(256 * 1024 + 1).bytes();
                                if (bytes.length <= 256 * 1024) {
                                    result = BridgeEntry.parseEntry(
                                            new String(bytes, StandardCharsets.UTF_8),
                                            entryCode,
                                            sceneCode);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        final BridgeEntry finalResult = result;
                        mainHandler.post(() -> launchIfCurrent(context, pending, finalResult));
                    }
                });
                // Acts only if this pending still owns the slot; once onCreate has claimed it, or
                // another path has resolved it, the timer does nothing.
                mainHandler.postDelayed(() -> {
                    if (pendingOpen == pending) {
                        pendingOpen = null;
                        if (pending.call != null) pending.call.cancel();
                        pending.launch = null;
                        sendOpenResult(pending, "ENTRY_LOOKUP_TIMEOUT");
                    }
                }, LAUNCH_LOOKUP_TIMEOUT_MS);
            } catch (RuntimeException ex) {
                // Frees the slot so a later openGame is not blocked by a lookup that never
                // started.
                pendingOpen = null;
                sendOpenResult(pending, "ENTRY_LOOKUP_FAILED");
            }
        });
    }

    /**
     * Applies a finished lookup only if the pending is still current; the generation test comes
     * first, so a login change reports AUTH_CHANGED even when the lookup also failed.
     */
    public static void launchIfCurrent(Context ctx,
                                       PendingOpen pending,
                                       BridgeEntry result) {
        if (pendingOpen != pending) return;
        if (pending.generation != sessionSeq.get() || result == null) {
            pendingOpen = null;
            sendOpenResult(pending, pending.generation != sessionSeq.get()
                    ? "AUTH_CHANGED" : "ENTRY_NOT_ALLOWED");
            return;
        }
        // pendingOpen is left set here, because onCreate must find this pending by launchId.
        pending.launch = result;
        try {
            // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context.
            ctx.startActivity(new Intent(ctx, GameWebViewActivity.class)
                    .putExtra("launchId", pending.launchId)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (RuntimeException ex) {
            pendingOpen = null;
            pending.launch = null;
            sendOpenResult(pending, "GAME_OPEN_FAILED");
        }
    }

    /**
     * A valid cancel request is an empty object; the reply is ok true whether or not an open was
     * pending.
     */
    public static void cancelOpen(com.alibaba.fastjson.JSONObject req, AppSession.ResultCallback callback) {
        mainHandler.post(() -> {
            com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
            if (req == null || !req.isEmpty()) {
                result.put("ok", false);
                result.put("code", "INVALID_REQUEST");
                result.put("message", "取消请求参数无效");
            } else {
                PendingOpen pending = pendingOpen;
                pendingOpen = null;
                if (pending != null) {
                    // Cancelling the lookup may still deliver a failure callback, but
                    // launchIfCurrent ignores it since the slot is already cleared.
                    if (pending.call != null) pending.call.cancel();
                    pending.launch = null;
                    sendOpenResult(pending, "OPEN_CANCELLED");
                }
                result.put("ok", Boolean.TRUE);
            }
            callback.onResult(result);
        });
    }

    /**
     * The counter is bumped immediately from whatever thread calls this, so any generation check
     * made afterwards sees the new value; cleanup of the pending open and the live activity is
     * posted to the main thread.
     */
    public static void rotateSession() {
        sessionSeq.incrementAndGet();
        currentSessionId = UUID.randomUUID().toString();
        mainHandler.post(() -> {
            PendingOpen pending = pendingOpen;
            // Compares against the latest counter, so if two rotations happen quickly the first
            // posted task does the cleanup and the second finds nothing left.
            if (pending != null && pending.generation != sessionSeq.get()) {
                pendingOpen = null;
                if (pending.call != null) pending.call.cancel();
                pending.launch = null;
                sendOpenResult(pending, "AUTH_CHANGED");
            }
            GameWebViewActivity activity = currentActivity();
            if (activity != null && activity.generation != sessionSeq.get()) {
                activity.finish();
            }
        });
    }

    /**
     * Returns the live game activity or null, clearing the weak reference only if it still points
     * at the dead instance.
     */
    public static GameWebViewActivity currentActivity() {
        GameWebViewActivity activity = activeRef.get();
        if (activity == null) return null;
        if (activity.isFinishing() || activity.isDestroyed()) {
            if (activeRef.get() == activity) activeRef.clear();
            return null;
        }
        return activity;
    }

    /**
     * A null code means success and yields {"ok": true}; exceptions thrown by the callback are
     * swallowed so they cannot break the caller.
     */
    public static void sendOpenResult(PendingOpen pending, String code) {
        if (pending.finished) return;
        pending.finished = true;
        com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
        result.put("ok", code == null);
        if (code != null) {
            result.put("code", code);
            result.put("message", messageFor(code));
            Log.w("GameHostOpen", "Game open rejected: " + code);
        }
        try {
            pending.callback.onResult(result);
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Maps error codes to user-facing text; any unlisted code, such as GAME_OPEN_FAILED or
     * ENTRY_LOOKUP_TIMEOUT, gets the final generic message.
     */
    public static String messageFor(String code) {
        return "GAME_ALREADY_OPEN".equals(code) ? "通信页面正在关闭，请稍后重试"
                : "AUTH_REQUIRED".equals(code) || "AUTH_CHANGED".equals(code)
                ? "登录状态已变化，请重新登录后重试"
                : "ENTRY_NOT_ALLOWED".equals(code) ? "当前版本未开放此通信页面，请更新 App 后重试"
                : "UNSUPPORTED_WEBVIEW".equals(code) ? "系统 WebView 版本过低，请更新后重试"
                : "PRIVACY_REQUIRED".equals(code) ? "请先同意隐私政策后重试" : "通信页面暂不可用，请返回后重试";
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        PendingOpen pending = pendingOpen;
        // A stale or recreated launch whose launchId does not match the current pending leaves
        // launch null and ends below without reporting.
        if (pending != null && pending.launchId.equals(getIntent().getStringExtra("launchId"))) {
            launch = pending.launch;
            generation = pending.generation;
            baseUrl = pending.baseUrl;
            tenantId = pending.tenantId;
            token = AppSession.getInstance().getAuthToken();
            sessionId = currentSessionId;
            // Releases the slot; a new openGame is still refused while this activity is alive
            // through currentActivity.
            pending.launch = null;
            pendingOpen = null;
        } else {
            pending = null;
        }
        // currentActivity is checked before activeRef is set to this instance, so it detects only
        // another live game activity.
        if (launch == null || currentActivity() != null || generation != sessionSeq.get()
                || !isSessionValid() || !PrivacyDialogs.hasAcceptedConsent(this)
                || !WebViewFeature.isFeatureSupported("WEB_MESSAGE_LISTENER")) {
            // pending is non-null only when the launchId matched, so just the claimed open is
            // reported as failed.
            if (pending != null) sendOpenResult(pending, "GAME_OPEN_FAILED");
            finish();
            return;
        }
        try {
            activeRef = new WeakReference<>(this);
            SystemBarsController.applyImmersiveGame(this);
            // Keeps the game's WebView contents from being inspected over remote debugging.
            WebView.setWebContentsDebuggingEnabled(false);

        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are enabled for the game; file and content access, mixed
        // content and popup windows are all turned off.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setSupportMultipleWindows(false);
        settings.setSaveFormData(false);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every page start bumps the epoch, dropping replies, calls and sockets from the
                // previous page; only the exact launch URL is accepted, anything else closes the
                // activity.
                clearAll();
                if (!launch.url.equals(url)) {
                    finish();
                    return;
                }
                ready = true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Returning null lets https requests load normally; every other scheme gets an
                // empty 403 response instead.
                if ("https".equals(request.getUrl().getScheme())) return null;
                return new WebResourceResponse(
                        "text/plain", "UTF-8", 403, "Blocked",
                        Collections.emptyMap(),
                        new ByteArrayInputStream(new byte[0]));
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Only a main-frame navigation to the exact launch URL proceeds; other subframe
                // navigations are blocked without closing the game.
                if (request.isForMainFrame() && launch.url.equals(request.getUrl().toString())) {
                    return false;
                }
                if (request.isForMainFrame()) finish();
                return true;
            }

            // Older overload with no frame information, so any URL other than the launch URL
            // closes the game.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (launch.url.equals(url)) return false;
                finish();
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures replace the page with the error message; failed
                // subresources are left to the page.
                if (request.isForMainFrame()) showLoadError();
            }

            @Override
            public void onReceivedHttpError(WebView view,
                                            WebResourceRequest request,
                                            WebResourceResponse response) {
                if (request.isForMainFrame()) showLoadError();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // SSL errors are never allowed to proceed, and the game closes.
                handler.cancel();
                finish();
            }
        });

        // The GameHost object is exposed only to frames whose origin is the launch origin;
        // onWebMessage still rechecks origin, frame and URL.
        WebViewCompat.addWebMessageListener(webView, "GameHost",
                Collections.singleton(launch.origin),
                (view, message, sourceOrigin, main, replyProxy) ->
                        onWebMessage(view, message, sourceOrigin, main, replyProxy));

            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.BLACK);
            // Zero height with weight 1 makes the WebView fill the column; showLoadError gives its
            // message view the same layout.
            root.addView(webView, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(root);
            webView.loadUrl(launch.url);
            // Success is reported as soon as loading starts, not when the page finishes; pending
            // is non-null here because launch was set only from a matched pending.
            sendOpenResult(pending, null);
        } catch (RuntimeException ex) {
            sendOpenResult(pending, "GAME_OPEN_FAILED");
            finish();
        }
    }

    /**
     * Drops messages from subframes, from other origins, before the page is ready, after an epoch
     * change, or once the WebView's URL is no longer the launch URL.
     */
    public final void onWebMessage(WebView view,
                                   WebMessageCompat message,
                                   Uri sourceOrigin,
                                   boolean main,
                                   JavaScriptReplyProxy proxy) {
        if (!main
                || !launch.origin.equals(
                InputValidators.normalizeOrigin(sourceOrigin.toString(), "https"))
                || !isEpochCurrent(epoch)
                || !launch.url.equals(view.getUrl())) return;
        try {
            handleMessage(message.getData(), proxy);
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * The envelope must be exactly {v: 1, id: UUID, method: string, params: object}; a message
     * without a valid id gets no reply because there is no id to address it to.
     */
    public final void handleMessage(String raw, JavaScriptReplyProxy proxy) {
        if (raw == null) return;
        String id = null;
        try {
            JSONObject msg;
            // The 4096-byte UTF-8 size check runs before parsing.
            if (raw.getBytes(StandardCharsets.UTF_8).length > 4096) return;
            msg = new JSONObject(raw);
            if (!InputValidators.isUuid(msg.opt("id"))) return;
            id = msg.getString("id");
            if (!(msg.opt("v") instanceof Integer)
                    || msg.getInt("v") != 1
                    || msg.length() != 4
                    || !(msg.opt("method") instanceof String)
                    || !(msg.opt("params") instanceof JSONObject)) {
                replyError(proxy, id, "INVALID_REQUEST");
                return;
            }
            // Ignore replayed ids; only the most recent 512 are remembered.
            if (seenIds.contains(id) || pendingCalls.containsKey(id)) return;
            seenIds.add(id);
            // With 513 ids remembered, the first inserted is dropped, leaving 512.
            if (seenIds.size() > 512) {
                seenIds.remove(seenIds.iterator().next());
            }

            String method = msg.getString("method");
            JSONObject params = msg.getJSONObject("params");
            // Only game.request may carry parameters; every other method needs an empty params
            // object.
            if (!"game.request".equals(method) && params.length() != 0) {
                replyError(proxy, id, "INVALID_REQUEST");
                return;
            }
            // game.close is handled before the session check, so the page can close itself even
            // after logout.
            if ("game.close".equals(method)) {
                finish();
                return;
            }
            if (!isSessionValid()) {
                finish();
                return;
            }
            if ("game.getContext".equals(method)) {
                // tenantId is sent as a string; transport tells the page that requests go through
                // the native REST bridge.
                sendReply(proxy, id, new JSONObject()
                        .put("transport", "java-rest")
                        .put("tenantId", String.valueOf(tenantId))
                        .put("sessionId", sessionId), null);
            } else if ("game.request".equals(method)) {
                handleRequest(id, params, proxy);
            } else if ("game.subscribe".equals(method)) {
                // Subscribing replaces any earlier proxy and socket with a fresh connection for
                // the current epoch.
                attachReplyProxy(proxy);
                sendReply(proxy, id, new JSONObject(), null);
            } else {
                replyError(proxy, id, "METHOD_NOT_ALLOWED");
            }
        } catch (Exception ignored) {
            // id is set only after it passed the UUID check, so errors before that point stay
            // silent.
            if (id != null) replyError(proxy, id, "INVALID_REQUEST");
        }
    }

    /**
     * Forwards one validated page request to the REST API under the captured token and tenant; the
     * reply arrives later through finishRequest.
     */
    public final void handleRequest(String id, JSONObject params, JavaScriptReplyProxy proxy)
            throws JSONException {
        // params may only hold method, path, query and body; any other key rejects the request.
        for (Object key : toMap(params).keySet()) {
            if (!Arrays.asList("method", "path", "query", "body").contains(key)) {
                replyError(proxy, id, "INVALID_REQUEST");
                return;
            }
        }
        if (!(params.opt("method") instanceof String)
                || !(params.opt("path") instanceof String)
                || (params.has("query") && !(params.opt("query") instanceof JSONObject))
                || (params.has("body") && !(params.opt("body") instanceof JSONObject))) {
            replyError(proxy, id, "INVALID_REQUEST");
            return;
        }
        String method = params.getString("method");
        String path = params.getString("path");
        Map query = toMap(params.optJSONObject("query"));
        JSONObject body = params.optJSONObject("body");
        // The body is also capped at 3072 UTF-8 bytes after the method, path, query and body
        // checks.
        if (!InputValidators.isValidEnergyRequest(method, path, query, toMap(body))
                || (body != null
                && body.toString().getBytes(StandardCharsets.UTF_8).length > 3072)) {
            replyError(proxy, id, "INVALID_REQUEST");
            return;
        }
        if (pendingCalls.size() >= MAX_PENDING_REQUESTS) {
            replyError(proxy, id, "GAME_BUSY");
            return;
        }

        // The path is appended to the captured base URL, so the request always goes to the
        // configured API origin.
        HttpUrl baseEndpoint = HttpUrl.parse(baseUrl + path);
        if (baseEndpoint == null) {
            replyError(proxy, id, "INVALID_REQUEST");
            return;
        }
        HttpUrl.Builder url = baseEndpoint.newBuilder();
        if (query != null) {
            for (Object entry : query.entrySet()) {
                Map.Entry item = (Map.Entry) entry;
                // Values are stringified with String.valueOf, so a number 5 becomes "5" and a
                // nested object becomes its JSON text.
                url.addQueryParameter(String.valueOf(item.getKey()),
                        String.valueOf(item.getValue()));
            }
        }
        Request.Builder request = new Request.Builder()
                .url(url.build())
                .header("Authorization", "Bearer " + token)
                .header("tenant-id", String.valueOf(tenantId))
                .header("Accept", "application/json")
                .header("Cache-Control", "no-store");
        // Any method other than GET is sent as a POST carrying the JSON body.
        if ("GET".equals(method)) {
            request.get();
        } else {
            request.post(RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"), body.toString()));
        }

        // Captured so a reply arriving after a navigation or reset is discarded.
        int epochAtSend = epoch;
        Call call = httpClient.newCall(request.build());
        // Registered before enqueue so finishRequest can match the completed Call by identity.
        pendingCalls.put(id, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call failedCall, IOException ex) {
                mainHandler.post(() -> finishRequest(
                        failedCall, epochAtSend, proxy, id, null, "REQUEST_FAILED"));
            }

            @Override
            public void onResponse(Call completedCall, Response response) {
                String replyJson = null;
                String errorCode = "REQUEST_FAILED";
                try (Response httpResponse = response) {
                    if (httpResponse.code() >= 300 && httpResponse.code() < 400) {
                        throw new IOException("Redirect blocked");
                    }
                    if (httpResponse.body() == null) throw new IOException("Empty response");
                    // Same peek trick as the entry lookup, with a 1 MiB cap: 1048577 bytes read
                    // means too large.
                    byte[] bytes = httpResponse.peekBody(1024 * 1024 + 1).bytes();
                    if (bytes.length > 1024 * 1024) throw new IOException("Response too large");
                    JSONObject envelope = new JSONObject(
                            new String(bytes, StandardCharsets.UTF_8));
                    Object code = envelope.opt("code");
                    // The envelope needs an integral numeric code; 0 passes, 1.5 fails because 1.5
                    // differs from 1, and the string "0" fails.
                    if (!(code instanceof Number)
                            || ((Number) code).doubleValue()
                            != ((Number) code).longValue()) {
                        throw new IOException("Invalid envelope");
                    }
                    // Any non-3xx status with a valid envelope counts as ok; the page gets the
                    // HTTP status beside the parsed envelope.
                    JSONObject result = new JSONObject()
                            .put("status", httpResponse.code())
                            .put("body", envelope);
                    replyJson = new JSONObject()
                            .put("v", 1)
                            .put("id", id)
                            .put("ok", true)
                            .put("result", result)
                            .toString();
                    errorCode = null;
                    Log.i("GameHostREST", method + " " + path + " HTTP "
                            + httpResponse.code() + " code " + code);
                } catch (Exception ignored) {
                }
                String finalReplyJson = replyJson;
                String finalErrorCode = errorCode;
                mainHandler.post(() -> finishRequest(
                        completedCall, epochAtSend, proxy, id, finalReplyJson, finalErrorCode));
            }
        });
    }

    /**
     * Runs on the main thread; the identity check skips calls already cancelled by clearAll or
     * replaced, and the entry is removed before the epoch check so the slot is freed either way.
     */
    public final void finishRequest(Call call,
                                    int epochAtSend,
                                    JavaScriptReplyProxy proxy,
                                    String id,
                                    String replyJson,
                                    String code) {
        if (pendingCalls.get(id) != call) return;
        pendingCalls.remove(id);
        if (!isEpochCurrent(epochAtSend)) return;
        if (!isSessionValid()) {
            finish();
            return;
        }
        if (code == null && replyJson != null) {
            proxy.postMessage(replyJson);
        } else {
            // A null code with a null reply still falls back to REQUEST_FAILED.
            sendReply(proxy, id, null, code == null ? "REQUEST_FAILED" : code);
        }
    }

    /**
     * Tears down any earlier socket first, then connects for the current epoch.
     */
    public final void attachReplyProxy(JavaScriptReplyProxy proxy) {
        detachRealtime();
        replyProxy = proxy;
        connectSocket(epoch);
    }

    /**
     * At most one socket exists at a time; the call returns early if one is open, if the proxy is
     * gone or if the page or session is stale.
     */
    public final void connectSocket(int epochAtConnect) {
        if (!isEpochCurrent(epochAtConnect) || !isSessionValid()
                || replyProxy == null || socket != null) return;
        try {
            HttpUrl endpoint = HttpUrl.parse("https://ws.host.example/infra/ws");
            // Sanity checks on the fixed endpoint so the token below is sent only to that exact
            // path with no other credentials or query.
            if (endpoint == null || endpoint.username().length() != 0
                    || endpoint.password().length() != 0
                    || endpoint.querySize() != 0
                    || !"/infra/ws".equals(endpoint.encodedPath())) {
                throw new IllegalArgumentException();
            }
            Request httpRequest = new Request.Builder()
                    .url(endpoint.newBuilder()
                            .addQueryParameter("token", token)
                            .build())
                    .build();
            socket = streamClient.newWebSocket(httpRequest, new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    mainHandler.post(() -> deliverConnected(webSocket, epochAtConnect));
                }

                // A socket opened after being replaced, or for a stale epoch or session, is
                // cancelled instead of started.
                public final void deliverConnected(WebSocket webSocket, int connectEpoch) {
                    if (socket != webSocket || !isEpochCurrent(connectEpoch)
                            || !isSessionValid()) {
                        webSocket.cancel();
                        return;
                    }
                    Log.i("GameHostRealtime", "connected");
                    startHeartbeat(webSocket, connectEpoch);
                }

                @Override
                public void onMessage(WebSocket webSocket, String raw) {
                    // Filtering happens on the socket thread: only messages up to 256 KiB whose
                    // type matches the round-changed event are posted to the main thread.
                    if (raw == null
                            || raw.getBytes(StandardCharsets.UTF_8).length > 256 * 1024) return;
                    try {
                        JSONObject message = new JSONObject(raw);
                        if (!"energy-super-compute-round-changed".equals(
                                message.optString("type", null))) return;
                    } catch (Exception ignored) {
                        return;
                    }
                    mainHandler.post(() ->
                            deliverRoundChanged(webSocket, epochAtConnect, raw));
                }

                public final void deliverRoundChanged(WebSocket webSocket,
                                                      int eventEpoch,
                                                      String raw) {
                    if (socket != webSocket || !isEpochCurrent(eventEpoch)
                            || !isSessionValid() || replyProxy == null) return;
                    try {
                        // The payload is the raw event text, so the page receives it as a JSON
                        // string to parse.
                        replyProxy.postMessage(new JSONObject()
                                .put("v", 1)
                                .put("event", "game.roundChanged")
                                .put("payload", raw)
                                .toString());
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable ex, Response response) {
                    // Failure and close share one path, which clears the socket and schedules a
                    // reconnect.
                    postSocketLost(webSocket, epochAtConnect);
                }

                @Override
                public void onClosed(WebSocket webSocket, int statusCode, String reason) {
                    postSocketLost(webSocket, epochAtConnect);
                }
            });
        } catch (RuntimeException ex) {
            // A failure building the request is treated like a lost socket and retried later.
            scheduleReconnect(epochAtConnect);
        }
    }

    public final void postSocketLost(WebSocket webSocket, int eventEpoch) {
        mainHandler.post(() -> handleSocketLost(webSocket, eventEpoch));
    }

    /**
     * Events from a socket that has already been replaced or detached are ignored.
     */
    public final void handleSocketLost(WebSocket webSocket, int eventEpoch) {
        if (socket != webSocket) return;
        socket = null;
        if (pingTask != null) mainHandler.removeCallbacks(pingTask);
        pingTask = null;
        Log.i("GameHostRealtime", "reconnecting");
        scheduleReconnect(eventEpoch);
    }

    /**
     * Fixed one-second retry with no backoff; replacing the previous task keeps at most one
     * reconnect queued while the page stays subscribed and the session valid.
     */
    public final void scheduleReconnect(int epochAtSchedule) {
        if (!isEpochCurrent(epochAtSchedule) || replyProxy == null || !isSessionValid()) return;
        if (reconnectTask != null) mainHandler.removeCallbacks(reconnectTask);
        reconnectTask = () -> {
            reconnectTask = null;
            connectSocket(epochAtSchedule);
        };
        mainHandler.postDelayed(reconnectTask, 1000);
    }

    public final void startHeartbeat(WebSocket webSocket, int epochAtStart) {
        if (pingTask != null) mainHandler.removeCallbacks(pingTask);
        // The first ping goes out one interval after the connection opens.
        pingTask = () -> sendPing(webSocket, epochAtStart);
        mainHandler.postDelayed(pingTask, PING_INTERVAL_MS);
    }

    public final void sendPing(WebSocket webSocket, int epochAtPing) {
        if (socket != webSocket || !isEpochCurrent(epochAtPing)
                || !isSessionValid()) return;
        // A failed send cancels the socket instead of rescheduling the ping.
        if (!webSocket.send("ping")) {
            webSocket.cancel();
            return;
        }
        // Reposts the same pingTask object so removeCallbacks in detachRealtime and
        // handleSocketLost can still find it.
        mainHandler.postDelayed(pingTask, PING_INTERVAL_MS);
    }

    /**
     * Fields are cleared before the socket is cancelled, so its later callbacks fail the socket
     * identity check and do not reconnect.
     */
    public final void detachRealtime() {
        if (pingTask != null) mainHandler.removeCallbacks(pingTask);
        if (reconnectTask != null) mainHandler.removeCallbacks(reconnectTask);
        pingTask = null;
        reconnectTask = null;
        WebSocket previous = socket;
        socket = null;
        replyProxy = null;
        if (previous != null) previous.cancel();
    }

    /**
     * ready goes false and epoch increases first, so every async callback started earlier fails
     * isEpochCurrent from this point on.
     */
    public final void clearAll() {
        ready = false;
        epoch++;
        detachRealtime();
        for (Object value : pendingCalls.values()) ((Call) value).cancel();
        pendingCalls.clear();
        seenIds.clear();
    }

    /**
     * True only for a ready page whose epoch and login generation still match and whose activity
     * is not finishing or destroyed.
     */
    public final boolean isEpochCurrent(int expectedEpoch) {
        return ready
                && expectedEpoch == epoch && generation == sessionSeq.get() && !isFinishing()
                && !isDestroyed();
    }

    /**
     * Compares the captured token, tenant and base URL with the live session and config; any
     * logout, token change or config change returns false.
     */
    public final boolean isSessionValid() {
        AppSession current = AppSession.getInstance();
        HostConfigStore.NativeHostConfig config = current.getHostConfig();
        return InputValidators.isSafeSingleLine(token)
                && token.equals(current.getAuthToken())
                && generation == sessionSeq.get()
                && config != null
                && tenantId == config.tenantId
                && baseUrl != null
                && baseUrl.equals(InputValidators.matchHttpsOrigin(
                        config.apiBaseUrl, "https://api.host.example/app-api"));
    }

    /**
     * Errors carry the given code with one fixed generic message; failures to build or post the
     * reply are swallowed.
     */
    public final void sendReply(JavaScriptReplyProxy proxy,
                                String id,
                                JSONObject result,
                                String code) {
        try {
            JSONObject reply = new JSONObject()
                    .put("v", 1)
                    .put("id", id)
                    .put("ok", code == null);
            if (code == null) {
                reply.put("result", result);
            } else {
                reply.put("error", new JSONObject()
                        .put("code", code)
                        .put("message", "游戏请求未完成"));
            }
            proxy.postMessage(reply.toString());
        } catch (Exception ignored) {
        }
    }

    public final void replyError(JavaScriptReplyProxy proxy, String id, String code) {
        sendReply(proxy, id, null, code);
    }

    /**
     * After clearAll, ready stays false, so page messages are ignored until a new page start; the
     * WebView is hidden and a centered message takes its space.
     */
    public final void showLoadError() {
        clearAll();
        if (webView != null && webView.getParent() instanceof LinearLayout) {
            LinearLayout parent = (LinearLayout) webView.getParent();
            webView.setVisibility(View.GONE);
            TextView message = new TextView(this);
            message.setText("游戏加载失败，请关闭后重试");
            message.setTextColor(Color.WHITE);
            message.setGravity(Gravity.CENTER);
            parent.addView(message, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies immersive mode whenever the window regains focus.
        if (hasFocus) SystemBarsController.applyImmersiveGame(this);
    }

    @Override
    public void finish() {
        // Clears pending work before finishing, and the zero animation arguments close the game
        // without a transition.
        clearAll();
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        clearAll();
        // Clears the shared reference only if it still points here, so a newer instance is not
        // unregistered.
        if (activeRef.get() == this) activeRef.clear();
        if (webView != null) {
            WebViewCompat.removeWebMessageListener(webView, "GameHost");
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        // Dropping launch and token leaves nothing for a late callback to use.
        launch = null;
        token = null;
        super.onDestroy();
    }

    /**
     * Shallow copy of a JSON object's top-level entries; nested values keep their JSON types, and
     * a null input gives null.
     */
    public static Map toMap(JSONObject object) throws JSONException {
        if (object == null) return null;
        Map result = new HashMap();
        for (Iterator<String> keys = object.keys(); keys.hasNext();) {
            String key = keys.next();
            result.put(key, object.get(key));
        }
        return result;
    }
}
