/*
 * Stand-in for the mediation SDK's (com.anythink) download-confirm info that a network hands to
 * the app before a download.
 */
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
