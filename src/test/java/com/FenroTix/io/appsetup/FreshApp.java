/*
 * Resets, in one static call, the key store provider, the session singleton, the mini-program SDK
 * singleton and the static caches of several setup classes back to their startup values. Tests
 * call reset first, before building any new state, so nothing from an earlier test's Application
 * is seen.
 */
package com.FenroTix.io.appsetup;

import com.FenroTix.io.zysh.AppSession;

import io.dcloud.common.util.BaseInfo;
import io.dcloud.feature.sdk.DCUniMPSDK;

import java.util.Collections;

import host.AndroidKeyStoreProvider;

/**
 * Gives each test the state of a freshly started process: the app's singletons and the
 * mini-program SDK stand-in outlive one test's Application under Robolectric.
 */
public final class FreshApp {
    private FreshApp() {
    }

    public static void reset() {
        AndroidKeyStoreProvider.install();
        AppSession session = AppSession.getInstance();
        session.context = null;
        session.authStore = null;
        session.hostConfigStore = null;
        session.prefs = null;
        // An empty map, not null, so code reading the definitions before any load finds zero
        // entries.
        session.moduleDefinitions = Collections.emptyMap();
        session.uniMpCallbacksRegistered = false;
        session.initPending = false;
        session.initStartedAt = 0;
        session.runningModules.clear();
        session.pendingOpens.clear();
        session.pendingInitCallbacks.clear();
        session.updatingModules.clear();
        DCUniMPSDK sdk = DCUniMPSDK.getInstance();
        sdk.initialized = false;
        sdk.appContext = null;
        sdk.programs.clear();
        sdk.eventCallback = null;
        sdk.closeCallback = null;
        sdk.menuButtonCallback = null;
        BaseInfo.sCurrentAppOriginalAppid = null;
        QshDirectBridge.pendingVerifications.clear();
        QshDirectBridge.verifiedApks.clear();
        TurboInitializer.initialized = false;
        OaidFetcher.cachedOaid = "";
        // The guard is an atomic flag, so it is reset with set rather than reassigned.
        SplashFrequencyStore.recordGuard.set(false);
        GameWebViewActivity.pendingOpen = null;
        GameWebViewActivity.activeRef.clear();
        // Evicting closes pooled connections, so the next test's requests open fresh sockets
        // instead of reusing one to a server an earlier test shut down.
        GameWebViewActivity.httpClient.connectionPool().evictAll();
    }
}
