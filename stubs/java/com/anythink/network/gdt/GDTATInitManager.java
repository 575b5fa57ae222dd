/*
 * Stand-in for the mediation SDK's (com.anythink) Tencent init manager: holds the app's privacy
 * controller for the network.
 */
package com.anythink.network.gdt;

public class GDTATInitManager {
    static final GDTATInitManager instance = new GDTATInitManager();
    GDTATCustomController customController;

    public static GDTATInitManager getInstance() {
        return instance;
    }

    public void setGDTATCustomController(GDTATCustomController controller) {
        customController = controller;
    }
}
