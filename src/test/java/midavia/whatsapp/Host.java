package midavia.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** What the tests ask of the host: a long press, waiting for the image loader, and what a view shows. */
final class Host {

    private Host() {
    }

    /** Long-presses the photo at that position of the gallery's grid and returns the menu that shows. */
    static AlertDialog longPress(AndromoActivity gallery, int position) {
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        grid.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        // The long press is expected to open an AlertDialog, and the newest dialog is taken to be
        // it.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Runs the main looper until the condition holds, while the image loader decodes in the background. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The loop waits up to 500 rounds of 10 ms, about 5 s. Decoding runs on a real thread, but
        // posted callbacks run only when the looper is idled.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more, so success in the last round isn't reported as a
        // timeout.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits for the view's photo and checks that it is drawn from that asset (needs native graphics). */
    static void assertShowsAsset(final ImageView view, String assetPath) throws InterruptedException, IOException {
        idleUntil(() -> view.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        Bitmap asset;
        try (InputStream in = view.getContext().getAssets().open(assetPath)) {
            asset = BitmapFactory.decodeStream(in);
        }
        // A scaled-down copy differs in size, so only the centre pixel is compared, and the
        // failure message names the asset.
        assertEquals(assetPath, asset.getPixel(asset.getWidth() / 2, asset.getHeight() / 2),
                shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }
}
