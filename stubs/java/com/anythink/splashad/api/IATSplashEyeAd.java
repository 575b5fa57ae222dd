/*
 * Stand-in for the mediation SDK's (com.anythink) splash "eye" ad (the small ad left after a
 * splash); no network here makes one.
 */
package com.anythink.splashad.api;

public interface IATSplashEyeAd {
}
