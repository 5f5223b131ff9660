// Stand-in of the ad SDK (not rebuilt: no network, no server); see README.
package com.facebook.ads.internal.r;

/**
 * An error a controller reports: its kind and message.
 */
public class c {
    private final a kind;
    private final String message;

    public c(a kind, String message) {
        this.kind = kind;
        this.message = message;
    }

    public int a() {
        return kind.a();
    }

    public String b() {
        return message;
    }
}
