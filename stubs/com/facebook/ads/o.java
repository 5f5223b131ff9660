// Stand-in of the ad SDK (not rebuilt: no network, no server); see README.
package com.facebook.ads;

import com.facebook.ads.internal.o.d;

/**
 * A native ad with its AdChoices label, all as given to the constructor.
 */
public class o extends n {
    private final boolean loaded;
    private final String adChoicesText;
    private final String adChoicesLink;

    public o(String placementId, d data, boolean loaded, String adChoicesText, String adChoicesLink) {
        super(placementId, data);
        this.loaded = loaded;
        this.adChoicesText = adChoicesText;
        this.adChoicesLink = adChoicesLink;
    }

    public boolean j() {
        return loaded;
    }

    /** The data that says whether the AdChoices label is shown. */
    public d h() {
        return g();
    }

    public String r() {
        return adChoicesLink;
    }

    public String s() {
        return adChoicesText;
    }
}
