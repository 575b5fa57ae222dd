/*
 * Decides whether a device identifier is usable. It normalizes the string, then rejects short
 * values and a fixed list of placeholder values.
 */
package com.FenroTix.io.appsetup;

import java.util.Locale;

public abstract class DeviceIdValidator {

    public static boolean isValidDeviceId(String value) {
        if (value == null) return false;
        // Hyphens are removed before the length check, so a 36-character UUID is counted as 32
        // characters.
        String normalized = value.trim().toLowerCase(Locale.US).replace("-", "");
        return normalized.length() >= 16
            && !"00000000000000000000000000000000".equals(normalized)
            && !"unknown".equals(normalized)
            && !"null".equals(normalized)
            && !"9774d56d682e549c".equals(normalized);
    }

}
