/*
 * Stores the chosen theme number as an int in the private "Pref" SharedPreferences file under the
 * key "Theme". getTheme returns 1 when nothing has been saved yet.
 */
package braberex.FullScreenCallerID.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ThemePrefs {

    public static String PREF_NAME="Pref";
    public static String THEME_KEY="Theme";

    public static int getTheme(Context context){

        SharedPreferences preferences=context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        return preferences.getInt(THEME_KEY,1);
    }

    public static void setTheme(Context context,int theme){

        SharedPreferences preferences=context.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putInt(THEME_KEY,theme);
        // apply writes to disk in the background, but getTheme sees the new value at once.
        editor.apply();


    }




}
