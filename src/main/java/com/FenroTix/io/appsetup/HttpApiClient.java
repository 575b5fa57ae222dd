/*
 * Sends one GET to a resolve URL built from the host config, environment and version code, and
 * hands the outcome to a callback on the main thread. fetch builds the request with buildRequest,
 * enqueues it on the shared client and returns the Call at once. A network failure, a non-2xx
 * status, an unparsable body, a nonzero code or non-object data each becomes an ApiError.
 * Otherwise the data object is passed with a null error.
 */
package com.FenroTix.io.appsetup;

import android.os.Handler;
import android.os.Looper;

import com.FenroTix.io.appsetup.HostConfigStore.NativeHostConfig;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class HttpApiClient
{
    public interface ResultCallback
    {
        /**
         * In every path of fetch, exactly one of data and error is non-null.
         */
        void onResult(JSONObject data, ApiError error);
    }

    public static final class ApiError
    {
        public final String code;

        public ApiError(String code)
        {
            this.code = code;
        }
    }

    /**
     * Static, so all instances share one connection pool; connect, read and write each time out
     * after 1200 ms.
     */
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(1200, TimeUnit.MILLISECONDS)
            .readTimeout(1200, TimeUnit.MILLISECONDS)
            .writeTimeout(1200, TimeUnit.MILLISECONDS)
            .build();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final NativeHostConfig hostConfig;

    public HttpApiClient(NativeHostConfig hostConfig)
    {
        this.hostConfig = hostConfig;
    }

    public Call fetch(String environment, int versionCode, ResultCallback callback)
    {
        Request request = buildRequest(hostConfig, environment, versionCode);
        Call call = client.newCall(request);
        call.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException exception)
            {
                // Also runs when the returned Call is cancelled, so a cancelled fetch still
                // reports NETWORK_ERROR.
                deliver(callback, null, new ApiError("NETWORK_ERROR"));
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                // try-with-resources closes the response on every path, including the early
                // returns.
                try (response)
                {
                    String body = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful())
                    {
                        deliver(callback, null, new ApiError("HTTP_" + response.code()));
                        return;
                    }

                    JSONObject root = JSON.parseObject(body);
                    // getIntValue treats a missing code as 0, so {"data":{}} is accepted while
                    // {"code":0,"data":[]} is not.
                    if (root == null || root.getIntValue("code") != 0 || !(root.get("data") instanceof JSONObject))
                    {
                        deliver(callback, null, new ApiError("INVALID_RESPONSE"));
                        return;
                    }
                    deliver(callback, root.getJSONObject("data"), null);
                }
                catch (Throwable ex)
                {
                    deliver(callback, null, new ApiError("INVALID_RESPONSE"));
                }
            }
        });
        return call;
    }

    public static Request buildRequest(NativeHostConfig hostConfig, String environment, int versionCode)
    {
        if (hostConfig == null)
        {
            // Thrown synchronously, so fetch with a null config fails before any call is enqueued.
            throw new IllegalArgumentException("Missing host config");
        }
        return new Request.Builder()
            .url(AdResolveUrlBuilder.buildResolveUrl(hostConfig.apiBaseUrl, environment, versionCode))
            .cacheControl(CacheControl.FORCE_NETWORK)
            .header("Accept", "application/json")
            .header("X-App-Install-Id", hostConfig.installId)
            .header("tenant-id", String.valueOf(hostConfig.tenantId))
            .get()
            .build();
    }

    // Callbacks are always delivered on the main thread.
    public final void deliver(ResultCallback callback, JSONObject data, ApiError error)
    {
        // The callback is dereferenced only inside the posted lambda, so a null callback fails
        // later on the main thread.
        mainHandler.post(() -> callback.onResult(data, error));
    }
}
