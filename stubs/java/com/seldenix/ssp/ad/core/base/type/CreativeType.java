package com.seldenix.ssp.ad.core.base.type;

/** Stand-in for the SSP SDK's creative types of an ad. */
public enum CreativeType {
    VIDEO, ONE_IMAGE, GROUP_IMAGE
}
