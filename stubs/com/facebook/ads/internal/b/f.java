// Stand-in of the ad SDK (not rebuilt: no network, no server); see README.
package com.facebook.ads.internal.b;

import android.view.View;

/**
 * The controller's listener.
 */
public interface f {
    /** Clicked. */
    void a();

    void a(View view);

    /** Loaded. */
    void a(AdAdapter ad);

    void a(com.facebook.ads.internal.r.c error);

    /** Impression logged. */
    void b();

    /** Displayed. */
    void c();

    /** Dismissed. */
    void d();
}
