/*
 * Robolectric tests of the gallery screens. Each gallery must show its title in the action bar and
 * a multi-column grid whose thumbnails match, in order, the assets in its index array. A thumbnail
 * holder rebound to a cached photo must keep that photo even after a slower decode for its earlier
 * position completes. Pixel checks and waiting go through Host, which idles the main looper while
 * ImageLoader decodes on its background thread.
 */
package midavia.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics make BitmapFactory produce real pixels, which Host.assertShowsAsset compares.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    @Test
    public void eachGalleryShowsItsOwnPhotosInAGridUnderItsTitle() throws Exception {
        assertGallery(Gallery144992.class, "Gallery144992/gallery_0/", R.array.Gallery144992_photo_index_files,
                R.string.Gallery144992_activity_title);
        assertGallery(Gallery145019.class, "Gallery145019/gallery_1/", R.array.Gallery145019_photo_index_files,
                R.string.Gallery145019_activity_title);
        assertGallery(Gallery145050.class, "Gallery145050/gallery_2/", R.array.Gallery145050_photo_index_files,
                R.string.Gallery145050_activity_title);
    }

    @Test
    public void aLatePhotoDoesNotReplaceTheOneAViewWasReboundTo() throws Exception {
        Gallery144992.PhotoAdapter adapter = new Gallery144992.PhotoAdapter(RuntimeEnvironment.getApplication(), 100, null);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        final Gallery144992.PhotoAdapter.ThumbnailHolder first = adapter.onCreateViewHolder(parent, 0);
        // Binding position 1 first and waiting puts photo 1 in the loader's cache, so the later
        // rebind to 1 is served synchronously.
        adapter.onBindViewHolder(first, 1);
        Host.idleUntil(() -> first.thumbnail.getDrawable() != null);

        // The holder asks for photo 0, then is rebound to photo 1 (cached) before photo 0 arrives.
        Gallery144992.PhotoAdapter.ThumbnailHolder recycled = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(recycled, 0);
        // Photo 0's decode is still queued for this holder when it is rebound; when that decode
        // arrives, it must leave the view alone.
        adapter.onBindViewHolder(recycled, 1);
        final Gallery144992.PhotoAdapter.ThumbnailHolder later = adapter.onCreateViewHolder(parent, 0);
        // The loader decodes on one thread and posts results to the main looper in request order.
        // Once this later request for photo 0 is drawn, the earlier one has been delivered too, so
        // the assertion sees its effect.
        adapter.onBindViewHolder(later, 0);
        Host.idleUntil(() -> later.thumbnail.getDrawable() != null);

        // Same object, not just equal pixels: the rebound view must still hold the cached drawable
        // for photo 1.
        assertSame(first.thumbnail.getDrawable(), recycled.thumbnail.getDrawable());
    }

    private static void assertGallery(Class<? extends AndromoActivity> galleryClass, String folder, int photoArray,
                                      int title) throws Exception {
        AndromoActivity gallery = Robolectric.buildActivity(galleryClass).setup().get();
        assertEquals(gallery.getString(title), gallery.getSupportActionBar().getTitle());
        final RecyclerView grid = gallery.findViewById(R.id.recycler);
        // More than one span shows the photos are laid out as a grid rather than a single column.
        assertTrue(((GridLayoutManager) grid.getLayoutManager()).getSpanCount() > 1);
        String[] photos = gallery.getResources().getStringArray(photoArray);
        // One laid-out child per listed photo, so every thumbnail below has a view holder to
        // check.
        assertEquals(photos.length, grid.getChildCount());
        for (int i = 0; i < photos.length; i++) {
            Host.assertShowsAsset(thumbnail(grid, i), folder + photos[i]);
        }
    }

    private static ImageView thumbnail(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }
}
