// Stand-in of the ad SDK (not rebuilt: no network, no server); see README.
package com.facebook.ads.internal.s.a;

import android.view.View;

/**
 * Ids that the SDK's views carry as their tag.
 */
public enum j {
    INTERNAL_AD_CHOICES_ICON;

    public static void a(View view, j id) {
        view.setTag(id);
    }
}
