/*
 * Builds a new list of the nine theme drawables on each call, in order from theme_1 to theme_9, so
 * position i holds theme_(i+1).
 */
package braberex.FullScreenCallerID.util;

import braberex.FullScreenCallerID.R;
import braberex.FullScreenCallerID.model.ThemeItem;

import java.util.ArrayList;

public class ThemeList {

    public static ArrayList<ThemeItem> getThemeItems(){
        // A fresh list is made each call, so callers can change it without affecting other
        // callers.
        ArrayList<ThemeItem> themeItems=new ArrayList<>();

        themeItems.add(new ThemeItem(R.drawable.theme_1));
        themeItems.add(new ThemeItem(R.drawable.theme_2));
        themeItems.add(new ThemeItem(R.drawable.theme_3));
        themeItems.add(new ThemeItem(R.drawable.theme_4));
        themeItems.add(new ThemeItem(R.drawable.theme_5));
        themeItems.add(new ThemeItem(R.drawable.theme_6));
        themeItems.add(new ThemeItem(R.drawable.theme_7));
        themeItems.add(new ThemeItem(R.drawable.theme_8));
        themeItems.add(new ThemeItem(R.drawable.theme_9));

        return themeItems;
    }

}
