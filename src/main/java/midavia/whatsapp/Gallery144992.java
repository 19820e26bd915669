/*
 * Shows a fixed set of bundled asset photos as square thumbnails in a grid or list, opens a pager
 * activity for the tapped photo, and offers set-as-wallpaper and share from a long-press context
 * menu. The context menu passes the adapter position as the item id, and the menu group selects
 * the action. For wallpaper, the write-storage permission is checked first; the chosen position
 * waits in pendingItemId until the permission result arrives. Then either the asset is streamed
 * straight to WallpaperManager, or it is copied to the public Pictures folder, registered in
 * MediaStore and handed to an ACTION_ATTACH_DATA chooser. wallpaperPending links a direct set to
 * the broadcast receiver, which shows a success toast.
 */
package midavia.whatsapp;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery144992 extends AndromoActivity implements ItemClickListener {

    /**
     * Static because the nested static holder class reads it while it builds the context menu; the
     * value is fixed when the class loads.
     */
    private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    /**
     * Read by the holder and by the share branch; nothing shown assigns it after class load.
     */
    private static boolean shareEnabled = true;

    private static AndromoActivity.ThemeHelper themeHelper = new AndromoActivity.ThemeHelper();

    @SuppressWarnings("WeakerAccess")
    protected RecyclerView recyclerView;
    @SuppressWarnings("WeakerAccess")
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    int themeResId = -1;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while the activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set true just before WallpaperManager.setStream and cleared on failure or by the receiver; a
     * change broadcast arriving while it is false shows no toast.
     */
    private boolean wallpaperPending = false;
    private int selectedIndex = -1;
    /**
     * Both values are derived from the display size in onCreate; thumbnailSize is the square cell
     * edge handed to the adapter.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    private int layoutType = 1; // 1 -> Use grid, 0 -> Use List
    /**
     * Set to 2 before any permission request so onRequestPermissionsResult can match it in its
     * case 2.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo whose wallpaper request is waiting on the permission dialog;
     * read again when permission is granted.
     */
    private int pendingItemId = 0;

    /**
     * Inner (non-static) class so it can read and clear the activity's wallpaperPending flag.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery144992_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() { return "Photo Index"; }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Up navigation to the parent is offered only under the "material" theme.
     */
    @Override
    protected boolean isParentReachable() {
        return themeHelper.isTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Item ids carry the adapter position set by ThumbnailHolder.onCreateContextMenu, and group
     * ids choose the action: 1 wallpaper, 3 share.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        int id = item.getItemId();
        // An id of -1 matches RecyclerView.NO_POSITION, which getAdapterPosition returns for an
        // unbound holder, so no photo is acted on.
        if (id == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    // The request code and position are stored before the asynchronous permission
                    // flow so the result callback can resume with the same photo.
                    permissionRequestCode = 2;
                    pendingItemId = id;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // When the user has denied once before, a dialog explains the request;
                        // only the OK button asks again, and Cancel leaves the request unfinished.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery144992.this, new
                                                String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                    }
                                }
                            };
                            new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, dialogClickListener)
                                    .setNegativeButton(android.R.string.cancel, dialogClickListener)
                                    .create()
                                    .show();
                        } else {
                            ActivityCompat.requestPermissions(this, new
                                    String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    } else {
                        // Permission is already granted, so the wallpaper is set at once with no
                        // callback round trip.
                        setAsWallpaper(pendingItemId);
                    }
                }
                return true;
            // Group 2 is consumed with no action.
            case 2:
                return true;
            case 3:

                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (shareEnabled) {
                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("image/jpeg");
                        // The position indexes the full-size array
                        // R.array.Gallery144992_photo_files, while thumbnails come from the index
                        // array at the same position, so the two arrays must stay in the same
                        // order.
                        String assetPath = getPhotoPath(id);
                        if (assetPath != "") {
                            Uri uri = Uri.parse("content://midavia.whatsapp.provider.FileAssetProvider/" + assetPath);
                            send.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent = Intent.createChooser(send, getString(R.string.share_using));
                        }
                    }

                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before anything else can start a wallpaper change, so a success broadcast is
        // not missed.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // The theme is resolved once; a value already set is kept.
        if (themeResId == -1) {
            themeResId = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery144992_activity_title);

        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);

        // Without the recycler view in the layout, no adapter is created; only the ad banner is
        // loaded.
        if (this.recyclerView != null) {
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Worked example, 1000x1600 display: min(333, 533) = 333, 1000/333 = 3 columns, but
            // 1000/333.0 ≈ 3.003 > 3, so 4 columns and a final edge of 1000/4 = 250. A 1080x1920
            // display gives 3 columns of 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbnailSize;
            if (spanCount < (display.getWidth() / (double) thumbnailSize)) {
                spanCount++;
            }
            // The edge is recomputed from the final column count so the columns fill the width
            // exactly.
            thumbnailSize = display.getWidth() / spanCount;
            this.recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;

                case 0:
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            this.recyclerView.setLayoutManager(layoutManager);

            // specify an adapter
            adapter = new PhotoAdapter(this, thumbnailSize, this);
            // Spacing is only added for the grid layout.
            if (layoutType == 1) {
                this.recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
            }
            this.recyclerView.setAdapter(adapter);
        }

        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The banner is reloaded when the base class signals a delayed ad load.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Only request code 2 is handled here: a grant resumes with the stored position, while a
     * denial or an empty result array (a cancelled request) ends silently.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.photo_index_main);
    }

    /**
     * The pager activity is looked up by name at run time; if that class does not exist, the tap
     * does nothing. CLEAR_TOP reuses an existing pager instance in the task, and "index_position"
     * tells it which photo to show.
     */
    @Override
    public final void onItemClick(int photoNumber) {
        Class mPhotoPagerClass;
        try {
            mPhotoPagerClass = Class.forName("midavia.whatsapp" + "." + "Gallery144992" + "_Content");
        } catch (ClassNotFoundException e) {
            return;
        }
        Intent mPhotoPagerIntent = new Intent(this, mPhotoPagerClass);
        mPhotoPagerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mPhotoPagerIntent.putExtra("index_position", photoNumber);
        ActivityLauncher.start(this, mPhotoPagerIntent);
    }

    /**
     * Static, so it holds no reference to the activity beyond the context-derived objects and the
     * listener given to the constructor.
     */
    @SuppressWarnings("unused")
    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ThumbnailHolder> {

        Resources resources;
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        /**
         * Loaded once in the constructor; getItemCount returns its length, so every position below
         * that length is valid.
         */
        String[] photoFiles;
        private int thumbSize;
        private ItemClickListener clickListener;
        int photoArrayRes;

        // Provide a suitable constructor (depends on the kind of dataset)
        public PhotoAdapter(Context context, int thumbSize, ItemClickListener itemClickListener) {
            this.photoArrayRes = R.array.Gallery144992_photo_index_files;
            inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = resources.getStringArray(this.photoArrayRes);
            this.thumbSize = thumbSize;
            this.clickListener = itemClickListener;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public PhotoAdapter.ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoAdapter.ThumbnailHolder(v, thumbSize, clickListener);
        }

        /**
         * The view's tag marks the URL it is waiting for. When the loader returns a cached
         * drawable, it is shown at once and the tag is cleared; otherwise the callback is given
         * the view and URL for the later load.
         */
        @Override
        public void onBindViewHolder(PhotoAdapter.ThumbnailHolder holder, int position) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            ThumbnailHolder thumbHolder = holder;
            if (thumbHolder != null) {
                if (thumbHolder.thumbnail != null) {
                    String url = "Gallery144992/gallery_0/" + photoFiles[position];
                    ImageLoadCallback callback = new ImageLoadCallback(thumbHolder.thumbnail, url);
                    thumbHolder.thumbnail.setTag(url);
                    BitmapDrawable cachedImage = imageLoader.load(url, callback);
                    if (cachedImage != null) {
                        thumbHolder.thumbnail.setImageDrawable(cachedImage);
                        thumbHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailHolder(View view, int thumbSize, ItemClickListener itemClickListener) {
                super(view);
                this.clickListener = itemClickListener;
                view.setOnClickListener(this);
                // The long-press menu is attached only when at least one of its actions is
                // enabled.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Width and height are both set to thumbSize so each cell is a square of the
                    // size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // The position is read at click time, not at bind time, so it reflects the
                    // item currently shown by the holder.
                    final int photoNumber = this.getAdapterPosition();
                    clickListener.onItemClick(photoNumber);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                final int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }
    }

    private Uri copyAssetToPictures(int photoNumber, boolean isSetAsWallpaper) {
        final String pictureUrl = this.getPhotoPath(photoNumber);
        Uri assetUri = null;
        File pictureFile = null;

        if (pictureUrl != "") {
            assetUri = Uri.parse(pictureUrl);

            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension runs from the last dot, e.g. "a.b.jpg" gives ".jpg".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                String name = fileName;
                // For wallpaper, the base name becomes "wallpaper" with the asset's extension, so
                // repeated copies become wallpaper.jpg, wallpaper1.jpg, and so on.
                if (isSetAsWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        extension = ".jpg";
                        name = "wallpaper";
                    } else {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        name = "wallpaper";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        extension = ".jpg";
                        name = "image";
                    }
                }
                File picturesDirectory;
                // From API 8 the platform's public Pictures directory is used; older versions
                // build the same path from the external storage root. The subfolder is created
                // when it is missing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Midavia para compartir");
                } else {
                    picturesDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + "Midavia para compartir");
                }
                if (!picturesDirectory.exists()) {
                    picturesDirectory.mkdirs();
                }
                String pictureName = picturesDirectory.getAbsolutePath();
                if (pictureName != null) {
                    pictureName = uniqueFileUrl(pictureName, name, extension);
                }
                pictureFile = null;
                Uri pictureUri = null;

                if (pictureName != null) {
                    pictureUri = Uri.parse(pictureName);
                    if (pictureUri != null) {
                        pictureFile = new File(pictureUri.getPath());
                    }
                }
                if (pictureFile != null) {
                    try {
                        AssetFileDescriptor descriptor = getResources().getAssets().openFd(pictureUrl);
                        copyStream(descriptor, pictureFile);
                        // add file to gallery
                        Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, pictureUri);
                        sendBroadcast(mediaIntent);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                return pictureUri;
            }
        }

        return null;
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
     * its content URI. If no row matches and the file exists, a new row is inserted and that URI
     * is returned; otherwise the result is null. The cursor is closed in every case.
     */
    private static Uri findMediaUri(final Context context, File file) {
        final String filePath = file.getAbsolutePath();

        // Normal case, file in gallery
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                final int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                final int id = cursor.getInt(columnIndex);
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (file.exists()) {
                // File not in gallery, insert it
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    private static String uniqueFileUrl(String directory, String name, String extension) {
        String filename = name + extension;
        File file = new File(directory, filename);
        int counter = 0;
        while (file.exists()) {
            counter++;
            filename = name + counter + extension;
            file = new File(directory, filename);
        }
        return "file://" + directory + File.separator + filename;
    }

    /**
     * Copies the asset through an 8 KiB buffer until read returns -1. Errors are printed and
     * rethrown to the caller, and both streams are closed in the finally block.
     */
    private static void copyStream(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[1024 * 8];
            in = new BufferedInputStream(descriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));

            while (true) {
                int bytesRead = in.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Reads the full-size file array on each call. An empty entry yields "", which every caller
     * treats as "no photo", and a position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = this.getResources().getStringArray(R.array.Gallery144992_photo_files);
        if (!"".equals(photoFiles[position])) {
            return "Gallery144992/gallery_0/" + photoFiles[position];
        } else {
            return "";
        }
    }

    @SuppressWarnings("SameParameterValue")
    private void setAsWallpaper(int photoNumber) {
        if (wallpaperEnabled) {
            String photoPath;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.useChooser()) {
                photoPath = getPhotoPath(photoNumber);
                if (photoPath != "") {
                    try {
                        // Set before setStream so the change broadcast that follows finds it true.
                        wallpaperPending = true;
                        InputStream stream = this.getResources().getAssets().open(photoPath);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(stream);
                        stream.close();
                        this.getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                openSetAsIntent(photoNumber);
            }
        }
    }

    /**
     * Copies the photo to shared storage and resolves its MediaStore URI, because other apps are
     * handed that content URI rather than the asset. It then offers an ACTION_ATTACH_DATA chooser
     * with read and write grants. NEW_TASK is added to the chooser intent before it is started.
     */
    private final void openSetAsIntent(int photoNumber) {
        final String photoPath;
        if (wallpaperEnabled) {
            photoPath = getPhotoPath(photoNumber);
        } else {
            photoPath = "";
        }
        if (photoPath != "") {
            Uri pictureUri = copyAssetToPictures(photoNumber, wallpaperEnabled);
            Uri mediaUri = findMediaUri(this, new File(pictureUri.getPath()));
            if (mediaUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                final String mimeType = "image/*";
                intent.setDataAndType(mediaUri, mimeType);
                // The MIME type is also put in a "mimeType" extra alongside the intent's own data
                // type.
                intent.putExtra("mimeType", mimeType);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooserIntent = Intent.createChooser(intent,
                        getString(R.string.set_as_chooser_title));
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.getActivityTitleForAnalytics();
                try {
                    startActivity(chooserIntent);
                    return;
                } catch (ActivityNotFoundException e) {
                    // When no activity can handle the chooser, a fallback supplied by
                    // WallpaperSupport wins; only without one is the asset streamed into
                    // WallpaperManager, as in setAsWallpaper.
                    if (WallpaperSupport.hasFallback()) {
                        WallpaperSupport.showFallback(this);
                        return;
                    }
                    // no chooser available: set the wallpaper directly
                    try {
                        if (photoPath != "") {
                            try {
                                wallpaperPending = true;
                                InputStream stream = this.getResources().getAssets().open(photoPath);
                                WallpaperManager manager = WallpaperManager.getInstance(this);
                                manager.setStream(stream);
                                stream.close();
                                this.getActivityTitleForAnalytics();
                            } catch (IOException ioException) {
                                wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException npe) {
                        // ignored
                    }
                }
            }
        }
    }
}
