/*
 * Writes the given display-cutout mode into a window's layout params; the change takes effect only
 * once the caller applies those params to the window.
 */
package com.FenroTix.io.appsetup;

import android.view.WindowManager;

public abstract class WindowCutoutUtil {

    public static void setCutoutMode(WindowManager.LayoutParams lp, int mode) {
        lp.layoutInDisplayCutoutMode = mode;
    }
}
