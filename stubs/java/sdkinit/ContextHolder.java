/*
 * Stand-in for the template SDK's holder of the application context.
 */
package sdkinit;

import android.content.Context;

public final class ContextHolder {
    public static volatile Context context;

    public static void init(Context appContext) {
        context = appContext;
    }
}
