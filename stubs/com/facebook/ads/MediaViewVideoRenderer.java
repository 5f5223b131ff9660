// Stand-in of the ad SDK (not rebuilt: no network, no server); see README.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A native ad's video view. Plays nothing here; it keeps its volume.
 */
public class MediaViewVideoRenderer extends FrameLayout {
    private float volume = 1.0F;

    public MediaViewVideoRenderer(Context context) {
        super(context);
    }

    public MediaViewVideoRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaViewVideoRenderer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MediaViewVideoRenderer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    /** Hooks for subclasses; the stand-in plays nothing, so they do nothing here. */
    protected void a() {
    }

    public void onPrepared() {
    }

    protected void setNativeAd(NativeAd nativeAd) {
    }
}
