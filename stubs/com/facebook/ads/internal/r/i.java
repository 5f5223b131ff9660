// Stand-in of the ad SDK (not rebuilt: no network, no server); see README.
package com.facebook.ads.internal.r;

import android.util.DisplayMetrics;

/**
 * The screen's size, sent with a request; with no request sent, nothing is kept.
 */
public class i {
    public static i a(DisplayMetrics metrics) {
        return new i();
    }
}
