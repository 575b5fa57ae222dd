/*
 * Supplies the fixed splash configuration and product id used for a static deployment.
 * isStaticDeployment returns true, so staticConfig builds a static SplashPlacement and
 * resolveProductId returns its constant rather than the remote id.
 */
package com.FenroTix.io.appsetup;

public abstract class StaticDeployment {

    public static boolean isStaticDeployment() {
        return true;
    }

    public static SplashPlacement staticConfig() {
        if (!isStaticDeployment()) {
            return SplashPlacement.failure("NOT_STATIC_DEPLOYMENT");
        }
        return SplashPlacement.createStatic("YOUR_TURBO_APP_ID", "YOUR_SPLASH_PLACEMENT_ID");
    }

    public static String resolveProductId(String remoteProductId) {
        return isStaticDeployment()
            ? "48767201"
            : remoteProductId;
    }

}
