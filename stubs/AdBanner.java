package midavia.whatsapp;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's banner, which is not rebuilt here: the ad slot stays empty.
 */
final class AdBanner {

    private AdBanner() {
    }

    static void load(Activity activity, LinearLayout adLayout) {
    }
}
