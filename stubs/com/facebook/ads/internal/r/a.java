// Stand-in of the ad SDK (not rebuilt: no network, no server); see README.
package com.facebook.ads.internal.r;

/**
 * Error kinds, each with its code and message.
 */
public enum a {
    LOAD_CALLED_WHILE_SHOWING_AD(1002, "Load called while an ad is showing"),
    INTERSTITIAL_CONTROLLER_IS_NULL(1003, "The interstitial's controller is gone");

    private final int code;
    private final String message;

    a(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
