// Stand-in of the ad SDK (not rebuilt: no network, no server); see README.
package com.facebook.ads;

/**
 * An error code with its message.
 */
public class AdError {
    /** Reported when an interstitial is shown without a loaded ad. */
    public static final AdError INTERNAL_ERROR = new AdError(2001, "No loaded ad to show");

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static AdError getAdErrorFromWrapper(com.facebook.ads.internal.r.c error) {
        return new AdError(error.a(), error.b());
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
