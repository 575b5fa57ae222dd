package com.raldador.templatesdk.re.core;

import android.util.Log;

/** Stand-in for the template SDK's render log: writes to logcat. */
public final class RenderLogger {
    public static void debug(String message) {
        Log.d("TemplateRenderer", message);
    }
}
