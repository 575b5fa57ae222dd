/*
 * Stand-in for the mediation SDK's (com.anythink) device helper: the OAID is the one the app hands
 * to the networks through its custom controllers.
 */
package com.anythink.core.api;

import com.anythink.network.toutiao.TTATInitManager;
import com.bytedance.sdk.openadsdk.TTCustomController;

public class ATDeviceUtils {
    public static String getOaid() {
        TTCustomController controller = TTATInitManager.getInstance().getTtCustomController();
        String oaid = controller == null ? null : controller.getDevOaid();
        return oaid == null ? "" : oaid;
    }
}
