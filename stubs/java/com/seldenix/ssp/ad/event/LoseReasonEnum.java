/*
 * Stand-in for the SSP SDK's reasons for a lost bid.
 */
package com.seldenix.ssp.ad.event;

public enum LoseReasonEnum {
    LOW_PRICE
}
