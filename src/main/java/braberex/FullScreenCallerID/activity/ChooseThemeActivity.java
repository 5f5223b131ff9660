/*
 * Shows a grid of theme previews and saves the tapped theme, with an optional banner ad above it.
 * onCreate sets the layout, then builds the banner, then the grid. A grid tap calls selectTheme,
 * which stores the theme and closes the screen. onDestroy releases the ad view only if setupBanner
 * made one.
 */
package braberex.FullScreenCallerID.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import braberex.FullScreenCallerID.R;
import braberex.FullScreenCallerID.adapter.ThemeAdapter;
import braberex.FullScreenCallerID.util.AdHelper;
import braberex.FullScreenCallerID.util.ThemeList;
import braberex.FullScreenCallerID.util.ThemePrefs;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class ChooseThemeActivity extends Activity {
    GridView themeGrid;
    /**
     * Stays null when ads are not allowed, so onDestroy must check it before calling destroy.
     */
    private AdView adView;

    class ThemeClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
            ChooseThemeActivity.this.selectTheme(i);
        }
    }

    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ChooseThemeActivity.this.onBackPressed();
        }
    }

    class BannerAdListener implements AdListener {
        @Override
        public void onAdLoaded(Ad ad) {
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Log.e("Banner Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    }

    /**
     * Grid positions start at 0 and stored theme numbers at 1, so tapping the first cell (i = 0)
     * saves theme 1. ThemeAdapter checks the cell whose position plus one equals the stored
     * number. finish closes the screen without sending a result.
     */
    private void selectTheme(int i) {
        ThemePrefs.setTheme(getApplicationContext(), i + 1);
        finish();
    }

    private void setupGrid() {
        this.themeGrid = (GridView) findViewById(R.id.gridView);
        this.themeGrid.setAdapter(new ThemeAdapter(getApplicationContext(), ThemeList.getThemeItems()));
        this.themeGrid.setOnItemClickListener(new ThemeClickListener());
        findViewById(R.id.backLay).setOnClickListener(new BackClickListener());
    }

    private void setupBanner() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.bannerLayout);
        // The banner area is shown only when ads are allowed. Otherwise it is removed with
        // View.GONE and no AdView is made.
        if (AdHelper.canShowAds(this)) {
            linearLayout.setVisibility(View.VISIBLE);
            // The ad unit id comes from a string resource, and the banner is requested at the
            // 90-dp height.
            this.adView = new AdView(getApplicationContext(), getResources().getString(R.string.banner_fb), AdSize.BANNER_HEIGHT_90);
            ((LinearLayout) findViewById(R.id.banner_container)).addView(this.adView);
            this.adView.setAdListener(new BannerAdListener());
            // A load failure reaches BannerAdListener.onError, which only logs the message and
            // code.
            this.adView.loadAd();
            return;
        }
        linearLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come first, because both setup methods look up views in this layout.
        setContentView(R.layout.activity_choose_theme);
        setupBanner();
        setupGrid();
    }

    @Override
    protected void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
    }
}
