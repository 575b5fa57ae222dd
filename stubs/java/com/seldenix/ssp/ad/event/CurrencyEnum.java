package com.seldenix.ssp.ad.event;

/** Stand-in for the SSP SDK's bid currencies. */
public enum CurrencyEnum {
    CNY
}
