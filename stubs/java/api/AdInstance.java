/*
 * Stand-in for the SSP SDK's common ad interface.
 */
package api;

import adinfo.AdInfoBean;

public interface AdInstance {
    String getEcpm();

    AdInfoBean getAdInfo();
}
