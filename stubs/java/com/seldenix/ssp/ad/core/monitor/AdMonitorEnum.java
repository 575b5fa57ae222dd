package com.seldenix.ssp.ad.core.monitor;

/** Stand-in for the SSP SDK's monitor events. */
public enum AdMonitorEnum {
    LE_VIDEO_SKIP
}
