/*
 * Stand-in for the template SDK's feature switch: one flag.
 */
package sdkinit;

public final class FeatureSwitch {
    public static volatile boolean enabled;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }
}
