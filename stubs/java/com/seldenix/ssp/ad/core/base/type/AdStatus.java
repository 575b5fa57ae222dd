package com.seldenix.ssp.ad.core.base.type;

/** Stand-in for the SSP SDK's show states of an ad. */
public enum AdStatus {
    WILL_SHOW, SHOWING, RENDER_FAIL, DESTROYED
}
