/*
 * Stand-in for the mediation SDK's (com.anythink) Tencent privacy controller.
 */
package com.anythink.network.gdt;

public abstract class GDTATCustomController {
    public abstract boolean isCanUseDeviceId();

    public abstract boolean getAgreePrivacyStrategy();

    public abstract boolean isCanUseAndroidId();

    public abstract boolean isCanUseMacAddress();
}
