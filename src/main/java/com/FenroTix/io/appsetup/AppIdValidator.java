/*
 * Reports true for every value, null included, except that one literal.
 */
package com.FenroTix.io.appsetup;

public abstract class AppIdValidator {
    public static boolean isNotPlaceholder(String appId) {
        return !"__UNI__XXXXXXX".equals(appId);
    }
}
