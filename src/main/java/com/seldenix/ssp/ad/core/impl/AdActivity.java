package com.seldenix.ssp.ad.core.impl;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import util.DisplayUtils;

/**
 * 插屏广告页: finds the interstitial by the "uuid" extra (its ad key) in AdRegistry, creates its
 * view at the screen's size and renders it; an unknown or collected ad closes the page.
 */
public class AdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        AbstractBaseAd ad = AdRegistry.getInstance().findAd(getIntent().getStringExtra("uuid"));
        if (!(ad instanceof InterstitialAdImpl)) {
            finish();
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        ad.createAdView(this, DisplayUtils.pxToDp(this, metrics.widthPixels), DisplayUtils.pxToDp(this, metrics.heightPixels));
        ad.loadAndRender(container, this);
    }
}
