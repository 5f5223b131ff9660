// Stand-in of the ad SDK (not rebuilt: no network, no server); see README.
package com.facebook.ads.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.facebook.ads.CacheFlag;
import com.facebook.ads.internal.b.f;

import java.util.EnumSet;

/**
 * An interstitial's controller. A load reports loaded at once; a show reports displayed, then
 * dismissed, on the main thread; release and destroy drop the listener.
 */
public class DisplayAdController {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private f listener;

    public DisplayAdController(Context context, String placementId, com.facebook.ads.internal.r.i size,
            com.facebook.ads.internal.r.b type, com.facebook.ads.internal.r.g template,
            com.facebook.ads.internal.r.f level, int adCount, boolean interstitial, EnumSet<CacheFlag> cacheFlags) {
    }

    public void a(f listener) {
        this.listener = listener;
    }

    public void a(String bid) {
        if (listener != null) {
            listener.a(new com.facebook.ads.internal.b.AdAdapter());
        }
    }

    public void b() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                f shown = listener;
                if (shown != null) {
                    shown.c();
                    shown.d();
                }
            }
        });
    }

    public void c() {
        listener = null;
    }

    public void a(boolean destroyed) {
        listener = null;
    }
}
