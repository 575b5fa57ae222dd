/*
 * Stand-in for the mediation SDK's (com.anythink) Sigmob init manager: holds the app's privacy
 * controller for the network.
 */
package com.anythink.network.sigmob;

import com.sigmob.windad.WindCustomController;

public class SigmobATInitManager {
    static final SigmobATInitManager instance = new SigmobATInitManager();
    WindCustomController windCustomController;

    public static SigmobATInitManager getInstance() {
        return instance;
    }

    public void setWindCustomController(WindCustomController controller) {
        windCustomController = controller;
    }
}
