/*
 * Stand-in for the Sigmob SDK's privacy controller: what the SDK may read, and the identifiers the
 * app hands in itself.
 */
package com.sigmob.windad;

import java.util.List;

public abstract class WindCustomController {
    public abstract boolean isCanUseLocation();

    public abstract String getDevOaid();

    public abstract boolean isCanUsePhoneState();

    public abstract String getDevImei();

    public abstract boolean isCanUseOaid();

    public abstract String getAndroidId();

    public abstract boolean isCanUseAndroidId();

    public abstract String getDevSimOperatorName();

    public abstract String getDevSimOperatorCode();

    public abstract List getInstallPackageInfoList();

    public abstract boolean isCanUseSimOperator();

    public abstract boolean isCanUseAppList();
}
