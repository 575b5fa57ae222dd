/*
 * Builds the splash-ad placement resolve URL from a caller-supplied base URL, environment and
 * version code. The app key, platform, ad type and scene are fixed query values.
 */
package com.FenroTix.io.appsetup;

import okhttp3.HttpUrl;

public abstract class AdResolveUrlBuilder {
    public static HttpUrl buildResolveUrl(String apiBaseUrl, String environment, int versionCode) {
        if (!"TEST".equals(environment) && !"PRODUCTION".equals(environment)) {
            throw new IllegalArgumentException("Unsupported ad environment");
        }
        HttpUrl baseUrl = HttpUrl.parse(apiBaseUrl);
        // HttpUrl.parse returns null for text it cannot read as an http or https URL. A version
        // code of zero or below is rejected as well.
        if (baseUrl == null || versionCode <= 0) {
            throw new IllegalArgumentException("Invalid host config");
        }
        return baseUrl.newBuilder()
            .addPathSegments("app/ad-placement/resolve")
            .addQueryParameter("appKey", "tqs-elec")
            .addQueryParameter("platform", "ANDROID")
            .addQueryParameter("adType", "SPLASH")
            .addQueryParameter("sceneCode", "APP_COLD_START")
            .addQueryParameter("environment", environment)
            .addQueryParameter("versionCode", String.valueOf(versionCode))
            .build();
    }
}
