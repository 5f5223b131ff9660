// Stand-in of the ad SDK (not rebuilt: no network, no server); see README.
package com.facebook.ads;

/**
 * A banner's height in dp; banners fill the width.
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
