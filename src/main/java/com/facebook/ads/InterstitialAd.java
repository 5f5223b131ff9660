/*
 * Wraps a DisplayAdController that loads and shows a full-screen interstitial ad for the given id,
 * and relays the controller's events to an InterstitialAdListener. Loading goes through a(). It
 * refuses to load while an ad is showing; otherwise it drops any previous controller and builds a
 * new one from the screen metrics and cache flags. The controller's callbacks set e on load;
 * forward clicks, errors, impressions and display; and on dismissal clear showing and drop the
 * controller. show() asks the controller to show only after a load has completed and before the
 * controller is gone.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.facebook.ads.internal.r.a;

import java.util.EnumSet;

/**
 * Loads and shows one ad at a time. e is true when a loaded ad has not yet been shown; showing is true
 * while one is showing.
 */
public class InterstitialAd implements Ad {
    private static final com.facebook.ads.internal.r.f a_4 = com.facebook.ads.internal.r.f.ADS;
    private com.facebook.ads.internal.DisplayAdController d;
    private boolean e;
    private boolean showing;
    private InterstitialAdListener listener;
    private final Context b_3;
    private final String c_3;

    public InterstitialAd(Context context, String id) {
        this.b_3 = context;
        this.c_3 = id;
    }

    private void a(EnumSet<CacheFlag> set, String s) {
        // Cleared first, so any reload, even one rejected while an ad is showing, makes
        // isAdLoaded() false until a new ad arrives.
        this.e = false;
        // showing is set by show() and cleared only by the dismiss callback, so every load fails
        // until the shown ad is dismissed.
        if (this.showing) {
            com.facebook.ads.internal.s.d.a.a(this.b_3, "api", com.facebook.ads.internal.s.d.b.f,
                    new com.facebook.ads.internal.r.d(a.LOAD_CALLED_WHILE_SHOWING_AD,
                    "Interstitial load called while showing interstitial."));
            if (this.listener != null) {
                this.listener.onError(this, new AdError(a.LOAD_CALLED_WHILE_SHOWING_AD.a(), a.LOAD_CALLED_WHILE_SHOWING_AD.b()));
            }

        } else {
            // Only one controller exists at a time: the old one has c() called on it and is
            // dropped before a new one is built.
            if (this.d != null) {
                this.d.c();
                this.d = null;
            }

            DisplayMetrics displayMetrics = this.b_3.getResources().getDisplayMetrics();
            this.d = new com.facebook.ads.internal.DisplayAdController(this.b_3, this.c_3, com.facebook.ads.internal.r.i.a(displayMetrics),
                    com.facebook.ads.internal.r.b.INTERSTITIAL, com.facebook.ads.internal.r.g.INTERSTITIAL, a_4, 1,
                    true, set);
            // Each callback checks listener for null, because setAdListener may never have been
            // called or may have been given null.
            this.d.a(new com.facebook.ads.internal.b.f() {
                @Override
                public void a() {
                    if (InterstitialAd.this.listener != null) {
                        InterstitialAd.this.listener.onAdClicked(InterstitialAd.this);
                    }

                }

                @Override
                public void a(View view) {
                }

                @Override
                public void a(com.facebook.ads.internal.b.AdAdapter ad) {
                    // Only this callback makes isAdLoaded() return true and lets show() show.
                    InterstitialAd.this.e = true;
                    if (InterstitialAd.this.listener != null) {
                        InterstitialAd.this.listener.onAdLoaded(InterstitialAd.this);
                    }

                }

                @Override
                public void a(com.facebook.ads.internal.r.c error) {
                    if (InterstitialAd.this.listener != null) {
                        InterstitialAd.this.listener.onError(InterstitialAd.this, AdError.getAdErrorFromWrapper(error));
                    }

                }

                @Override
                public void b() {
                    if (InterstitialAd.this.listener != null) {
                        InterstitialAd.this.listener.onLoggingImpression(InterstitialAd.this);
                    }

                }

                @Override
                public void c() {
                    if (InterstitialAd.this.listener != null) {
                        InterstitialAd.this.listener.onInterstitialDisplayed(InterstitialAd.this);
                    }

                }

                @Override
                public void d() {
                    // Cleared before the listener runs, so onInterstitialDismissed can call
                    // loadAd() again without hitting the showing error.
                    InterstitialAd.this.showing = false;
                    if (InterstitialAd.this.d != null) {
                        InterstitialAd.this.d.c();
                        InterstitialAd.this.d = null;
                    }

                    if (InterstitialAd.this.listener != null) {
                        InterstitialAd.this.listener.onInterstitialDismissed(InterstitialAd.this);
                    }

                }
            });
            // Passes on the second argument of a(); loadAd passes null.
            this.d.a(s);
        }

    }

    public void loadAd() {
        // Loads with only CacheFlag.NONE and a null second argument.
        this.loadAd(EnumSet.of(CacheFlag.NONE));
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(EnumSet<CacheFlag> set) {
        this.a(set, null);
    }

    /**
     * Releases the controller without touching e, so isAdLoaded() can still return true afterwards.
     */
    public void destroy() {
        if (this.d != null) {
            // Uses a(true) here, while the replacement and dismissal paths call c().
            this.d.a(true);
            this.d = null;
        }

    }

    public boolean isAdLoaded() {
        return this.e;
    }

    /**
     * Returns true only when the ad was actually shown. e is cleared, so each load can be shown at
     * most once; otherwise the listener receives AdError.INTERNAL_ERROR.
     */
    public boolean show() {
        boolean shown = false;
        if (!this.e) {
            if (this.listener != null) {
                this.listener.onError(this, AdError.INTERNAL_ERROR);
            }

        } else if (this.d == null) {
            com.facebook.ads.internal.s.d.a.a(this.b_3, "api", com.facebook.ads.internal.s.d.b.g,
                    new com.facebook.ads.internal.r.d(a.INTERSTITIAL_CONTROLLER_IS_NULL,
                    a.INTERSTITIAL_CONTROLLER_IS_NULL.b()));
            if (this.listener != null) {
                this.listener.onError(this, AdError.INTERNAL_ERROR);
            }

        } else {
            this.d.b();
            // While this flag is set, loadAd cannot replace the controller until the dismiss
            // callback clears it.
            this.showing = true;
            this.e = false;
            shown = true;
        }

        return shown;
    }
}
