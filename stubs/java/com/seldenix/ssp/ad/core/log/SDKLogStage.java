/*
 * Stand-in for the SSP SDK's log stages.
 */
package com.seldenix.ssp.ad.core.log;

public enum SDKLogStage {
    YTAdAdSkipAdStage
}
