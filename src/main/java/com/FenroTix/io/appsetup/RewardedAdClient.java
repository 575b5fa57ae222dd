/*
 * Calls a backend's rewarded-ad attempt endpoints. createAttempt returns a validated request id,
 * and fetchAttempt, complete and reportEvent then address that attempt by id in the URL path.
 * Every request gets its headers from newRequestBuilder and goes through enqueue. enqueue unwraps
 * a {code, msg, data} envelope into either the data object or an ApiError, and deliver posts the
 * result to the main thread. Each callback receives either a result or an ApiError, with the other
 * one null.
 */
package com.FenroTix.io.appsetup;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class RewardedAdClient {
    /**
     * One client is shared by every instance, with 8 s connect, 10 s read and 8 s write timeouts.
     */
    public static final OkHttpClient HTTP_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(8, TimeUnit.SECONDS)
            .build();
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Accepts 1 to 64 characters, each a letter, digit, dot, underscore, colon or hyphen;
     * createAttempt rejects ids that do not match.
     */
    public static final Pattern REQUEST_ID_PATTERN = Pattern.compile("^[A-Za-z0-9._:-]{1,64}$");
    public final HostConfigStore.NativeHostConfig config;
    public final String authToken;
    /**
     * Bound to the main looper; it is used both for delivering results and for scheduling
     * completion retries.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ResultCallback {
        void onResult(Object result, ApiError error);
    }

    public static final class ApiError {
        public final String code;
        public final String message;

        public ApiError(String code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    public static final class AttemptInfo {
        public final String requestId;
        public final String placementCode;
        public final String provider;
        public final String providerPlacementId;
        public final String sceneCode;
        public final String moduleAppId;
        public final String providerExtJson;

        public AttemptInfo(String requestId, String placementCode, String provider, String providerPlacementId, String sceneCode, String moduleAppId, String providerExtJson) {
            this.requestId = requestId;
            this.placementCode = placementCode;
            this.provider = provider;
            this.providerPlacementId = providerPlacementId;
            this.sceneCode = sceneCode;
            this.moduleAppId = moduleAppId;
            this.providerExtJson = providerExtJson;
        }
    }

    public static final class CompleteResult {
        public final String requestId;
        public final String adStatus;
        public final String rewardStatus;
        public final long actualRewardAmount;

        public CompleteResult(String requestId, String adStatus, String rewardStatus, long actualRewardAmount) {
            this.requestId = requestId;
            this.adStatus = adStatus;
            this.rewardStatus = rewardStatus;
            this.actualRewardAmount = actualRewardAmount;
        }
    }

    public RewardedAdClient(HostConfigStore.NativeHostConfig config, String authToken) {
        this.config = config;
        // A null token becomes empty, which makes newRequestBuilder leave out the Authorization
        // header.
        this.authToken = authToken == null ? "" : authToken.trim();
    }

    public void createAttempt(String placementCode, String sceneCode, String moduleAppId, final ResultCallback callback) {
        JSONObject body = new JSONObject();
        body.put("placementCode", placementCode);
        body.put("sceneCode", sceneCode);
        if (moduleAppId != null && !moduleAppId.isEmpty()) body.put("moduleAppId", moduleAppId);
        Request request = newRequestBuilder(config.apiBaseUrl + "/app/rewarded-ad/attempts").post(RequestBody.create(JSON_MEDIA_TYPE, body.toJSONString())).build();
        enqueue(request, (data, error) -> {
            // data is null whenever error is set, so it is only read after the error check.
            JSONObject json = (JSONObject) data;
            if (error != null) {
                callback.onResult(null, error);
                return;
            }
            String requestId = json.getString("requestId");
            String responsePlacementCode = json.getString("placementCode");
            // The create response is accepted only if the id matches the pattern and the server
            // echoes the same placementCode that was sent.
            if (requestId == null || !REQUEST_ID_PATTERN.matcher(requestId).matches() || !placementCode.equals(responsePlacementCode)) {
                callback.onResult(null, new ApiError("INVALID_CREATE_RESPONSE", "广告任务创建响应无效"));
                return;
            }
            callback.onResult(requestId, null);
        });
    }

    public void fetchAttempt(String requestId, final ResultCallback callback) {
        // requestId is appended to the path as given.
        Request request = newRequestBuilder(config.apiBaseUrl + "/app/rewarded-ad/attempts/" + requestId).get().build();
        enqueue(request, (data, error) -> {
            JSONObject json = (JSONObject) data;
            if (error != null) {
                callback.onResult(null, error);
                return;
            }
            // Missing fields come back as null from getString, so only an exception while building
            // the object turns into INVALID_RESOLVE_RESPONSE.
            try {
                callback.onResult(new AttemptInfo(json.getString("requestId"), json.getString("placementCode"), json.getString("provider"), json.getString("providerPlacementId"), json.getString("sceneCode"), json.getString("moduleAppId"), json.getString("providerExtJson")), null);
            } catch (Throwable ignored) {
                callback.onResult(null, new ApiError("INVALID_RESOLVE_RESPONSE", "广告任务响应无效"));
            }
        });
    }

    public void complete(String requestId, String status, String errorCode, String errorMessage, final ResultCallback callback) {
        JSONObject body = new JSONObject();
        body.put("result", status);
        putIfPresent(body, "errorCode", errorCode);
        // truncate turns null into an empty string, and putIfPresent then leaves the key out;
        // longer messages are cut to 255 characters.
        putIfPresent(body, "errorMessage", truncate(errorMessage, 255));
        completeAttempt(requestId, status, body, 1, callback);
    }

    /**
     * The same body object is resent unchanged on every retry.
     */
    public final void completeAttempt(String requestId, String status, JSONObject body, int attempt, final ResultCallback callback) {
        Request request = newRequestBuilder(config.apiBaseUrl + "/app/rewarded-ad/attempts/" + requestId + "/complete").post(RequestBody.create(JSON_MEDIA_TYPE, body.toJSONString())).build();
        enqueue(request, (data, error) -> {
            JSONObject json = (JSONObject) data;
            // A failed "REWARDED" completion is retried up to three attempts, with growing delay.
            if (error != null
                    && "REWARDED".equals(status)
                    && attempt < 3) {
                // The delay grows with the attempt number: after attempt 1 fails it waits 750 ms,
                // after attempt 2 it waits 1500 ms, and a failure of attempt 3 reaches the
                // callback. Any status other than REWARDED fails at once.
                mainHandler.postDelayed(() -> completeAttempt(requestId, status, body, attempt + 1, callback), 750L * attempt);
                return;
            }
            if (error != null) {
                callback.onResult(null, error);
                return;
            }
            CompleteResult result = new CompleteResult(json.getString("requestId"), json.getString("adStatus"), json.getString("rewardStatus"), json.getLongValue("actualRewardAmount"));
            // getLongValue reads a missing amount as 0, so the key's presence is checked on its
            // own; RewardStatusChecker then decides whether the ids, statuses and amount are
            // accepted.
            if (!json.containsKey("actualRewardAmount")
                    || !RewardStatusChecker.isValidReward(requestId, result.requestId, result.adStatus, result.rewardStatus, result.actualRewardAmount)) {
                callback.onResult(null, new ApiError("INVALID_COMPLETE_RESPONSE", "广告完成响应无效"));
                return;
            }
            callback.onResult(result, null);
        });
    }

    public void reportEvent(String requestId, String event, String errorCode, String errorMessage, String creativeId, String networkName) {
        JSONObject body = new JSONObject();
        body.put("event", event);
        putIfPresent(body, "errorCode", errorCode);
        putIfPresent(body, "errorMessage", truncate(errorMessage, 255));
        putIfPresent(body, "creativeId", truncate(creativeId, 128));
        putIfPresent(body, "networkName", truncate(networkName, 128));
        Request request = newRequestBuilder(config.apiBaseUrl + "/app/rewarded-ad/attempts/" + requestId + "/events").post(RequestBody.create(JSON_MEDIA_TYPE, body.toJSONString())).build();
        // The callback ignores the outcome, so event reporting is fire-and-forget and its failures
        // are never surfaced.
        enqueue(request, (data, error) -> {
        });
    }

    public final Request.Builder newRequestBuilder(String url) {
        // Every call carries the install id and the tenant id as a string.
        Request.Builder builder = new Request.Builder().url(url).header("Accept", "application/json").header("Content-Type", "application/json;charset=UTF-8").header("X-App-Install-Id", config.installId).header("tenant-id", String.valueOf(config.tenantId));
        if (!authToken.isEmpty()) builder.header("Authorization", "Bearer " + authToken);
        return builder;
    }

    public final void enqueue(Request request, final ResultCallback callback) {
        HTTP_CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ignored) {
                // Connection and timeout failures all collapse into NETWORK_ERROR, and the
                // exception is dropped.
                deliver(callback, null, new ApiError("NETWORK_ERROR", "网络请求失败，请稍后重试"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, including the early
                // returns.
                try (Response current = response) {
                    String text = current.body() == null ? "" : current.body().string();
                    if (!current.isSuccessful()) {
                        // The status code becomes part of the error code, for example 503 gives
                        // HTTP_503; the body text is ignored.
                        deliver(callback, null, new ApiError("HTTP_" + current.code(), "服务暂不可用，请稍后重试"));
                        return;
                    }
                    JSONObject body = JSON.parseObject(text);
                    // getIntValue reads a missing code as 0, so the check fails only on a non-zero
                    // code, a null parse or a data value that is not an object.
                    if (body == null || body.getIntValue("code") != 0 || !(body.get("data") instanceof JSONObject)) {
                        // The server's msg is cut to 255 characters; if it is missing or empty, a
                        // generic message is used instead.
                        String message = body == null ? "服务响应无效" : truncateMessage(body.getString("msg"), 255);
                        deliver(callback, null, new ApiError("API_REJECTED", message == null || message.isEmpty() ? "服务请求失败" : message));
                        return;
                    }
                    deliver(callback, body.getJSONObject("data"), null);
                } catch (Throwable ignored) {
                    deliver(callback, null, new ApiError("INVALID_API_RESPONSE", "服务响应无效"));
                }
            }
        });
    }

    // Results are always handed to the callback on the main thread.
    public final void deliver(final ResultCallback callback, final Object result, final ApiError error) {
        // OkHttp calls its Callback on its own threads, so this post is what moves each result to
        // the main thread.
        mainHandler.post(() -> callback.onResult(result, error));
    }

    public static String truncate(String value, int maxLength) {
        if (value == null) return "";
        // Cuts by UTF-16 units, so a 300-character message keeps its first 255 characters.
        return value.length() <= maxLength ? value : value.substring(0, maxLength);
    }

    public static String truncateMessage(String value, int maxLength) {
        return truncate(value, maxLength);
    }

    public static void putIfPresent(JSONObject body, String name, String value) {
        // Empty strings count as absent, so the key is omitted from the body.
        if (value != null && !value.isEmpty()) body.put(name, value);
    }
}
