/*
 * Stand-in for the SSP SDK's interaction of an ad.
 */
package com.seldenix.ssp.ad.core.base.type;

public enum AdInteractionType {
    SWIPE, NONE
}
