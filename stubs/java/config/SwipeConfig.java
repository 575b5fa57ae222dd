/*
 * Stand-in for the template SDK's swipe settings; no member of it is read.
 */
package config;

public class SwipeConfig {
    public static class SwipeConfigValue {
    }
}
