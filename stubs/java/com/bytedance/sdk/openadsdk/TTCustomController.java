/*
 * Stand-in for the Pangle SDK's (com.bytedance) privacy controller: what the SDK may read, and the
 * identifiers the app hands in itself.
 */
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public abstract boolean alist();

    public abstract boolean isCanUseLocation();

    public abstract String getDevOaid();

    public abstract boolean isCanUsePhoneState();

    public abstract String getDevImei();

    public abstract boolean isCanUseWifiState();

    public abstract String getMacAddress();

    public abstract boolean isCanUseWriteExternal();

    public abstract boolean isCanUseAndroidId();

    public abstract String getAndroidId();

    public abstract boolean isCanUsePermissionRecordAudio();

    public abstract boolean isCanUseMessage();
}
