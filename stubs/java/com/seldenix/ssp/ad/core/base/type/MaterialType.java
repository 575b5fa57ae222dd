/*
 * Stand-in for the SSP SDK's material types of a native ad.
 */
package com.seldenix.ssp.ad.core.base.type;

public enum MaterialType {
    UNKNOW, VIDEO, SINGLE_IMG, GROUP_IMG
}
