// Stand-in of the ad SDK (not rebuilt: no network, no server); see README.
package com.facebook.ads.internal.r;

/**
 * An error event to log.
 */
public class d {
    final a kind;
    final String message;

    public d(a kind, String message) {
        this.kind = kind;
        this.message = message;
    }

    @Override
    public String toString() {
        return kind + " (" + kind.a() + "): " + message;
    }
}
