package turbo.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The Turbo layer's counters and user fields, kept in one SharedPreferences file. Before init the
 * getters answer their defaults and the setters do nothing.
 */
public abstract class PrefsUtil {

    private static final String FILE = "turbo_ads";

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs == null ? defaultValue : prefs.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        if (prefs != null) prefs.edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        if (prefs != null) prefs.edit().putString(key, value).apply();
    }
}
