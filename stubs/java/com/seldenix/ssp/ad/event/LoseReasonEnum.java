package com.seldenix.ssp.ad.event;

/** Stand-in for the SSP SDK's reasons for a lost bid. */
public enum LoseReasonEnum {
    LOW_PRICE
}
