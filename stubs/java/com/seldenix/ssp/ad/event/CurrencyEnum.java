/*
 * Stand-in for the SSP SDK's bid currencies.
 */
package com.seldenix.ssp.ad.event;

public enum CurrencyEnum {
    CNY
}
