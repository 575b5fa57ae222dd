/*
 * Stand-in for the uni mini-program SDK (io.dcloud): its global switches.
 */
package io.dcloud.feature.internal.sdk;

import android.content.Context;

public final class SDK {
    /** Whether program screens show the capsule buttons. */
    public static boolean isCapsule = true;
    /** The user's last answer to the privacy consent. */
    public static volatile boolean privacyAgreed;

    private SDK() {
    }

    public static void setAgreePrivacy(Context context, boolean agreed) {
        privacyAgreed = agreed;
    }
}
