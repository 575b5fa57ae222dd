/*
 * Stand-in for the SSP SDK's px to dp conversion (rounded).
 */
package util;

import android.content.Context;

public final class DisplayUtils {
    public static int pxToDp(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
