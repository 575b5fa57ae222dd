/*
 * Stand-in for the mediation SDK's (com.anythink) base of an ad object an adapter hands back with
 * its load (a native ad).
 */
package com.anythink.core.api;

public abstract class BaseAd {
}
