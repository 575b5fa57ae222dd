/*
 * Stand-in for the mediation SDK's (com.anythink) error value: the host's code and description,
 * and the network's own code and message.
 */
package com.anythink.core.api;

public class AdError {
    protected String code;
    protected String desc;
    protected String platformCode;
    protected String platformMSG;

    public AdError(String code, String desc, String platformCode, String platformMSG) {
        this.code = code;
        this.desc = desc;
        this.platformCode = platformCode;
        this.platformMSG = platformMSG;
    }

    public String getCode() {
        return code;
    }

    public String getPlatformMSG() {
        return platformMSG;
    }

    @Override
    public String toString() {
        return "code:[ " + code + " ]desc:[ " + desc + " ]platformCode:[ " + platformCode
                + " ]platformMSG:[ " + platformMSG + " ]";
    }
}
