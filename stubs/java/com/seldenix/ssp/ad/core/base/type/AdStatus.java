/*
 * Stand-in for the SSP SDK's show states of an ad.
 */
package com.seldenix.ssp.ad.core.base.type;

public enum AdStatus {
    WILL_SHOW, SHOWING, RENDER_FAIL, DESTROYED
}
