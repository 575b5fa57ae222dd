package com.seldenix.ssp.ad.core.impl;

/**
 * AdActivity under its own manifest entry: on Android 8.0 a translucent page may not fix its orientation.
 */
public class AdOreoActivity extends AdActivity {
}
