/*
 * Adapts a Fission native ad's app details to the mediation framework's app-info type. The
 * constructor copies the values from the ad once, so the getters return that snapshot rather than
 * asking the ad again. The download count comes from the caller, not from the ad.
 */
package fission.adapter;

import com.anythink.core.api.ATAdAppInfo;
import com.zm.fissionsdk.api.interfaces.IFissionNative;

public class FissionAppInfo extends ATAdAppInfo {

    public String publisher;
    public String packageName;
    public String appVersion;
    public String privacyUrl;
    /**
     * The constructor does not assign this field, so getAppSize returns the long default 0 unless
     * a caller sets it.
     */
    public long appSize;
    public String permissionUrl;
    public String appName;
    public String downloadCount;

    public FissionAppInfo(IFissionNative ad, String downCount) {
        this.publisher = ad.getAppName();
        this.packageName = ad.getPackageName();
        this.appVersion = ad.getAppVersion();
        this.privacyUrl = ad.getPrivacyUrl();
        this.permissionUrl = ad.getPermissionUrl();
        this.appName = ad.getAppName();
        this.downloadCount = downCount;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getAppPackageName() {
        return packageName;
    }

    @Override
    public String getAppPermissonUrl() {
        return permissionUrl;
    }

    @Override
    public String getAppPrivacyUrl() {
        return privacyUrl;
    }

    @Override
    public long getAppSize() {
        return appSize;
    }

    @Override
    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public String getDownloadCount() {
        return downloadCount;
    }

    @Override
    public String getPublisher() {
        return publisher;
    }
}
