/*
 * Stand-in for the SSP SDK's landing kinds of an ad.
 */
package com.seldenix.ssp.ad.core.base.type;

public enum AdLdpType {
    APP_DOWNLOAD, DEEP_LINK
}
