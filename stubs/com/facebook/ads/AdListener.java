// Stand-in of the ad SDK (not rebuilt: no network, no server); see README.
package com.facebook.ads;

public interface AdListener {
    /** The ad loaded. */
    void a(Ad ad);

    void onError(Ad ad, AdError error);

    /** The ad was clicked. */
    void b(Ad ad);

    /** The ad's impression was logged. */
    void c(Ad ad);
}
