/*
 * Fetches the ad binding for one placement id and reports it on the main thread. buildRequest
 * turns the host config into a GET, fetchBindings enqueues it on a client shared by every
 * instance, and every outcome passes through postResult. A callback receives either the response's
 * data object with a null error, or null with an error whose code names the stage that failed.
 */
package com.FenroTix.io.appsetup;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class AdBindingClient {
    /**
     * Carries a machine-readable code such as NETWORK_ERROR or HTTP_404 plus a user-facing
     * message, and is built only for failures.
     */
    public static final class BindingResult {
        public final String code;
        public final String message;

        public BindingResult(String code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    public interface BindingCallback {
        void onResult(JSONObject binding, BindingResult error);
    }

    /**
     * Static, so all instances share one connection pool; a server that stalls past 4 s to connect
     * or 6 s per read ends in onFailure as NETWORK_ERROR.
     */
    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(4, TimeUnit.SECONDS)
            .readTimeout(6, TimeUnit.SECONDS)
            .writeTimeout(4, TimeUnit.SECONDS)
            .build();

    public final HostConfigStore.NativeHostConfig hostConfig;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AdBindingClient(HostConfigStore.NativeHostConfig hostConfig) {
        this.hostConfig = hostConfig;
    }

    public static Request buildRequest(HostConfigStore.NativeHostConfig hostConfig, String placementId) {
        if (hostConfig == null) {
            throw new IllegalArgumentException("Missing host config");
        }
        HttpUrl baseUrl = HttpUrl.parse(hostConfig.apiBaseUrl);
        if (baseUrl == null) {
            throw new IllegalArgumentException("Invalid API base URL");
        }
        HttpUrl url = baseUrl.newBuilder()
                .addPathSegments("app/ad-placement/bindings")
                .addPathSegment(placementId)
                .build();
        return new Request.Builder()
                .url(url)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .header("Accept", "application/json")
                .header("X-App-Install-Id", hostConfig.installId)
                .header("tenant-id", String.valueOf(hostConfig.tenantId))
                .get()
                .build();
    }

    public final void postResult(BindingCallback callback, JSONObject binding, BindingResult error) {
        // OkHttp runs enqueue callbacks on its own threads, so posting to the main looper lets
        // onResult touch UI directly.
        mainHandler.post(() -> callback.onResult(binding, error));
    }

    public Call fetchBindings(String placementId, BindingCallback callback) {
        Call call = httpClient.newCall(buildRequest(hostConfig, placementId));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call source, IOException exception) {
                postResult(callback, null, new BindingResult("NETWORK_ERROR", "广告配置读取失败"));
            }

            @Override
            public void onResponse(Call source, Response response) {
                try (response) {
                    String body = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        postResult(callback, null, new BindingResult("HTTP_" + response.code(), "广告配置已失效"));
                        return;
                    }
                    JSONObject parsed = JSON.parseObject(body);
                    // fastjson's getIntValue yields 0 for an absent key, so a body with an object
                    // data and no code field is accepted.
                    if (parsed == null || parsed.getIntValue("code") != 0 || !(parsed.get("data") instanceof JSONObject)) {
                        postResult(callback, null, new BindingResult("BINDING_REJECTED", "广告配置已失效"));
                        return;
                    }
                    postResult(callback, parsed.getJSONObject("data"), null);
                } catch (Throwable failure) {
                    postResult(callback, null, new BindingResult("INVALID_RESPONSE", "广告配置响应无效"));
                }
            }
        });
        // Returned so the caller can cancel; OkHttp reports a cancelled call through onFailure,
        // which posts NETWORK_ERROR.
        return call;
    }
}
