// Stand-in of the ad SDK (not rebuilt: no network, no server); see README.
package com.facebook.ads.internal.r;

import android.util.DisplayMetrics;

/**
 * The screen's size in dp, sent with a request.
 */
public class i {
    final int width;
    final int height;

    private i(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static i a(DisplayMetrics metrics) {
        return new i(Math.round(metrics.widthPixels / metrics.density),
                Math.round(metrics.heightPixels / metrics.density));
    }
}
