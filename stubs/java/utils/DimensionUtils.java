/*
 * Stand-in for the template SDK's dp to px conversion (rounded).
 */
package utils;

import android.content.Context;

public final class DimensionUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
