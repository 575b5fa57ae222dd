/*
 * Stand-in for the mediation SDK's (com.anythink) error table: builds the AdError of a host code
 * with the network's code and message.
 */
package com.anythink.core.api;

public class ErrorCode {
    public static final String noADError = "4001";
    public static final String networkError = "4002";
    public static final String adapterNotExistError = "4003";

    public static AdError getErrorCode(String code, String platformCode, String platformMsg) {
        return new AdError(code, describe(code), platformCode, platformMsg);
    }

    static String describe(String code) {
        switch (code) {
            case noADError: return "No fill, the network returned no ad.";
            case networkError: return "The ad network failed to load.";
            case adapterNotExistError: return "The adapter of the placement cannot be created.";
            case "4006": return "The ad failed to show.";
            default: return "";
        }
    }
}
