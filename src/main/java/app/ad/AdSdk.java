/*
 * Keeps process-wide ad settings in a singleton that holds a weak Application reference and an
 * event handler, plus a static default timeout of 500. init needs a non-null Application: it
 * stores the app, turns FeatureSwitch off and hands the application context to ContextHolder.
 */
package app.ad;

import android.app.Application;

import java.lang.ref.WeakReference;

import sdkinit.ContextHolder;
import sdkinit.FeatureSwitch;

public class AdSdk {

    public static final AdSdk INSTANCE = new AdSdk();
    public static int defaultTimeout = 500;

    public WeakReference appRef;
    public EventHandler eventHandler;

    public static Application getApplication() {
        // Null when no application was set or the weak reference has been cleared.
        return INSTANCE.appRef == null ? null : (Application) INSTANCE.appRef.get();
    }

    public static int getDefaultTimeout() {
        return defaultTimeout;
    }

    public static EventHandler getEventHandler() {
        return INSTANCE.eventHandler;
    }

    public static AdFactory createFactory() {
        // Each call returns a new factory.
        return new com.raldador.templatesdk.ad.impl.TemplateAdFactory();
    }

    public static void setApplication(Application app) {
        INSTANCE.appRef = new WeakReference(app);
    }

    public static void setEnvironment(int environment) {
        // The integer is mapped through Environment.fromCode and stored in the shared SdkConfig.
        adcore.SdkConfig.get().environment = com.raldador.templatesdk.env.Environment.fromCode(environment);
    }

    public static void init(Application application) {
        if (application == null) {
            return;
        }
        setApplication(application);
        FeatureSwitch.setEnabled(false);
        ContextHolder.init(application.getApplicationContext());
    }

    public static void setDefaultTimeout(int milliseconds) {
        defaultTimeout = milliseconds;
    }

    public static void setEventHandler(EventHandler eventHandler) {
        INSTANCE.eventHandler = eventHandler;
    }
}
