/*
 * Robolectric tests for the theme picker and the banner row. One test checks that the nine-cell
 * grid marks the saved theme, and that tapping a cell stores a one-based theme number through
 * ThemePrefs and finishes the screen. The other checks that the contact list and theme screens
 * show and fill their banner only while a network is active. The network is switched off only
 * after the first banner loop, so that loop runs on Robolectric's default active network.
 */
package braberex.FullScreenCallerID.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import braberex.FullScreenCallerID.HostProvider;
import braberex.FullScreenCallerID.R;
import braberex.FullScreenCallerID.util.ThemePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChooseThemeActivityTest {

    /**
     * Renders every adapter cell afresh and returns the one position whose checkImg is visible, -1
     * when none is and -2 when two or more are, so a second check mark fails the equality asserts
     * instead of passing. Example: only cell 4 checked gives 4; cells 0 and 4 both checked give
     * -2.
     */
    private int checkedPosition(ChooseThemeActivity activity) {
        int checked = -1;
        for (int i = 0; i < activity.themeGrid.getAdapter().getCount(); i++) {
            View cell = activity.themeGrid.getAdapter().getView(i, null, activity.themeGrid);
            if (cell.findViewById(R.id.checkImg).getVisibility() == View.VISIBLE) {
                // The first visible check records its index, and any later one turns the result
                // into -2, where it stays.
                checked = checked == -1 ? i : -2;
            }
        }
        return checked;
    }

    @Test
    public void gridChecksTheSavedThemeAndATapSavesTheNextNumber() {
        ChooseThemeActivity activity = Robolectric.buildActivity(ChooseThemeActivity.class).setup().get();
        // Nine theme cells, and before any tap position 0 is the checked one.
        assertEquals(9, activity.themeGrid.getAdapter().getCount());
        assertEquals(0, checkedPosition(activity));

        // Position 4 is the fifth cell, so the saved theme number is 5, one more than the
        // position; the view is passed as null and the id as 4.
        activity.themeGrid.performItemClick(null, 4, 4);
        assertEquals(5, ThemePrefs.getTheme(activity));
        assertTrue(activity.isFinishing());
        // A freshly built screen reads the saved 5 back and checks position 4, so the off-by-one
        // mapping holds in both directions.
        assertEquals(4, checkedPosition(Robolectric.buildActivity(ChooseThemeActivity.class).setup().get()));
    }

    @Test
    public void bannerIsShownAndLoadedOnlyWithANetworkAndDestroyedWithTheScreen() {
        HostProvider.install();
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Class<? extends Activity> screen : java.util.Arrays.asList(ContactListActivity.class, ChooseThemeActivity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            assertEquals(View.VISIBLE, controller.get().findViewById(R.id.bannerLayout).getVisibility());
            // The banner is the first child of banner_container; the reference is kept so its text
            // can still be read after the screen is destroyed.
            TextView banner = (TextView) ((LinearLayout) controller.get().findViewById(R.id.banner_container)).getChildAt(0);
            assertEquals("Ad", banner.getText().toString());
            controller.destroy();
            // Destroying the screen must clear the banner's text, which shows the screen's destroy
            // path reached the banner.
            assertEquals("", banner.getText().toString());
        }
        // With no active network, both screens must hide bannerLayout and add no banner child at
        // all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : java.util.Arrays.asList(ContactListActivity.class, ChooseThemeActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertEquals(View.GONE, activity.findViewById(R.id.bannerLayout).getVisibility());
            assertEquals(0, ((LinearLayout) activity.findViewById(R.id.banner_container)).getChildCount());
        }
    }
}
