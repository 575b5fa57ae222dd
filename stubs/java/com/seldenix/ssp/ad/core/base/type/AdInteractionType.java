package com.seldenix.ssp.ad.core.base.type;

/** Stand-in for the SSP SDK's interaction of an ad. */
public enum AdInteractionType {
    SWIPE, NONE
}
