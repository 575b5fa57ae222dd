/*
 * Stand-in for the mediation SDK's (com.anythink) Pangle init manager: holds the app's privacy
 * controller for the network.
 */
package com.anythink.network.toutiao;

import com.bytedance.sdk.openadsdk.TTCustomController;

public class TTATInitManager {
    static final TTATInitManager instance = new TTATInitManager();
    TTCustomController ttCustomController;

    public static TTATInitManager getInstance() {
        return instance;
    }

    public void setTtCustomController(TTCustomController controller) {
        ttCustomController = controller;
    }

    public TTCustomController getTtCustomController() {
        return ttCustomController;
    }
}
