/*
 * Stand-in for the Qualarel ad SDK's decoration of an ad view, released with the ad.
 */
package s8;

public interface AdDecorator {
    void destroy();
}
