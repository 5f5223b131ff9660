// Stand-in of the ad SDK (not rebuilt: no network, no server); see README.
package com.facebook.ads.internal.s.d;

/**
 * Subtypes of logged error events.
 */
public class b {
    /** An interstitial load while one is showing. */
    public static final int f = 1;
    /** An interstitial show without a controller. */
    public static final int g = 2;
}
