/*
 * Keeps one process-wide Bitmap for the background and builds the app's folder path under /sdcard
 * from the app_name string, ending in a slash.
 */
package braberex.FullScreenCallerID.util;

import android.content.Context;
import android.graphics.Bitmap;

import braberex.FullScreenCallerID.R;

public class AppFolder {

    public static Bitmap backgroundBitmap;



    public static String getAppFolder(Context context) {

        return "/sdcard/" + context.getResources().getString(R.string.app_name) + "/";
    }
}
