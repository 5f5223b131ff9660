// Stand-in of the ad SDK (not rebuilt: no network, no server); see README.
package com.facebook.ads.internal.r;

/**
 * Ad templates.
 */
public enum g {
    INTERSTITIAL
}
