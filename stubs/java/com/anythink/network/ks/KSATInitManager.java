/*
 * Stand-in for the mediation SDK's (com.anythink) Kuaishou init manager: holds the recommendation
 * switches and the app's privacy controller for the network.
 */
package com.anythink.network.ks;

public class KSATInitManager {
    static final KSATInitManager instance = new KSATInitManager();
    boolean personalRecommend = true;
    boolean programmaticRecommend = true;
    KSATCustomController customController;

    public static KSATInitManager getInstance() {
        return instance;
    }

    public void setPersonalRecommend(boolean enable) {
        personalRecommend = enable;
    }

    public void setProgrammaticRecommend(boolean enable) {
        programmaticRecommend = enable;
    }

    public void setKSATCustomController(KSATCustomController controller) {
        customController = controller;
    }
}
