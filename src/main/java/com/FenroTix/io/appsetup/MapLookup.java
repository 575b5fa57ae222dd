/*
 * Trims the key and looks it up in the map. A null or blank key returns the default, and a null
 * map returns null.
 */
package com.FenroTix.io.appsetup;

import androidx.annotation.Nullable;

import java.util.Map;

/** Looks up a trimmed key in a map, falling back to a default for blank keys. */
public abstract class MapLookup {

    @Nullable
    public static String lookupOrDefault(@Nullable final String key,
                                         @Nullable final String defaultValue,
                                         @Nullable final Map values) {
        final String normalized = key == null ? "" : key.trim();
        if (normalized.isEmpty()) {
            return defaultValue;
        }
        // A key of "  a " is looked up as "a". A missing key gives null, not the default, and a
        // non-String value throws ClassCastException.
        return values == null ? null : (String) values.get(normalized);
    }
}
