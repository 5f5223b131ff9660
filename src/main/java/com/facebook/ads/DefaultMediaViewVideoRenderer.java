/*
 * Extends the media view video renderer so that every constructor creates a
 * com.facebook.ads.internal.o.b instance d bound to this view, then mutes playback. Each lifecycle
 * callback first calls the superclass and then a matching method on d. Detach is the exception:
 * d.d() runs before super.onDetachedFromWindow(), while the view is still attached. setNativeAd
 * passes d the result of nativeAd.g(), together with a callback that holds that result weakly.
 */
package com.facebook.ads;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Video view that starts muted, takes over all touches once onPrepared() runs, and forwards lifecycle
 * events to d.
 */
public final class DefaultMediaViewVideoRenderer extends MediaViewVideoRenderer {

    private com.facebook.ads.internal.o.b d;

    public DefaultMediaViewVideoRenderer(Context context) {
        super(context);
        this.d = new com.facebook.ads.internal.o.b(context, this);
        this.k();
    }

    public DefaultMediaViewVideoRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.d = new com.facebook.ads.internal.o.b(context, this);
        this.k();
    }

    public DefaultMediaViewVideoRenderer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.d = new com.facebook.ads.internal.o.b(context, this);
        this.k();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DefaultMediaViewVideoRenderer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.d = new com.facebook.ads.internal.o.b(context, this);
        this.k();
    }

    // Starts muted
    private void k() {
        this.setVolume(0.0F);
    }

    @Override
    protected void a() {
        super.a();
        this.d.a();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Consume all touches
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });
        this.d.b();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.d.c();
    }

    @Override
    protected void onDetachedFromWindow() {
        this.d.d();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        this.d.e();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        this.d.f();
    }

    @Override
    protected void setNativeAd(NativeAd nativeAd) {
        super.setNativeAd(nativeAd);
        // Runs on every setNativeAd call, each time with a new callback object for the current ad.
        this.d.a(nativeAd.g(), new a(nativeAd.g()));
    }

    /**
     * Callback given to d that forwards a(flag) to its target as a(flag, false). It holds the
     * target through a WeakReference, so the callback alone does not keep the target alive; once
     * the target is collected, the call does nothing.
     */
    private static class a implements com.facebook.ads.internal.o.b.a {

        private WeakReference<com.facebook.ads.internal.o.d> a;


        public a(com.facebook.ads.internal.o.d target) {
            this.a = new WeakReference<>(target);

        }

        @Override
        public void a(boolean flag) {
            if (this.a.get() != null) {
                this.a.get().a(flag, false);
            }

        }
    }


}
