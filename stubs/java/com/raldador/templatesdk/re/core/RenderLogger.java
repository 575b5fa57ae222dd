/*
 * Stand-in for the template SDK's render log: writes to logcat.
 */
package com.raldador.templatesdk.re.core;

import android.util.Log;

public final class RenderLogger {
    public static void debug(String message) {
        Log.d("TemplateRenderer", message);
    }
}
