/*
 * Configures privacy limits for several ad network adapters before ad loading, using one OAID
 * checked up front. init rejects any id that DeviceIdValidator does not accept, then applies core
 * settings and installs one controller each for TouTiao, GDT, KS and Sigmob. Each controller is an
 * anonymous object that captures the OAID. Its capability checks answer false for location, phone
 * state, Android ID, MAC address and app lists, and its identifier getters return null or empty
 * values. Where a network asks for the OAID, the controller returns the captured id. The class
 * keeps no state, and each configure method can also be called alone.
 */
package com.FenroTix.io.appsetup;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATSDK;
import com.anythink.core.api.ATSDKGlobalSetting;
import com.anythink.network.gdt.GDTATCustomController;
import com.anythink.network.gdt.GDTATInitManager;
import com.anythink.network.ks.KSATCustomController;
import com.anythink.network.ks.KSATInitManager;
import com.anythink.network.sigmob.SigmobATInitManager;
import com.anythink.network.toutiao.TTATInitManager;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.kwad.sdk.api.KsCustomController;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.sigmob.windad.WindCustomController;

import java.util.Collections;
import java.util.List;

/** Centralizes ad SDK initialization and privacy defaults. */
public abstract class AdSdkInitializer {

    /** Initialize the supported ad SDKs with the given OAID. */
    public static void init(@NonNull final String oaid) {
        // The check runs before any configure call, so an invalid id throws while every SDK is
        // still untouched.
        if (!DeviceIdValidator.isValidDeviceId(oaid)) {
            throw new IllegalArgumentException("A valid OAID is required before ad SDK initialization");
        }
        // Each call below writes only to its own adapter or to global flags, so init's order is
        // the only sequence applied.
        configureAtSdk();
        configureTouTiao(oaid);
        configureGdt();
        configureKs(oaid);
        configureSigmob(oaid);
    }

    /* ---------- Pangle / TouTiao ---------- */

    public static void configureTouTiao(@NonNull final String oaid) {
        // Every capability check returns false and every device-identifier getter returns null, so
        // the captured OAID is the only identifier this controller offers.
        TTATInitManager.getInstance().setTtCustomController(new TTCustomController() {
            @Override public boolean alist() { return false; }
            @Override public boolean isCanUseLocation() { return false; }
            @Override public String getDevOaid() { return oaid; }
            @Override public boolean isCanUsePhoneState() { return false; }
            @Override public String getDevImei() { return null; }
            @Override public boolean isCanUseWifiState() { return false; }
            @Override public String getMacAddress() { return null; }
            @Override public boolean isCanUseWriteExternal() { return false; }
            @Override public boolean isCanUseAndroidId() { return false; }
            @Override public String getAndroidId() { return null; }
            @Override public boolean isCanUsePermissionRecordAudio() { return false; }
            @Override public boolean isCanUseMessage() { return false; }
        });
    }

    /* ---------- Tencent Ads ---------- */

    public static void configureGdt() {
        // These are static GDT flags and apply process-wide: the privacy strategy is accepted,
        // while reading the device id and Android ID and collecting install status are turned off.
        GlobalSetting.setAgreePrivacyStrategy(true);
        GlobalSetting.setAgreeReadDeviceId(false);
        GlobalSetting.setAgreeReadAndroidId(false);
        GlobalSetting.setEnableCollectAppInstallStatus(false);

        // The controller repeats the same choices through GDT's custom-controller interface.
        GDTATInitManager.getInstance().setGDTATCustomController(new GDTATCustomController() {
            @Override public boolean isCanUseDeviceId() { return false; }
            @Override public boolean getAgreePrivacyStrategy() { return true; }
            @Override public boolean isCanUseAndroidId() { return false; }
            @Override public boolean isCanUseMacAddress() { return false; }
        });
    }

    /* ---------- Kuaishou / KS ---------- */

    public static void configureKs(@NonNull final String oaid) {
        KSATInitManager kuaiShou = KSATInitManager.getInstance();
        // Personalized and programmatic recommendation are switched off before the custom
        // controller is installed.
        kuaiShou.setPersonalRecommend(false);
        kuaiShou.setProgrammaticRecommend(false);

        kuaiShou.setKSATCustomController(new KSATCustomController() {
            @Override public boolean getCanReadICCID() { return false; }
            @Override public boolean getCanReadNearbyWifiList() { return false; }
            @Override public boolean getCanReadMacAddress() { return false; }

            // A new KsCustomController is built on each call, and in it only canUseOaid answers
            // true, paired with getOaid returning the captured id.
            @Override
            public KsCustomController getKsCustomeController() {
                return new KsCustomController() {
                    @Override public boolean canReadLocation() { return false; }
                    @Override public boolean canUseMacAddress() { return false; }
                    @Override public boolean canUsePhoneState() { return false; }
                    @Override public boolean canUseStoragePermission() { return false; }
                    @Override public boolean canUseOaid() { return true; }
                    @Override public boolean canReadInstalledPackages() { return false; }
                    @Override public String getImei() { return null; }
                    // The multi-value getters return an empty array and an empty list rather than
                    // null.
                    @Override public String[] getImeis() { return new String[0]; }
                    @Override public String getAndroidId() { return null; }
                    @Override public List getInstalledPackages() { return Collections.emptyList(); }
                    @Override public String getMacAddress() { return null; }
                    @Override public String getOaid() { return oaid; }
                };
            }
        });
    }

    /* ---------- Sigmob ---------- */

    public static void configureSigmob(@NonNull final String oaid) {
        // For Sigmob only OAID use is allowed; SIM operator, app list, Android ID, phone state and
        // location are all denied and their getters return null or empty.
        SigmobATInitManager.getInstance().setWindCustomController(new WindCustomController() {
            @Override public boolean isCanUseLocation() { return false; }
            @Override public String getDevOaid() { return oaid; }
            @Override public boolean isCanUsePhoneState() { return false; }
            @Override public String getDevImei() { return null; }
            @Override public boolean isCanUseOaid() { return true; }
            @Override public String getAndroidId() { return null; }
            @Override public boolean isCanUseAndroidId() { return false; }
            @Override public String getDevSimOperatorName() { return null; }
            @Override public String getDevSimOperatorCode() { return null; }
            @Override public List getInstallPackageInfoList() { return Collections.emptyList(); }
            @Override public boolean isCanUseSimOperator() { return false; }
            @Override public boolean isCanUseAppList() { return false; }
        });
    }

    /* ---------- Core SDK settings ---------- */

    public static void configureAtSdk() {
        ATSDK.setPersonalizedAdStatus(1);
        // A null location is passed so the core SDK receives no location from the app.
        ATSDK.setLocation(null);
        // These keys name the device fields the core SDK is told not to upload; they are passed
        // exactly as written.
        ATSDK.deniedUploadDeviceInfo(
                "android_id", "gaid", "amazon_id", "bld_serial",
                "s_c", "ip_v4", "ip_v6", "device_minor_data_deny"
        );
        // This turns off device-info gathering in the background and denies use of the
        // running-app-process query.
        ATSDKGlobalSetting.setEnableGetDeviceInfoInBg(false);
        ATSDKGlobalSetting.setDenyApi_getRunningAppProcesses(true);
    }
}
