package turbo.ads;

import com.anythink.core.api.ATDeviceUtils;

/**
 * The app id the Turbo layer was started with and the device id (the OAID) that its reports
 * carry.
 */
public final class DeviceInfo {

    private static final DeviceInfo instance = new DeviceInfo();

    public String appId = "";

    public static DeviceInfo getInstance() {
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public String getDeviceId() {
        return ATDeviceUtils.getOaid();
    }
}
