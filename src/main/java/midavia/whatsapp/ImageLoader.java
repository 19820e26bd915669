package midavia.whatsapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads photos from the assets, scaled down to the screen size, and keeps them in a memory cache.
 * A photo that is not cached yet is decoded off the main thread, one at a time in the order asked,
 * and handed to its callback on the main thread.
 */
public final class ImageLoader {

    /**
     * There is one loader at a time, and a call with another application's context replaces it.
     */
    private static ImageLoader instance;

    private final Context context;
    private final LruCache<String, BitmapDrawable> cache;
    /**
     * A single thread decodes in request order, so loads are delivered in the order they were
     * asked for.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Cache writes and callbacks run only on the main thread, where the views may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        this.context = context;
        // The cache budget is an eighth of the heap limit in bytes, e.g. 268435456 gives 33554432;
        // sizeOf counts bitmap bytes to match.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        // One loader for each application: its cache and assets belong to that application.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /** Returns the cached photo at once; else returns null and hands it to the callback once decoded. */
    public BitmapDrawable load(final String assetPath, final ImageLoadCallback callback) {
        // A photo requested again before its first decode finishes is decoded again, and each
        // callback still gets a result.
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(assetPath);
                // When the decode fails, the callback is never called, and the view keeps its tag
                // and shows no photo.
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        cache.put(assetPath, drawable);
                        callback.onImageLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }

    private Bitmap decode(String assetPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size and allocates no pixels; the asset is opened
            // again because that read used up the stream.
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getAssets().open(assetPath)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int maxSize = Math.max(metrics.widthPixels, metrics.heightPixels);
            options.inSampleSize = 1;
            // The sample size doubles until the longer side fits the longer screen side. For 4000
            // px on a 1920 px screen, 4000/2 is 2000, still too big, and 4000/4 is 1000, so the
            // size is 4.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getAssets().open(assetPath)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
