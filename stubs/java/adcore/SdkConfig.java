package adcore;

import com.raldador.templatesdk.env.Environment;

/** Stand-in for the template SDK's settings: the server environment. */
public final class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    public volatile Environment environment = Environment.PRODUCTION;

    public static SdkConfig get() {
        return INSTANCE;
    }
}
