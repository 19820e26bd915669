package midavia.whatsapp;

import android.app.Activity;
import android.widget.Toast;

/** This build's wallpaper choices: the screens' own chooser and direct paths run. */
final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /** Whether the "set as" chooser is used even where the wallpaper could be set directly. */
    static boolean useChooser() {
        // This is fixed at false, so the direct path runs wherever it is available.
        return false;
    }

    /** Whether something else takes over when no app accepts the chooser. */
    static boolean hasFallback() {
        // This is fixed at false, so nothing takes over after the chooser finds no app.
        return false;
    }

    /** Reports that no app can set the wallpaper. */
    static void showFallback(Activity activity) {
        Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    }
}
