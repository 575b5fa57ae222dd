package api;

import adinfo.AdInfoBean;

/** Stand-in for the SSP SDK's common ad interface. */
public interface AdInstance {
    String getEcpm();

    AdInfoBean getAdInfo();
}
