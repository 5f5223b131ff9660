// Stand-in of the ad SDK (not rebuilt: no network, no server); see README.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    /** The interstitial is displayed. */
    void d(Ad ad);

    /** The interstitial was dismissed. */
    void e(Ad ad);
}
