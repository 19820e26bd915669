/*
 * Tests that each of the three gallery activities handles a long-press wallpaper choice correctly
 * under different permission states. With write permission, the test expects the gallery's first
 * photo to be copied into a public pictures folder, recorded as a media row, and offered through
 * an attach-data chooser. Without it, the test expects a rationale dialog or a permission request,
 * and on grant the choice completes. With no app to handle the chooser, the test expects the
 * wallpaper to be set directly. Each test runs the galleries in a fixed order, so index i pairs a
 * gallery with its asset and copy name.
 */
package midavia.whatsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Entry i is the asset expected for galleries()[i], so the order here must match the order of
     * activities built there.
     */
    private static final String[] ASSETS = {"Gallery144992/gallery_0/photo_1.jpg",
            "Gallery145019/gallery_1/photo_1.jpg", "Gallery145050/gallery_2/photo_1.jpg"};

    private Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // Runs before every test, so each test gets a new MediaStoreStandIn with no rows,
        // registered under the "media" authority; the inserts and queries in the checks below go
        // to it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    private static AndromoActivity[] galleries() {
        return new AndromoActivity[]{Robolectric.buildActivity(Gallery144992.class).setup().get(),
                Robolectric.buildActivity(Gallery145019.class).setup().get(),
                Robolectric.buildActivity(Gallery145050.class).setup().get()};
    }

    private static void chooseWallpaper(AndromoActivity gallery) {
        // Long-presses item 0, then clicks position 0 of the list that Host.longPress returns.
        Host.longPress(gallery, 0).getListView().performItemClick(null, 0, 0);
    }

    @Test
    public void withThePermissionTheCopyGetsAMediaRowAndTheSetAsChooser() throws Exception {
        shadowOf(application).grantPermissions(WRITE);
        AndromoActivity[] galleries = galleries();
        for (int i = 0; i < galleries.length; i++) {
            chooseWallpaper(galleries[i]);
            assertCopiedAndOffered(galleries[i], i);
        }
    }

    @Test
    public void deniedWithARationaleShowsTheDialogWhosePositiveButtonAloneRequests() {
        // With the rationale flag set and the permission not granted, the test expects a dialog
        // instead of a direct request.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        for (AndromoActivity gallery : galleries()) {
            chooseWallpaper(gallery);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Idles the main looper so the button click's work finishes before the request state
            // is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(gallery).getLastRequestedPermission());

            chooseWallpaper(gallery);
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertRequested(gallery);
        }
    }

    @Test
    public void theRequestsAnswerDecides() throws Exception {
        AndromoActivity[] galleries = galleries();
        for (int i = 0; i < galleries.length; i++) {
            chooseWallpaper(galleries[i]);
            assertRequested(galleries[i]);
            // Request code 2 must match the code checked in assertRequested.
            galleries[i].onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
            // assertRequested already consumed the permission-screen intent, so null here means
            // nothing else was started after the denial.
            assertNull(shadowOf(galleries[i]).getNextStartedActivity());
            String[] copies = picturesFolder().list();
            // list() returns null when the folder was never created, and both null and empty count
            // as no copy.
            assertTrue(copies == null || copies.length == 0);
        }
        shadowOf(application).grantPermissions(WRITE);
        for (int i = 0; i < galleries.length; i++) {
            // There is no second choice here, so the test expects the grant callback alone to
            // finish the copy and start the chooser.
            galleries[i].onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
            assertCopiedAndOffered(galleries[i], i);
        }
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetFromTheAsset() throws Exception {
        shadowOf(application).grantPermissions(WRITE);
        // Makes startActivity fail when no activity resolves the intent, so the chooser cannot
        // open and the test expects the fallback path.
        shadowOf(application).checkActivities(true);
        for (AndromoActivity gallery : galleries()) {
            Bitmap before = shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM);
            chooseWallpaper(gallery);
            Bitmap set = shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM);
            assertNotNull(set);
            // A different bitmap object shows that this gallery's choice installed a new
            // wallpaper.
            assertNotSame(before, set);
            application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
            // Clears the toast so the next gallery's check cannot pass on this one's message.
            ShadowToast.reset();
        }
    }

    private static void assertRequested(AndromoActivity gallery) {
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
        // The request itself starts the system's permission screen.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    private static File picturesFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Midavia para compartir");
    }

    /** The n-th copy in the folder is wallpaper[n].jpg, made from the n-th gallery's first photo. */
    private static void assertCopiedAndOffered(AndromoActivity gallery, int n) throws Exception {
        // For example, n = 0 gives "wallpaper.jpg", n = 1 gives "wallpaper1.jpg" and n = 2 gives
        // "wallpaper2.jpg".
        File copy = new File(picturesFolder(), "wallpaper" + (n == 0 ? "" : n) + ".jpg");
        try (InputStream original = gallery.getAssets().open(ASSETS[n])) {
            assertArrayEquals(original.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // Tests only the read-grant bit, so any other flags on the intent are allowed.
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (Cursor row = gallery.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{copy.getAbsolutePath()}, null)) {
            assertTrue(row.moveToFirst());
            // Builds the expected URI from the _id of the row whose _data is the copy's path, so
            // the shared intent must point at that exact media row.
            assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getString(0)),
                    attach.getData());
        }
    }
}
