/*
 * Process-wide map from adKey to a weakly held ad; findAd returns null both for an unknown key and
 * for an ad that has been garbage-collected.
 */
package com.seldenix.ssp.ad.core.impl;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告注册表
 */
public final class AdRegistry {

    public final Map<String, WeakReference<AbstractBaseAd>> adMap =
            new ConcurrentHashMap<String, WeakReference<AbstractBaseAd>>();

    public static AdRegistry instance = new AdRegistry();

    public static AdRegistry getInstance() {
        return instance;
    }

    public AbstractBaseAd findAd(String adKey) {
        WeakReference<AbstractBaseAd> ref = adMap.get(adKey);
        return ref != null ? ref.get() : null;
    }
}
