/*
 * Stand-in for the mediation SDK's (com.anythink) global switches for device-info gathering.
 */
package com.anythink.core.api;

public class ATSDKGlobalSetting {
    public static boolean enableGetDeviceInfoInBg = true;
    public static boolean denyGetRunningAppProcesses;

    public static void setEnableGetDeviceInfoInBg(boolean enable) {
        enableGetDeviceInfoInBg = enable;
    }

    public static void setDenyApi_getRunningAppProcesses(boolean deny) {
        denyGetRunningAppProcesses = deny;
    }
}
