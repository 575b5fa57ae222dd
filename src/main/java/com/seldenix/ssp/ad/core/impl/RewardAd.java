package com.seldenix.ssp.ad.core.impl;

import adcore.AdContext;

import api.AdParams;

/**
 * 激励广告: a loaded reward ad, with the common ad API (eCPM, ad info, bid results); errors go to
 * the ad context.
 */
public final class RewardAd extends AbstractBaseAd {

    public RewardAd(AdContext adContext, AdParams adParams) {
        super(adContext, adParams);
        adContext.ownerAd = this;
    }

    @Override
    public void reportError(int errorCode, String message) {
        adContext.onShowError(errorCode, message);
    }
}
