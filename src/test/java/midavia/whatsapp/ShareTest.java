/*
 * Checks sharing from each gallery's long-press menu. The menu lists wallpaper then share.
 * Choosing share must start a chooser that wraps an image/jpeg SEND intent whose stream URI points
 * into FileAssetProvider. Reading that URI back must yield the asset's exact bytes. A URI naming
 * no asset must fail with FileNotFoundException.
 */
package midavia.whatsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void longPressThenShareHandsOutAUriThatServesThePhoto() throws Exception {
        assertShares(Gallery144992.class, "Gallery144992/gallery_0/", R.array.Gallery144992_photo_files);
        assertShares(Gallery145019.class, "Gallery145019/gallery_1/", R.array.Gallery145019_photo_files);
        assertShares(Gallery145050.class, "Gallery145050/gallery_2/", R.array.Gallery145050_photo_files);
    }

    @Test(expected = FileNotFoundException.class)
    public void aUriThatNamesNoAssetIsNotFound() throws Exception {
        // Goes through the ContentResolver, so FileAssetProvider.openAssetFile receives the path
        // and the missing asset surfaces as FileNotFoundException.
        RuntimeEnvironment.getApplication().getContentResolver().openInputStream(
                Uri.parse("content://midavia.whatsapp.provider.FileAssetProvider/Gallery144992/gallery_0/none.jpg"));
    }

    private static void assertShares(Class<? extends AndromoActivity> galleryClass, String folder, int photoArray)
            throws Exception {
        AndromoActivity gallery = Robolectric.buildActivity(galleryClass).setup().get();
        AlertDialog menu = Host.longPress(gallery, 2);
        assertEquals(gallery.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
        ListView entries = menu.getListView();
        // Exactly two entries; the checks below pin their order.
        assertEquals(2, entries.getAdapter().getCount());
        assertEquals(gallery.getString(R.string.photo_context_menu_wallpaper), entries.getAdapter().getItem(0).toString());
        assertEquals(gallery.getString(R.string.photo_context_menu_share), entries.getAdapter().getItem(1).toString());
        // Selects the second entry, Share.
        entries.performItemClick(null, 1, 1);

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The SEND intent travels inside the chooser's EXTRA_INTENT, so it is unwrapped before
        // checking.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        String asset = folder + gallery.getResources().getStringArray(photoArray)[2];
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI is the provider authority followed by the asset path, which FileAssetProvider
        // turns back into the asset path by dropping the leading slash.
        assertEquals("content://midavia.whatsapp.provider.FileAssetProvider/" + asset, stream.toString());
        try (InputStream shared = gallery.getContentResolver().openInputStream(stream);
             InputStream original = gallery.getAssets().open(asset)) {
            // Byte-for-byte equality shows that the provider hands out the asset file itself, not
            // a re-encoded image.
            assertArrayEquals(original.readAllBytes(), shared.readAllBytes());
        }
    }
}
