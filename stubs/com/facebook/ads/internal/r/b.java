// Stand-in of the ad SDK (not rebuilt: no network, no server); see README.
package com.facebook.ads.internal.r;

/**
 * Kinds of ad placement.
 */
public enum b {
    INTERSTITIAL
}
