/*
 * Seeds the fake contacts, then asks the package manager which launcher activities this package
 * declares. Each one is built to its resumed state, given time for posted work, and then dumped as
 * printed text and a PNG file.
 */
package braberex.FullScreenCallerID;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, not a test: opens each launcher activity of the manifest over a few sample contacts,
 * prints the text on its screen and writes a PNG of it to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The two Carla rows share a name but not a number, so a lookup by number still finds
        // exactly one of them.
        HostProvider.install("Anna", "+91 98765 43210", "bob", "+1 555 123 4567", "Alex", "020 7946 0958",
                "Carla", "+49 30 1234 5678", "Carla", "+49 30 8765 4321", "Dmitri", "+7 495 123 45 67");
        // setPackage limits the launcher query to this app's own activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0)) {
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // setup drives the activity through create, start, post-create, resume and visible.
            Activity activity = Robolectric.buildActivity(type).setup().get();
            // Runs about one second of real time, draining the paused main looper every 20 ms.
            // This lets delayed or cross-thread posts reach the views before they are read.
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View screen = activity.getWindow().getDecorView();
            System.out.println("== " + type.getSimpleName());
            printText(screen);
            // createBitmap throws on a zero width or height, so this depends on setup having laid
            // out the decor view.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and FileOutputStream throws if the
            // target folder does not exist.
            String file = "target/" + type.getSimpleName() + ".png";
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("(picture: " + file + ")");
        }
    }

    private static void printText(View view) {
        // Hidden views and empty texts are skipped. The walk is depth first, so texts print in
        // view-tree order.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
