package com.seldenix.ssp.ad.core.impl;

/**
 * AdActivity under its own manifest entry for landscape ads on Android 8.0, where a translucent page may not fix its orientation.
 */
public class AdOreoLandscapeActivity extends AdActivity {
}
