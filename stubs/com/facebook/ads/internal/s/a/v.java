// Stand-in of the ad SDK (not rebuilt: no network, no server); see README.
package com.facebook.ads.internal.s.a;

import android.content.res.Resources;

public class v {
    /** The display's density. */
    public static final float b = Resources.getSystem().getDisplayMetrics().density;
}
