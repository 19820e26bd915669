package midavia.whatsapp;

import android.app.Activity;
import android.content.pm.PackageManager;

final class ThemeResolver {

    private ThemeResolver() {
    }

    /** The theme resource that the manifest gives the activity (its own, else the application's); 0 when none. */
    static int resolve(Activity activity) {
        try {
            // This returns 0 when neither the activity nor the application declares a theme.
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            // A component the package manager doesn't know counts as having no theme.
            return 0;
        }
    }
}
