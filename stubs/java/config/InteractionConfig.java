/*
 * Stand-in for the template SDK's interaction settings; no member of it is read.
 */
package config;

public class InteractionConfig {
    public static class InteractionConfigValue {
    }
}
