/*
 * Stand-in for the uni mini-program SDK (io.dcloud): the package file to release.
 */
package io.dcloud.feature.unimp.config;

public class UniMPReleaseConfiguration {
    public String wgtPath;
}
