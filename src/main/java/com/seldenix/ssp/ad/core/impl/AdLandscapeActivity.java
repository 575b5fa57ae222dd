package com.seldenix.ssp.ad.core.impl;

/**
 * AdActivity under its own manifest entry: fixed to landscape.
 */
public class AdLandscapeActivity extends AdActivity {
}
