/*
 * Stand-in for the SSP SDK's ad networks in a bid.
 */
package com.seldenix.ssp.ad.event;

public enum AdnTypeEnum {
    OTHER_ADN
}
