/*
 * Stand-in for the SSP SDK's creative types of an ad.
 */
package com.seldenix.ssp.ad.core.base.type;

public enum CreativeType {
    VIDEO, ONE_IMAGE, GROUP_IMAGE
}
