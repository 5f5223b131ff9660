/*
 * Robolectric tests for the ad SDK views and interstitial the app uses: the AdChoices label, the
 * media view's video renderer, and InterstitialAd's load and show rules. label builds an
 * AdChoicesView from a NativeAd carrying the shown flag, icon, text and LINK. tap sends a single
 * ACTION_DOWN and returns whether the view handled it. interstitial records every listener
 * callback by name in events, which the asserts compare as one string in call order.
 */
package com.facebook.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.internal.o.d;
import com.facebook.ads.internal.o.f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private static final String LINK = "https://example.com/adchoices";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A plain activity gives the views a window and a content parent.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<String>();

    private AdChoicesView label(boolean shown, String text, f icon) {
        return new AdChoicesView(host, new NativeAd("placement", new d(shown, icon), true, text, LINK), true);
    }

    private static boolean tap(View view) {
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    private InterstitialAd interstitial() {
        InterstitialAd ad = new InterstitialAd(app, "placement");
        ad.setAdListener(new InterstitialAdListener() {
            public void onAdLoaded(Ad ad) { events.add("loaded"); }
            public void onError(Ad ad, AdError error) { events.add("error"); }
            public void onAdClicked(Ad ad) { events.add("clicked"); }
            public void onLoggingImpression(Ad ad) { events.add("impression"); }
            public void onInterstitialDisplayed(Ad ad) { events.add("displayed"); }
            public void onInterstitialDismissed(Ad ad) { events.add("dismissed"); }
        });
        return ad;
    }

    @Test
    public void adChoicesLabelWidensOnTapThenOpensItsLink() {
        AdChoicesView label = label(true, "About ads", new f("", 16, 16));
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(label);
        TextView text = (TextView) label.getChildAt(0);
        // Collapsed, the label is 20 dp wide, rounded to pixels, and its text has zero width.
        assertEquals(Math.round(20 * app.getResources().getDisplayMetrics().density), label.getLayoutParams().width);
        assertEquals(0, text.getLayoutParams().width);

        // The first tap widens the text and opens nothing; 300 ms of looper time lets the widening
        // finish.
        tap(label);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(text.getLayoutParams().width > 0);
        assertNull(shadowOf(app).getNextStartedActivity());
        // A second tap on the widened label opens LINK with ACTION_VIEW.
        tap(label);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(LINK, opened.getDataString());
    }

    @Test
    public void adChoicesLabelHidesWhenToldFallsBackToItsNameAndWithoutIconOpensAtOnce() {
        // With shown set to false, the label is GONE.
        assertEquals(View.GONE, label(false, "About ads", null).getVisibility());
        // Empty text falls back to AdChoices, and without an icon the first tap opens the link at
        // once and reports the touch as handled.
        AdChoicesView label = label(true, "", null);
        assertEquals("AdChoices", ((TextView) label.getChildAt(0)).getText().toString());
        assertTrue(tap(label));
        assertEquals(LINK, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void videoViewStartsMutedSwallowsTouchesAfterOnPreparedAndForwardsItsLifecycle() {
        DefaultMediaViewVideoRenderer video = new DefaultMediaViewVideoRenderer(host);
        // The volume starts at zero, so playback begins muted.
        assertEquals(0.0F, video.getVolume(), 0.0F);
        // Touches are not handled before onPrepared and are consumed after it.
        assertFalse(tap(video));
        video.onPrepared();
        assertTrue(tap(video));

        // The overridden a records each visibility report: attaching the view reports shown, and
        // setting it GONE reports hidden.
        video.setNativeAd(new NativeAd("placement", new d(true, null) {
            @Override
            public void a(boolean shown, boolean byUser) {
                events.add(shown ? "shown" : "hidden");
            }
        }, true, null, null));
        host.setContentView(video);
        video.setVisibility(View.GONE);
        assertEquals("[shown, hidden]", events.toString());
    }

    @Test
    public void interstitialShowsEachLoadOnceAndRefusesLoadsWhileShowing() {
        InterstitialAd ad = interstitial();
        // Showing before any load fails and reports error.
        assertFalse(ad.show());
        ad.loadAd();
        assertTrue(ad.isAdLoaded());
        // A load can be shown once: the first show succeeds, and the second fails with error.
        assertTrue(ad.show());
        assertFalse(ad.show());
        // A load while the ad is still showing is refused with an error and leaves nothing loaded.
        ad.loadAd();
        assertFalse(ad.isAdLoaded());
        shadowOf(Looper.getMainLooper()).idle();
        // displayed and dismissed are posted to the main looper, so they land after the errors
        // from the second show and the refused load.
        assertEquals("[error, loaded, error, error, displayed, dismissed]", events.toString());
    }

    @Test
    public void destroyKeepsTheLoadedFlagButLeavesNothingToShow() {
        InterstitialAd ad = interstitial();
        ad.loadAd();
        // destroy leaves isAdLoaded true, but a later show fails with error, giving [loaded,
        // error].
        ad.destroy();
        assertTrue(ad.isAdLoaded());
        assertFalse(ad.show());
        assertEquals("[loaded, error]", events.toString());
    }
}
