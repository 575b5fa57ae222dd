/*
 * Returns its boolean argument unchanged and has no other effect.
 */
package com.FenroTix.io.appsetup;

/** Returns the given boolean unchanged. */
public abstract class BooleanIdentity {

    public static boolean identity(final boolean value) {
        return value;
    }
}
