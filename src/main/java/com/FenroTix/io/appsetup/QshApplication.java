package com.FenroTix.io.appsetup;

import android.app.Application;
import android.content.Context;

import com.FenroTix.io.zysh.AppSession;

/**
 * The app's Application. Every process sets the instance, the capsule callbacks and the activity
 * tracker; the mini-program host is pre-initialised and the OAID warmed once consent was given.
 */
public class QshApplication extends Application {
    private static volatile QshApplication instance;

    /** Null before the Application was created. */
    public static QshApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        QshApplication application = instance;
        return application == null ? null : application.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CapsuleActivityCallbacks.register(this);
        AdContext.register(this);
        AppSession.getInstance().preloadUniMP(this);
        OaidFetcher.prefetch(this);
    }
}
