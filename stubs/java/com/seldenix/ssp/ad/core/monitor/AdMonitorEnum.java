/*
 * Stand-in for the SSP SDK's monitor events.
 */
package com.seldenix.ssp.ad.core.monitor;

public enum AdMonitorEnum {
    LE_VIDEO_SKIP
}
