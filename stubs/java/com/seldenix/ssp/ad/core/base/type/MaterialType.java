package com.seldenix.ssp.ad.core.base.type;

/** Stand-in for the SSP SDK's material types of a native ad. */
public enum MaterialType {
    UNKNOW, VIDEO, SINGLE_IMG, GROUP_IMG
}
