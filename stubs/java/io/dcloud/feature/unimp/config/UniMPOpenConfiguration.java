/*
 * Stand-in for the uni mini-program SDK (io.dcloud): where an opened program starts and the data
 * it is given.
 */
package io.dcloud.feature.unimp.config;

import org.json.JSONObject;

public class UniMPOpenConfiguration {
    public String path;
    public JSONObject extraData = new JSONObject();
}
