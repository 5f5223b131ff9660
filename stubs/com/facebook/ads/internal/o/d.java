// Stand-in of the ad SDK (not rebuilt: no network, no server); see README.
package com.facebook.ads.internal.o;

import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

/**
 * A native ad's data: whether its AdChoices label is shown, and the label's icon.
 */
public class d {
    private final boolean adChoicesShown;
    private final f adChoicesIcon;

    public d(boolean adChoicesShown, f adChoicesIcon) {
        this.adChoicesShown = adChoicesShown;
        this.adChoicesIcon = adChoicesIcon;
    }

    public boolean h() {
        return adChoicesShown;
    }

    public f k() {
        return adChoicesIcon;
    }

    /** The ad's media came on (true) or went off the screen. */
    public void a(boolean shown, boolean byUser) {
        Log.d("NativeAd", "media " + (shown ? "shown" : "hidden"));
    }

    /** Shows the image of a local Uri; nothing is fetched. */
    public static void a(f image, ImageView view) {
        view.setImageURI(Uri.parse(image.a()));
    }
}
