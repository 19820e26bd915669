/*
 * Shows a grid (or list) of thumbnails for images bundled as app assets and lets the user open,
 * share or set one as wallpaper. PhotoAdapter builds one ThumbnailHolder per entry of the index
 * file array, and holders report taps to onItemClick and build a context menu whose item ids carry
 * the adapter position. onContextItemSelected decodes that menu: for wallpaper it may first
 * request the storage write permission, with onRequestPermissionsResult resuming through
 * selectedPosition, then setWallpaper either sets the asset directly or copies it into the public
 * Pictures folder for a system "set as" chooser. The wallpaperPending flag is shared between the
 * set paths and WallpaperReceiver, which is registered in onCreate and unregistered in onDestroy.
 */
package midavia.whatsapp;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

/**
 * Implements ItemClickListener so each ThumbnailHolder can hand its adapter position back to
 * onItemClick.
 */
public class Gallery145019 extends AndromoActivity implements ItemClickListener {

    PhotoAdapter adapter;

    /**
     * Evaluated once when the class loads; it gates the wallpaper menu item, setWallpaper and
     * openImageChooser, and it is passed as isWallpaper to copyAssetToGallery.
     */
    private static boolean wallpaperEnabled = !(BuildFlags.isWallpaperDisabled());
    /**
     * Always true here, so the share item is always added to the context menu.
     */
    private static boolean shareEnabled = true;

    private static AndromoActivity.ThemeHelper helper = new AndromoActivity.ThemeHelper();
    /**
     * A value of -1 means not yet resolved; onCreate asks ThemeResolver only while it is still -1.
     */
    int themeId = -1;

    private int pendingIndex = -1;
    /**
     * Set to true just before WallpaperManager.setStream and cleared on failure or by
     * WallpaperReceiver, so the success toast appears only for a change this activity started.
     */
    private boolean wallpaperPending = false;

    /**
     * Created with the instance; onCreate registers it and onDestroy unregisters it, so those two
     * calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private Uri copyAssetToGallery(int position, boolean isWallpaper) {
        String assetPath = getAssetPath(position);
        Uri image_uri = null;

        if (assetPath != "") {
            image_uri = Uri.parse(assetPath);
        } else {
            return null;
        }
        if ((image_uri == null)) {
            return null;
        }

        String assetFileName = image_uri.getLastPathSegment();
        // The extension runs from the last dot to the end, so "sunset.jpg" gives ".jpg".
        String assetFileExt = assetFileName.substring(assetFileName.lastIndexOf("."));
        String fileName;
        String fileExt;

        // Wallpaper copies all share the base name "wallpaper", so repeated sets produce
        // wallpaper, wallpaper1, wallpaper2 and so on with the asset's extension.
        if (isWallpaper) {
            if (assetFileName == null || "".equals(assetFileName)) {
                fileName = "wallpaper";
                fileExt = ".jpg";

            } else {
                fileName = "wallpaper";
                fileExt = assetFileName.substring(assetFileName.lastIndexOf("."));
            }
        } else {
            if (assetFileName == null || "".equals(assetFileName)) {
                fileName = "image";
                fileExt = ".jpg";

            } else {
                fileName = assetFileName;
                fileExt = assetFileName.substring(assetFileName.lastIndexOf("."));
            }
        }

        File picturesDirectory;
        // getExternalStoragePublicDirectory exists only from API level 8; older builds assemble
        // the same Pictures path by hand from the external storage root.
        if (Build.VERSION.SDK_INT >= 8)
        {
            picturesDirectory = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES)
                    , File.separator + "Midavia para compartir");
        }
        else
        {
            picturesDirectory = new File(
                    Environment
                            .getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Midavia para compartir");
        }
        // The directory must exist before uniqueFileUri probes names in it and before the
        // copy opens the target file.
        if (!picturesDirectory.exists()) {
            picturesDirectory.mkdirs();
        }

        String destPath = picturesDirectory.getAbsolutePath();
        String destUriString = null;
        if (destPath != null) {
            destUriString = uniqueFileUri(destPath, fileName,
                    fileExt);
        }

        // copy the file
        Uri resultUri = null;
        if (destUriString != null) {
            resultUri = Uri.parse(destUriString);
        }
        File saveFile = null;
        if (resultUri != null) {
            saveFile = new File(resultUri.getPath());
        }
        if (saveFile != null) {
            try {
                // The asset is opened through a file descriptor; an IOException from openFd or
                // from the copy lands in the catch below.
                copyAsset(getResources().getAssets().openFd(assetPath),
                        saveFile);
                // The scan broadcast asks the media scanner to index the new file so MediaStore
                // can hold a row for it, which findMediaUri looks up next.
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(resultUri);
                sendBroadcast(mediaScanIntent);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return resultUri;
    }

    /**
     * Turns a file into a MediaStore content URI by matching its absolute path against the DATA
     * column. A matching row with _ID 42 gives EXTERNAL_CONTENT_URI/42. With no row yet, which can
     * happen when the requested scan has not finished, it inserts a row holding only the path, and
     * only if the file exists; otherwise it returns null. The cursor is closed on every path.
     */
    private static Uri findMediaUri(Context context, File imageFile) {
        final String imagePath = imageFile.getAbsolutePath();

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ", new String[] {imagePath}, null);

        Uri uri = null;

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);

                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return uri;
    }

    private static String uniqueFileUri(String dirPath, String fileName,
                                        String fileExt) {
        int pathIndex = 0;
        String uniqueFileName = fileName + fileExt;
        File test = new File(dirPath, uniqueFileName);
        while (test.exists()) {
            pathIndex++;
            uniqueFileName = fileName + pathIndex + fileExt;
            test = new File(dirPath, uniqueFileName);
        }
        return "file://" + dirPath + File.separator + uniqueFileName;
    }

    /**
     * Streams the asset into targetFile in 8 KB chunks. Both streams are closed in finally whether
     * or not the copy succeeded, and closing the buffered output flushes its last bytes. Any
     * IOException is printed and rethrown to the caller.
     */
    private static void copyAsset(AssetFileDescriptor assetFd,
                                  File targetFile) throws IOException {
        InputStream inStream = null;
        OutputStream outStream = null;
        try {
            int size;
            byte[] buffer = new byte[8192];
            inStream = new BufferedInputStream(assetFd.createInputStream());
            outStream = new BufferedOutputStream(new FileOutputStream(targetFile));
            while ((size = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, size);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inStream != null){
                    inStream.close();
                }
                if (outStream != null){
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Reads the photo_files array on each call and prefixes the entry at position with the gallery
     * asset folder. An empty entry yields "", which every caller treats as no image. position must
     * be inside the array bounds.
     */
    private String getAssetPath(int position)
    {
        String res = "";

        String[] pictureFiles = getResources().getStringArray(R.array.Gallery145019_photo_files);
        if (!"".equals(pictureFiles[position])) {
            String folderName = "Gallery145019" + "/" + "gallery_1";
            res = folderName + "/" + pictureFiles[position];
        }

        return res;
    }

    /**
     * Fixed at 1, so onCreate builds a grid with spacing decoration; any other value gives a plain
     * vertical list without decoration.
     */
    private int layoutMode = 1; // 0 for list, 1 for grid
    /**
     * On API level 9 and later, or when WallpaperSupport.useChooser() is true, it hands off to
     * openImageChooser. Otherwise it streams the asset straight into WallpaperManager.
     * wallpaperPending is raised before setStream so that the WALLPAPER_CHANGED broadcast it
     * triggers finds the flag set.
     */
    private void setWallpaper(int position) {
        if (!wallpaperEnabled) return;

        if (android.os.Build.VERSION.SDK_INT >= 9 || WallpaperSupport.useChooser()) {
            // open the chooser dialog on API level 9 and later
            openImageChooser(position);
        }
        else {
            String assetPath = getAssetPath(position);
            if (assetPath != "") {
                try {
                    wallpaperPending = true;
                    InputStream stream = getResources().getAssets().open(assetPath);
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    wm.setStream(stream);
                    stream.close();
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Copies the asset into the gallery, resolves its MediaStore URI and opens an
     * ACTION_ATTACH_DATA chooser so another app can apply the image. Nothing is launched when
     * findMediaUri returns null.
     */
    private void openImageChooser(int position) {
        if (!wallpaperEnabled) return;

        String assetPath = getAssetPath(position);
        if (assetPath != "") {

            // wallpaperEnabled is necessarily true at this point because of the early return, so
            // the copy is always named wallpaper*.
            Uri rawImageUri = copyAssetToGallery(position, wallpaperEnabled);

            File file = new File(rawImageUri.getPath());
            Uri imageUri = findMediaUri(this, file);

            if (imageUri != null) {
                // CHOOOSE setAs DIALOG BOX
                Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                attachIntent.setDataAndType(imageUri, "image/*");
                attachIntent.putExtra("mimeType", "image/*");
                attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent chooser = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                // NEW_TASK makes the chooser start in its own task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    // No activity handles the chooser: report it, or set the wallpaper directly
                    if (WallpaperSupport.hasFallback()) {
                        WallpaperSupport.showFallback(this);
                    } else {
                        try {
                            if (assetPath != "") {
                                try {
                                    // Same direct-set sequence as in setWallpaper, reached only
                                    // when no fallback is available.
                                    wallpaperPending = true;
                                    InputStream stream = getResources().getAssets().open(assetPath);
                                    WallpaperManager wm = WallpaperManager.getInstance(this);
                                    wm.setStream(stream);
                                    stream.close();
                                    getActivityTitleForAnalytics();
                                } catch (IOException e1) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();

                                }
                            }
                        } catch (NullPointerException e1) {
                        }
                    }
                }
            }
        }
    }



    /**
     * Saved by onContextItemSelected before a permission request so onRequestPermissionsResult can
     * resume with the same image.
     */
    private int selectedPosition;
    /**
     * Holds 2, the code that onRequestPermissionsResult matches for the wallpaper flow.
     */
    int permissionRequestCode;

    /**
     * Loads the detail activity class by name and passes the tapped position as "index_position".
     * CLEAR_TOP reuses an instance already on the back stack. If the class cannot be found, the
     * tap does nothing.
     */
    @Override
    public final void onItemClick(int position) {
        Intent startIntent;
        try {
            Class<?> klass = Class.forName("midavia.whatsapp.Gallery145019_Content");
            startIntent = new Intent(this,klass);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startIntent.putExtra("index_position", position);
            ActivityLauncher.start(this, startIntent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Registers the wallpaper receiver first, then sizes the grid from the display. The column
     * width starts at a third of the shorter side, the column count is rounded up, and the width
     * is recomputed so the columns fill the screen. For 1000x1600: width = min(333, 533) = 333,
     * count = 3, 3 < 3.003 so count = 4, and width = 1000/4 = 250. For 1080x1920, count stays 3
     * and width is 360.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (themeId == -1) {
            themeId = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery145019_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            if (columnCount < (((double) display.getWidth()) / columnWidth)) {
                columnCount++;
            }
            columnWidth = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
            case 1:
                layoutManager = new GridLayoutManager(this,columnCount);
                break;
            default:
                layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);

            // columnWidth becomes the square thumbnail size in every holder.
            adapter = new PhotoAdapter(this,columnWidth,this);
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new SpacingItemDecoration(this,4));
            }
            recyclerView.setAdapter(adapter);
        }

        // The banner goes into contentAdLayout from the activity's own layout.
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));

    }

    /**
     * Returns the localized activity title; the wallpaper paths call it too.
     */
    protected String getActivityTitleForAnalytics() {

            return getString(R.string.Gallery145019_activity_title);

        }

    /**
     * Reloads the banner into the same container once the delayed ad load fires.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    /**
     * Unregisters the receiver registered in onCreate; unregistering one that is not registered
     * throws.
     */
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private int columnWidth = 0;
    private int columnCount = 0;

    /**
     * Static nested adapter, so its only link back to the activity is the listener passed in. The
     * number of items is the length of the photo_index_files array.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private ImageLoader thumbnailCache = null;

        private final LayoutInflater inflater;

        Resources resources;
        String[] fileNames;
        int fileArrayResId = R.array.Gallery145019_photo_index_files;

        private int thumbSize = 0;
        private ItemClickListener itemClickListener;

        /**
         * size is the thumbnail edge in pixels, computed as columnWidth in onCreate.
         */
        public PhotoAdapter(Context context, int size, ItemClickListener itemClickListener) {
            inflater = LayoutInflater.from(context);
            thumbnailCache = ImageLoader.getInstance(context);

            resources = context.getResources();
            fileNames = resources.getStringArray(fileArrayResId);

            thumbSize = size;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoAdapter.ThumbnailHolder(itemView, thumbSize, itemClickListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoAdapter.ThumbnailHolder thumbnailHolder = (PhotoAdapter.ThumbnailHolder) holder;
            if ((thumbnailHolder == null) || (thumbnailHolder.thumbnail == null)) {
                return;
            }

            // Builds the path from photo_index_files, while getAssetPath reads photo_files, so the
            // same position must name matching images in both arrays.
            String assetPath = "Gallery145019/gallery_1/" + fileNames[position];

            // The tag records which asset this view is waiting for before the loader is called.
            ImageLoadCallback callback = new ImageLoadCallback(thumbnailHolder.thumbnail,
                    assetPath);
            thumbnailHolder.thumbnail.setTag(assetPath);

            // When the loader returns a drawable at once, it is shown directly and the tag is
            // cleared, since nothing is pending for this view.
            BitmapDrawable d = thumbnailCache.load(assetPath, callback);
            if (d != null) {
                thumbnailHolder.thumbnail.setImageDrawable(d);
                thumbnailHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public int getItemCount() {
            return fileNames.length;
        }

        /**
         * Reads the outer class's static flags to decide whether a context menu is offered.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private ItemClickListener clickListener;
            ImageView thumbnail = null;

            public ThumbnailHolder(View view, int thumbSize, ItemClickListener itemClickListener) {
                super(view);
                clickListener = itemClickListener;
                view.setOnClickListener(this);

                // The context menu listener is attached only when at least one menu action is
                // enabled.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Forces each thumbnail to a thumbSize square.
                    LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                    thumbnail.setLayoutParams(ll);
                }
            }

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(getAdapterPosition());
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes each item's id. Group 1 is wallpaper and group 3 is
                // share, and onContextItemSelected decodes both.
                int index = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) menu.add(1,index,0,R.string.photo_context_menu_wallpaper);
                if (shareEnabled) menu.add(3,index,0,R.string.photo_context_menu_share);
            }
        }
    }

    /**
     * Pass-through menu callbacks that keep the base class behaviour.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The item id holds the adapter position put there by ThumbnailHolder; an id of -1 goes to the
     * base class. Group 1 sets the wallpaper after checking permission, group 2 is consumed
     * without action, and group 3 shares through a content URI.
     */
    public boolean onContextItemSelected(MenuItem menuItem) {
        int index = menuItem.getItemId();
        if (index == -1)
            return super.onContextItemSelected(menuItem);

        int groupId = menuItem.getGroupId();

        switch (groupId) {
        case 1:
            if (wallpaperEnabled) {
                permissionRequestCode = 2;
                selectedPosition = index;
                // Without the write permission, it either shows a rationale dialog whose OK button
                // requests the permission, or requests it directly. Both use code 2, and the flow
                // resumes in onRequestPermissionsResult.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String message = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery145019.this,
                                            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                            permissionRequestCode);
                                }
                            }
                        };
                        android.support.v7.app.AlertDialog.Builder ab = new android.support.v7.app.AlertDialog.Builder(this)
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, listener)
                                .setNegativeButton(android.R.string.cancel, listener);
                        ab.create().show();
                    } else {
                        ActivityCompat.requestPermissions(this,
                                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                2);
                    }
                    // Consumes the selection; the wallpaper is set later only if the permission is
                    // granted.
                    return true;
                }
                // Permission is already held, so the wallpaper is set immediately.
                setWallpaper(index);
            }
            return true;

        case 2:
            return true;

        case 3:
            if (shareEnabled) {
                Intent shareIntent = null;
                if (shareEnabled) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String assetPath = getAssetPath(index);
                    if (assetPath != "") {
                        // The asset path is appended to the app's FileAssetProvider authority, so
                        // the receiving app reads the asset through the provider with no copy to
                        // storage. The MIME type is always image/jpeg.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://midavia.whatsapp.provider.FileAssetProvider/" + assetPath));
                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    } else {
                        shareIntent = null;
                    }
                }
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
            }
            return true;

        default:
            return super.onContextItemSelected(menuItem);
        }
    }

    /**
     * Only code 2 is handled here. An empty result array, from a cancelled request, counts as
     * denied, and a grant resumes with selectedPosition.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean permissionGranted;
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                permissionGranted = grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (permissionGranted) {
                    setWallpaper(selectedPosition);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode,
                        permissions, grantResults);
            }
        }
    }

    /**
     * Lifecycle and back handling pass straight to the base class.
     */
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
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

    /**
     * The layout must contain R.id.recycler and R.id.contentAdLayout, which onCreate looks up;
     * without the recycler, grid setup is skipped.
     */
    protected void setContentView () {
            setContentView(R.layout.photo_index_main);
        }

    protected boolean getHandleCustomWindowColor() {

        return false;

    }

    protected boolean isDetailActivity() {

        return false;

    }

    /**
     * The up navigation is reachable only when the helper reports a material theme.
     */
    protected boolean isParentReachable() {

       return helper.isTheme(this,"material");

    }

    protected boolean isToolbarEnabled() {

        return true;

    }

    /**
     * Parent activity class names come from a resource array.
     */
    public String[] getParentClassNamesArray() {

        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected String getActivityTypeForAnalytics() {

        return "Photo Index";

    }

    /**
     * Inner class, so it reads and clears the activity's wallpaperPending. A wallpaper change from
     * any source arrives here, but it shows the success toast only when this activity has a set
     * pending.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
