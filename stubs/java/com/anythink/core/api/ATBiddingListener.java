/*
 * Stand-in for the mediation SDK's (com.anythink) listener of a client-side bid.
 */
package com.anythink.core.api;

public interface ATBiddingListener {
    void onC2SBiddingResultWithCache(ATBiddingResult result, BaseAd baseAd);

    void onC2SBidResult(ATBiddingResult result);
}
