package midavia.whatsapp;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded photo into its view, unless the view has meanwhile been bound to another photo:
 * the view's tag names the asset path that it waits for.
 */
public class ImageLoadCallback {

    private final ImageView imageView;
    private final String assetPath;

    public ImageLoadCallback(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    void onImageLoaded(BitmapDrawable drawable) {
        // A tag that no longer names this path means the view was rebound or already filled; the
        // photo then stays only in the cache.
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // A null tag marks the view as filled, so no later delivery replaces its photo.
            imageView.setTag(null);
        }
    }
}
