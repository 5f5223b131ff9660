// Stand-in of the ad SDK (not rebuilt: no network, no server); see README.
package com.facebook.ads;

import com.facebook.ads.internal.o.d;

/**
 * A native ad: its placement id and the data it was loaded with.
 */
public class n implements Ad {
    private final String placementId;
    private final d data;

    public n(String placementId, d data) {
        this.placementId = placementId;
        this.data = data;
    }

    public d g() {
        return data;
    }

    public String t() {
        return placementId;
    }
}
