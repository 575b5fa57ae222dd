/*
 * Holds process-wide ad-ratio configuration for the Fission adapter. fetchConfig first loads the
 * last saved JSON from SharedPreferences into configJson, so getRatio can answer at once. A
 * background thread then downloads a fresh copy, which replaces both configJson and the saved
 * value on success; failures only record errorMessage. getRatio parses the value for a key from
 * whatever configJson holds at call time.
 */
package fission.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import turbo.ads.ApiConfig;
import turbo.ads.HttpUtil;
import turbo.ads.Logger;

public abstract class FissionConfigUtil {
    /**
     * CPU核心数，用于确定线程池大小
     */
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Gives at least five threads: 4 cores give 5 and 8 cores give 8. Core and maximum sizes are
     * equal, and the queue holds 128 tasks.
     */
    public static final int poolSize = Math.max(cpuCount, 5);
    public static double defaultRatio = 1;
    public static ThreadPoolExecutor executor = new ThreadPoolExecutor(poolSize, poolSize, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(128));
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 当前获取的配置
     */
    public static volatile String configJson = "";
    /**
     * 是否有本地缓存
     */
    public static volatile boolean hasCachedConfig = false;
    /**
     * 请求错误信息，成功时为空
     */
    public static volatile String errorMessage ="";

    /**
     * 获取广告比例，解析失败时返回1
     *
     * @param key 配置中的键
     */
    public static double getRatio(String key) {
        // On success the stored value is divided by 100, so {"k":"85"} gives 0.85. Any failure
        // (empty or invalid JSON, a missing key, non-numeric text) returns 1 undivided and sets
        // errorMessage.
        double result;
        try {
            JSONObject object = new JSONObject(configJson);
            result = Double.parseDouble(object.getString(key));
        } catch (Throwable e) {
            errorMessage = "code:100002,message:\u5e7f\u544a\u8bf7\u6c42\u9519\u8bef," + e.getMessage();
            Logger.logMessage("InitFailed------" + errorMessage);
            return 1;
        }
        return result / 100;
    }

    /**
     * 数字id转换为16进制，失败时返回空串
     *
     * @param bzId 数字id
     */
    public static String toHex(String bzId) {
        try {
            // Parses a signed decimal long, so "255" gives "ff" and "-1" gives "ffffffffffffffff".
            // Null, non-numeric or out-of-range input gives "".
            return Long.toHexString(Long.parseLong(bzId));
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * 获取最新比例配置，并将id转换为16进制
     *
     * @param bzId 数字id
     */
    public static String initAndToHex(Context context, String bzId) {
        // The fetch runs asynchronously, so the hex id is returned before any new configuration
        // arrives.
        fetchConfig(context,bzId);
        return toHex(bzId);
    }

    /**
     * @param context 上下文对象，用来获取SP缓存对象
     * @param bzId 用来拼接比例配置的请求地址
     */
    public static void fetchConfig(final Context context, final String bzId) {
        errorMessage = "";
        final SharedPreferences sp = context.getSharedPreferences(ApiConfig.initKey, Context.MODE_PRIVATE);
        // Reading the cache synchronously makes configJson usable before the request finishes.
        // With no cache it stays empty, and getRatio returns 1.
        configJson = sp.getString(ApiConfig.turnKey, "");
        if(!TextUtils.isEmpty(configJson)) {
            // 启动初始化之前，有拉取过配置
            hasCachedConfig = true;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 清除代理设置
                    System.setProperty("http.proxyHost", "");
                    System.setProperty("http.proxyPort", "");
                    System.setProperty("https.proxyHost", "");
                    System.setProperty("https.proxyPort", "");

                    String initUrl = ApiConfig.getFissionRatioUrl(bzId);
                    URL url = new URL(initUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    // Allows 3 s to connect and 5 s to read; a timeout lands in the catch block.
                    connection.setConnectTimeout(3 * 1000);
                    connection.setReadTimeout(5 * 1000);
                    connection.connect();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = connection.getInputStream();
                        String result = HttpUtil.readStream(inputStream);
                        // The in-memory copy is updated first, then saved; commit blocks only this
                        // background thread.
                        configJson = result;

                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString(ApiConfig.turnKey, "" + result);
                        Logger.logMessage("InitFailed  success  ------" + result);
                        editor.commit();
                    } else {
                        // On a non-200 reply, configJson keeps the cached value.
                        errorMessage = "code:" + connection.getResponseCode() + ",message:" + connection.getResponseMessage();
                        Logger.logMessage("InitFailed------" + errorMessage);
                    }
                } catch (Exception e) {
                    errorMessage = "code:100002,message:\u5e7f\u544a\u8bf7\u6c42\u9519\u8bef," + e.getMessage();
                    Logger.logMessage("InitFailed------Exception------" + errorMessage);
                }
            }
        }).start();
    }
}
