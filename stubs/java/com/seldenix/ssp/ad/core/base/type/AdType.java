/*
 * Stand-in for the SSP SDK's ad types.
 */
package com.seldenix.ssp.ad.core.base.type;

public enum AdType {
    SPLASH, INTERSTITIAL, NATIVE, NATIVE_SELF_RENDER, REWARD
}
