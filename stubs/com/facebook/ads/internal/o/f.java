// Stand-in of the ad SDK (not rebuilt: no network, no server); see README.
package com.facebook.ads.internal.o;

/**
 * An image: its Uri and its size in dp.
 */
public class f {
    private final String uri;
    private final int width;
    private final int height;

    public f(String uri, int width, int height) {
        this.uri = uri;
        this.width = width;
        this.height = height;
    }

    public String a() {
        return uri;
    }

    public int b() {
        return width;
    }

    public int c() {
        return height;
    }
}
