/*
 * Shows the ad's AdChoices label, with an optional icon, as a small view that expands when tapped.
 * The constructor hides the view when the ad reports it is loaded and this.a.h().h() returns
 * false. Otherwise it sets the label text, falling back to "AdChoices", adds the icon when one is
 * available and installs a touch listener. The field c records whether the label counts as
 * expanded: with an icon it starts collapsed at zero text width, and without one it starts
 * expanded. The first tap runs the expand animation, which schedules a collapse three seconds
 * later; a tap while expanded opens the ad's AdChoices link.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.internal.s.a.v;

public class AdChoicesView extends RelativeLayout {

    /**
     * Read by the touch listener to choose between opening the link and expanding. Without an icon
     * it starts true, so the first tap opens the link and the label never animates.
     */
    private boolean c = false;
    private final NativeAdBase a;
    private final float density;
    /**
     * Label text; a() measures it to work out how far the view widens.
     */
    private String e;
    private TextView labelView;

    public AdChoicesView(Context context, final NativeAdBase nativeAd, boolean showIcon) {
        super(context);
        this.a = nativeAd;
        this.density = v.b;
        // When hidden, no children or listeners are set up.
        if (this.a.isAdLoaded() && !this.a.h().h()) {
            this.setVisibility(View.GONE);
        } else {
            this.e = this.a.getAdChoicesText();
            if (TextUtils.isEmpty(this.e)) {
                this.e = "AdChoices";
            }

            // May be null; in that case, or when showIcon is false, no icon is added and c starts
            // true.
            com.facebook.ads.internal.o.f iconImage = this.a.g().k();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            this.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    boolean handled;
                    // Only ACTION_DOWN is handled. The first tap expands the label; a tap
                    // while it is expanded opens the URI from getAdChoicesLinkUrl(), if any.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // When expanded a tap opens the link, otherwise it expands the label first
                        if (AdChoicesView.this.c) {
                            if (!TextUtils.isEmpty(AdChoicesView.this.a.getAdChoicesLinkUrl())) {
                                com.facebook.ads.internal.s.c.g.a(new com.facebook.ads.internal.s.c.g(),
                                        AdChoicesView.this.getContext(), Uri.parse(AdChoicesView.this.a.getAdChoicesLinkUrl()), nativeAd.t());
                            }
                        } else {
                            AdChoicesView.this.a();
                        }
                        handled = true;
                    } else {
                        handled = false;
                    }

                    return handled;
                }
            });
            this.labelView = new TextView(this.getContext());
            this.addView(this.labelView);
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The text starts at zero width, and the view is sized
            // to the icon plus padding. For a 16 by 16 icon at density 2, that gives a width of 40
            // and a height of 36.
            if (showIcon && iconImage != null) {
                // a(iconImage) adds the icon as a child and returns it; only its id is passed to
                // this rule.
                textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, this.a(iconImage).getId());
                textParams.width = 0;
                layoutParams.width = Math.round((iconImage.b() + 4) * this.density);
                layoutParams.height = Math.round((iconImage.c() + 2) * this.density);
                this.c = false;
            } else {
                this.c = true;
            }

            this.setLayoutParams(layoutParams);
            // Applies to the label both with and without an icon.
            textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            this.labelView.setLayoutParams(textParams);
            // Keeps the label on one row, so its width alone decides how much of the text shows.
            this.labelView.setSingleLine();
            this.labelView.setText(this.e);
            this.labelView.setTextSize(10.0F);
            this.labelView.setTextColor(-4341303);
            com.facebook.ads.internal.s.a.j.a(this, com.facebook.ads.internal.s.a.j.INTERNAL_AD_CHOICES_ICON);
            com.facebook.ads.internal.s.a.j.a(this.labelView, com.facebook.ads.internal.s.a.j.INTERNAL_AD_CHOICES_ICON);
        }

    }

    /**
     * Creates the icon view, adds it as a child and returns it, so the constructor can use its id
     * in the label's layout rule.
     */
    private ImageView a(com.facebook.ads.internal.o.f iconImage) {
        ImageView imageView = new ImageView(this.getContext());
        this.addView(imageView);
        // Icon size and margins are in dp scaled by density, aligned to the parent's left and
        // centered vertically.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Math.round(iconImage.b() * this.density),
                Math.round(iconImage.c() * this.density));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // At density 2 these margins are 8 px on the left and 4 px on the top, right and bottom.
        params.setMargins(Math.round(4.0F * this.density), Math.round(this.density * 2.0F), Math.round(this.density * 2.0F),
                Math.round(this.density * 2.0F));
        imageView.setLayoutParams(params);
        com.facebook.ads.internal.o.d.a(iconImage, imageView);
        return imageView;
    }

    // Widens the view to show the label, then collapses it again after a delay
    private void a() {
        Paint paint = new Paint();
        paint.setTextSize(this.labelView.getTextSize());
        // Extra width is the measured text width plus 4 dp. For text 40 px wide at density 2,
        // textWidth is round(40 + 8) = 48.
        int textWidth = Math.round(paint.measureText(this.e) + 4.0F * this.density);
        // Measured from the current width, so with an icon the view grows from icon size to icon
        // plus text. A view 40 px wide grows to 88 px.
        final int startWidth = this.getWidth();
        final int endWidth = textWidth + startWidth;
        // Set before the animation starts, so a second tap during the expansion opens the link
        // instead of restarting it.
        this.c = true;
        Animation expandAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                // Linear in interpolatedTime. With the numbers above, halfway through the width is
                // 40 + 48 * 0.5 = 64, and the label gets 64 - 40 = 24 px.
                int width = (int) (startWidth + (endWidth - startWidth) * interpolatedTime);
                AdChoicesView.this.getLayoutParams().width = width;
                AdChoicesView.this.requestLayout();
                // The label gets whatever the view has gained beyond its starting width, so it
                // reaches textWidth at the end.
                AdChoicesView.this.labelView.getLayoutParams().width = width - startWidth;
                AdChoicesView.this.labelView.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing c before collapsing means the next tap expands the label again
                        // instead of opening the link.
                        if (AdChoicesView.this.c) {
                            AdChoicesView.this.c = false;
                            Animation collapseAnimation = new Animation() {
                                @Override
                                protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                                    // Runs the expansion in reverse, from endWidth back to
                                    // startWidth, which leaves the label at zero width.
                                    int width = (int) (endWidth + (startWidth - endWidth) * interpolatedTime);
                                    AdChoicesView.this.getLayoutParams().width = width;
                                    AdChoicesView.this.requestLayout();
                                    AdChoicesView.this.labelView.getLayoutParams().width = width - startWidth;
                                    AdChoicesView.this.labelView.requestLayout();
                                }

                                @Override
                                public boolean willChangeBounds() {
                                    return true;
                                }
                            };
                            collapseAnimation.setDuration(300L);
                            collapseAnimation.setFillAfter(true);
                            AdChoicesView.this.startAnimation(collapseAnimation);
                        }

                    }
                }, 3000L);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        expandAnimation.setDuration(300L);
        // setFillAfter keeps the final frame after the animation ends; the widths themselves are
        // already written into the layout params by applyTransformation.
        expandAnimation.setFillAfter(true);
        this.startAnimation(expandAnimation);
    }

}
