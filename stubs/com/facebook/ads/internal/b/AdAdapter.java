// Stand-in of the ad SDK (not rebuilt: no network, no server); see README.
package com.facebook.ads.internal.b;

/**
 * A loaded interstitial, handed to the load listener.
 */
public class AdAdapter {
}
