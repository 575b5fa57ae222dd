/*
 * Stand-in for the Qualarel ad SDK's bid request entity: the ad space types.
 */
package com.zenvero.qualarel.entity;

public class BidRequestEntity {
    public enum SpaceScene {
        splash("splash"), interstitial("interstitial"), incentive("incentive"), feeds("feeds");

        public final String value;

        SpaceScene(String value) {
            this.value = value;
        }
    }
}
