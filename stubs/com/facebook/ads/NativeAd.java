// Stand-in of the ad SDK (not rebuilt: no network, no server); see README.
package com.facebook.ads;

import com.facebook.ads.internal.o.d;

/**
 * A native ad with media.
 */
public class NativeAd extends NativeAdBase {
    public NativeAd(String placementId, d data, boolean loaded, String adChoicesText, String adChoicesLink) {
        super(placementId, data, loaded, adChoicesText, adChoicesLink);
    }
}
