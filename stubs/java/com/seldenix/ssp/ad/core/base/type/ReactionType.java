package com.seldenix.ssp.ad.core.base.type;

/** Stand-in for the SSP SDK's reaction types of a native ad. */
public enum ReactionType {
    UNKNOW
}
