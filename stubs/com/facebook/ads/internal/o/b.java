// Stand-in of the ad SDK (not rebuilt: no network, no server); see README.
package com.facebook.ads.internal.o;

import android.content.Context;
import android.view.View;

/**
 * Follows a video view's lifecycle and tells its callback each time the view comes on or goes
 * off the screen.
 */
public class b {
    public interface a {
        void a(boolean shown);
    }

    private final View view;
    private a callback;
    private boolean shown;

    public b(Context context, View view) {
        this.view = view;
    }

    public void a(d ad, a callback) {
        this.callback = callback;
        update();
    }

    public void a() {
        update();
    }

    public void b() {
        update();
    }

    public void c() {
        update();
    }

    public void d() {
        update();
    }

    public void e() {
        update();
    }

    public void f() {
        update();
    }

    private void update() {
        boolean now = view.isShown();
        if (now != shown) {
            shown = now;
            if (callback != null) {
                callback.a(now);
            }
        }
    }
}
