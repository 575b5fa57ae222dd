package turbo.ads;

/**
 * Endpoints of the Turbo ad server. They all hang off one base URL, which the system property
 * "turbo.api.base" may point elsewhere. The config URLs take the placement appended.
 */
public abstract class ApiConfig {

    public static String baseUrl = System.getProperty("turbo.api.base", "https://api.host.example/turbo");

    /** SharedPreferences file and key of the cached Fission ratio config. */
    public static String initKey = "turbo_init";

    public static String turnKey = "turn_config";

    public static String getErrorUrl() {
        return baseUrl + "/ad/error";
    }

    public static String getRequestSplashUrl() {
        return baseUrl + "/ad/splash/request";
    }

    public static String getShowSplashUrl() {
        return baseUrl + "/ad/splash/show";
    }

    public static String getSplashUrl() {
        return baseUrl + "/ad/splash/config/";
    }

    public static String getRequestNativeUrl() {
        return baseUrl + "/ad/native/request";
    }

    public static String getShowNativeUrl() {
        return baseUrl + "/ad/native/show";
    }

    public static String getRequestRewardUrl() {
        return baseUrl + "/ad/reward/request";
    }

    public static String getShowRewardUrl() {
        return baseUrl + "/ad/reward/show";
    }

    public static String getRewardV2Url() {
        return baseUrl + "/ad/reward/v2/";
    }

    public static String getInterstitialUrl() {
        return baseUrl + "/ad/reward/config/";
    }

    public static String getFissionRatioUrl(String bzId) {
        return baseUrl + "/ad/fission/ratio/" + bzId;
    }
}
