// Stand-in of the ad SDK (not rebuilt: no network, no server); see README.
package com.facebook.ads.internal.s.d;

import android.content.Context;
import android.util.Log;

/**
 * Logs the SDK's error events.
 */
public class a {
    public static void a(Context context, String category, int subtype, com.facebook.ads.internal.r.d event) {
        Log.e("AdSdk", category + " " + subtype + ": " + event);
    }
}
