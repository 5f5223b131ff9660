// Stand-in of the ad SDK (not rebuilt: no network, no server); see README.
package com.facebook.ads;

import com.facebook.ads.internal.o.d;

/**
 * A native ad: its placement id, the data it was loaded with and its AdChoices label, all as given
 * to the constructor.
 */
public abstract class NativeAdBase implements Ad {
    private final String placementId;
    private final d data;
    private final boolean loaded;
    private final String adChoicesText;
    private final String adChoicesLink;

    public NativeAdBase(String placementId, d data, boolean loaded, String adChoicesText, String adChoicesLink) {
        this.placementId = placementId;
        this.data = data;
        this.loaded = loaded;
        this.adChoicesText = adChoicesText;
        this.adChoicesLink = adChoicesLink;
    }

    public d g() {
        return data;
    }

    /** The data that says whether the AdChoices label is shown. */
    public d h() {
        return data;
    }

    public String t() {
        return placementId;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdChoicesLinkUrl() {
        return adChoicesLink;
    }

    public String getAdChoicesText() {
        return adChoicesText;
    }
}
