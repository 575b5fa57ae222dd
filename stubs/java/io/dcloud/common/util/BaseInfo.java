/*
 * Stand-in for the uni mini-program SDK (io.dcloud): the app id of the program shown last.
 */
package io.dcloud.common.util;

public final class BaseInfo {
    public static volatile String sCurrentAppOriginalAppid;

    private BaseInfo() {
    }
}
