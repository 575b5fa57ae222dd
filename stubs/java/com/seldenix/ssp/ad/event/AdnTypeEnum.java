package com.seldenix.ssp.ad.event;

/** Stand-in for the SSP SDK's ad networks in a bid. */
public enum AdnTypeEnum {
    OTHER_ADN
}
