/*
 * Stand-in for the Tencent ad SDK's (com.qq.e) process-wide privacy flags.
 */
package com.qq.e.comm.managers.setting;

/**
 * Only stored here; the real SDK checks them before collecting device data.
 */
public class GlobalSetting {
    public static boolean agreePrivacyStrategy;
    public static boolean agreeReadDeviceId = true;
    public static boolean agreeReadAndroidId = true;
    public static boolean enableCollectAppInstallStatus = true;

    public static void setAgreePrivacyStrategy(boolean agree) {
        agreePrivacyStrategy = agree;
    }

    public static void setAgreeReadDeviceId(boolean agree) {
        agreeReadDeviceId = agree;
    }

    public static void setAgreeReadAndroidId(boolean agree) {
        agreeReadAndroidId = agree;
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        enableCollectAppInstallStatus = enable;
    }
}
