package midavia.whatsapp;

import android.app.Activity;
import android.content.Intent;

/** The one place from which the app's screens start each other. */
final class ActivityLauncher {

    private ActivityLauncher() {
    }

    /**
     * The intent is started as given; its flags and extras are the caller's.
     */
    static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
