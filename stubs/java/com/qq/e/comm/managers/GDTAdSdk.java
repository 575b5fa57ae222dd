/*
 * Stand-in for the Tencent ad SDK (com.qq.e): init with the app id, then start; the start answers
 * on the main thread.
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class GDTAdSdk {
    public static final Handler main = new Handler(Looper.getMainLooper());
    static Context appContext;
    static String appId;
    static boolean started;

    public interface OnStartListener {
        void onStartFailed(Exception e);

        void onStartSuccess();
    }

    public static void initWithoutStart(Context context, String id) {
        appContext = context.getApplicationContext();
        appId = id;
    }

    public static void start(OnStartListener listener) {
        final String starting = appId;
        main.post(() -> {
            // Success here rests only on a non-empty app id, unlike the real SDK, which runs its
            // own setup.
            started = !TextUtils.isEmpty(starting);
            if (started) {
                listener.onStartSuccess();
            } else {
                listener.onStartFailed(new IllegalStateException("initWithoutStart needs an app id"));
            }
        });
    }

    public static boolean isStarted() {
        return started;
    }
}
