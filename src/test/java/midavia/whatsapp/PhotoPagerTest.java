/*
 * Drives each gallery into its full-size pager. A tap on grid cell 1 must start the matching
 * _Content screen with "index_position" 1, and the pager must open on that photo. A fake leftward
 * drag must then settle on photo 2. Each settled page is compared pixel by pixel with its asset
 * through Host.
 */
package midavia.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPagerTest {

    @Test
    public void aTapOpensThePagerOnThatPhotoAndASwipeShowsTheNext() throws Exception {
        assertPager(Gallery144992.class, Gallery144992_Content.class, "Gallery144992/gallery_0/",
                R.array.Gallery144992_photo_files);
        assertPager(Gallery145019.class, Gallery145019_Content.class, "Gallery145019/gallery_1/",
                R.array.Gallery145019_photo_files);
        assertPager(Gallery145050.class, Gallery145050_Content.class, "Gallery145050/gallery_2/",
                R.array.Gallery145050_photo_files);
    }

    private static void assertPager(Class<? extends AndromoActivity> galleryClass, Class<? extends PhotoPager> pagerClass,
                                    String folder, int photoArray) throws Exception {
        AndromoActivity gallery = Robolectric.buildActivity(galleryClass).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // Cell 1 rather than 0, so the "index_position" extra cannot pass by matching the default
        // of 0.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(pagerClass.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));

        // Building from the recorded intent hands its extra to PhotoPager.onCreate, as a real
        // start would.
        PhotoPager photoPager = Robolectric.buildActivity(pagerClass, started).setup().get();
        String[] photos = photoPager.getResources().getStringArray(photoArray);
        ViewPager pager = photoPager.pager;
        assertEquals(1, pager.getCurrentItem());
        Host.assertShowsAsset(shownPage(pager), folder + photos[1]);

        pager.beginFakeDrag();
        // A negative offset drags the content left; 70% of the width is far enough that
        // endFakeDrag settles on the next page instead of snapping back.
        pager.fakeDragBy(-0.7f * pager.getWidth());
        pager.endFakeDrag();
        assertEquals(2, pager.getCurrentItem());
        Host.assertShowsAsset(shownPage(pager), folder + photos[2]);
    }

    /** The page that fills the pager once it has settled. */
    private static ImageView shownPage(ViewPager pager) {
        // Robolectric draws no frames: the pager's scroll settles as a device's frames would settle it.
        for (int i = 0; i < 10; i++) {
            // Each pass advances the looper by 100 ms and lets the scroller move, giving the
            // settle animation about one second in all.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            pager.computeScroll();
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the scroll offset. For example,
            // with page width w and no margin, page 2 sits at left 2w once scrollX is 2w.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (ImageView) pager.getChildAt(i);
            }
        }
        // Reached when scrolling stopped between pages.
        throw new AssertionError("no page is shown");
    }
}
