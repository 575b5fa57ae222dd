/*
 * Stand-in for the SSP SDK's device facts: the screen width in px.
 */
package com.seldenix.ssp.ad.core.internal;

public final class SDKDeviceInfoManager {
    private static final SDKDeviceInfoManager INSTANCE = new SDKDeviceInfoManager();

    public static SDKDeviceInfoManager getInstance() {
        return INSTANCE;
    }

    public int getScreenWidth() {
        return AppContextHolder.getInstance().getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
