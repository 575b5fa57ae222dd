/*
 * Stand-in for the template SDK's settings: the server environment.
 */
package adcore;

import com.raldador.templatesdk.env.Environment;

public final class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    public volatile Environment environment = Environment.PRODUCTION;

    public static SdkConfig get() {
        return INSTANCE;
    }
}
