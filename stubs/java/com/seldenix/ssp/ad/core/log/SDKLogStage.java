package com.seldenix.ssp.ad.core.log;

/** Stand-in for the SSP SDK's log stages. */
public enum SDKLogStage {
    YTAdAdSkipAdStage
}
