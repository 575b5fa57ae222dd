/*
 * Stand-in for the SSP SDK's reaction types of a native ad.
 */
package com.seldenix.ssp.ad.core.base.type;

public enum ReactionType {
    UNKNOW
}
