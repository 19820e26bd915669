/*
 * Checks that the home list shows the three gallery titles in order and that tapping each row
 * starts the matching gallery. Also checks that Up from a gallery starts the home screen with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package midavia.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeListsTheGalleriesAndOpensTheChosenOne() {
        Activity000 home = Robolectric.buildActivity(Activity000.class).setup().get();
        // Activity000 sets a bare ListView as its content, so it is the only child of
        // android.R.id.content.
        ListView list = (ListView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        int[] titles = {R.string.Gallery144992_activity_title, R.string.Gallery145019_activity_title,
                R.string.Gallery145050_activity_title};
        Class<?>[] galleries = {Gallery144992.class, Gallery145019.class, Gallery145050.class};
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(home.getString(titles[i]), ((TextView) list.getChildAt(i)).getText().toString());
            // Robolectric records started intents instead of launching them, so each tap's intent
            // is read back right after the click.
            list.performItemClick(list.getChildAt(i), i, i);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(galleries[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void upFromAGalleryReturnsToTheHome() {
        Gallery145019 gallery = Robolectric.buildActivity(Gallery145019.class).setup().get();
        // The Up arrow must be enabled, which happens only when the gallery reports its parent as
        // reachable.
        assertTrue((gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Activity000.class.getName(), started.getComponent().getClassName());
        // Masks out the other flags, so only CLEAR_TOP is required.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
