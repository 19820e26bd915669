/*
 * Shows a grid of photos bundled as app assets and lets the user open one in a detail screen, set
 * it as wallpaper, or share it. onCreate sizes square grid cells from the display and builds a
 * PhotoAdapter, whose view holders forward taps to onItemClick and fill a long-press context menu
 * that onContextItemSelected handles by menu group id. The wallpaper action first needs storage
 * write permission. It then copies the asset into a public pictures folder, resolves the copy's
 * MediaStore Uri and offers an attach-data chooser, or writes the wallpaper stream directly.
 * wallpaperPending links a direct set to the WALLPAPER_CHANGED receiver, which is registered in
 * onCreate and unregistered in onDestroy.
 */
package midavia.whatsapp;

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

public class Gallery145050 extends AndromoActivity implements ItemClickListener {
    /**
     * Static so the nested static view holder can read it when deciding which context menu entries
     * to add.
     */
    private static boolean wallpaperAllowed = !BuildFlags.isWallpaperDisabled();
    private static boolean shareAllowed = true;
    /**
     * Used only by isParentReachable to test whether the current theme is the material one.
     */
    private static AndromoActivity.ThemeHelper navigationHelper = new AndromoActivity.ThemeHelper();
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before a permission request, and the rationale dialog's positive button passes it
     * on; onRequestPermissionsResult handles only code 2.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the long-pressed photo, kept across the asynchronous permission request
     * so the granted result can act on the same photo.
     */
    private int selectedItemId;
    int themeResId = -1;
    private int lastPosition = -1;
    /**
     * True from a direct wallpaper set until the next WALLPAPER_CHANGED broadcast; cleared again
     * when the set fails.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * Value 1 selects a grid layout with spacing decoration, and any other value selects a
     * vertical list.
     */
    private int layoutType = 1;

    private Uri saveImage(int position, boolean isWallpaper) {
        String photoPath = getPhotoPath(position);
        File pictureFile = null;
        if (photoPath != "") {
            Uri assetUri = Uri.parse(photoPath);
            if (assetUri != null) {
                String lastPathSegment = assetUri.getLastPathSegment();
                // The extension keeps its dot, so "sunset.png" gives ".png".
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                if (isWallpaper) {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        lastPathSegment = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        lastPathSegment = "wallpaper";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    lastPathSegment = "image";
                    extension = ".jpg";
                }
                File directory;
                // From API 8 the platform supplies the public Pictures directory; older versions
                // build the same path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= 8) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Midavia para compartir");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + "Midavia para compartir");
                }

                // Creates the subfolder, and any missing parents, on first use.
                if (!directory.exists()) {
                    directory.mkdirs();
                }

                String fileUrl = directory.getAbsolutePath();
                if (fileUrl != null) {
                    fileUrl = uniqueFileUrl(fileUrl, lastPathSegment, extension);
                }
                Uri fileUri = fileUrl != null ? Uri.parse(fileUrl) : null;
                if (fileUri != null) {
                    pictureFile = new File(fileUri.getPath());
                }
                if (pictureFile != null) {
                    try {
                        // AssetManager.openFd throws for assets stored compressed in the package,
                        // and that IOException ends in the catch below.
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), pictureFile);
                        // Asks the media scanner to add the new file to the media database.
                        // Scanning runs separately, so getMediaUri also inserts a row itself when
                        // it finds none yet.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    /**
     * Finds the MediaStore row whose _data column equals the file's absolute path and returns its
     * content Uri. If there is no row but the file exists, a row is inserted. It returns null when
     * neither applies. The cursor is closed on every path.
     */
    private static Uri getMediaUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // The row id is appended to the images collection Uri, so id 42 gives the
                // collection Uri followed by /42.
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
            } else if (file.exists()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_data", absolutePath);
                // The new row holds only the path column, and insert returns that row's content
                // Uri.
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Appends a growing number to the name until no file with that name exists in the directory.
    private static String uniqueFileUrl(String directory, String name, String extension) {
        File file;
        int i = 0;
        // Tries the bare name first. If photo.jpg and photo1.jpg both exist, the loop checks
        // photo.jpg, then photo1.jpg, and stops at photo2.jpg.
        File candidate = new File(directory, name + extension);
        while (true) {
            file = candidate;
            if (!file.exists()) {
                break;
            }
            i++;
            candidate = new File(directory, name + i + extension);
        }
        return "file://" + directory + File.separator + file.getName();
    }

    /**
     * Streams the asset into the file in 8 KB chunks and closes both streams whether the copy
     * succeeds or fails.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                // read returns -1 at the end; any other value is the count actually read, which
                // can be less than the buffer size, so only that many bytes are written.
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (Throwable th) {
            if (th instanceof IOException) {
                th.printStackTrace();
            }
            // Close whatever was opened before passing the failure on
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            throw th;
        }
        // Closing the buffered output stream flushes its last buffered bytes to the file, so
        // skipping this close could leave the copy cut short.
        try {
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Turns a grid position into an asset path under the gallery folder. An empty entry in the
     * photo files array yields "", which the callers treat as no photo.
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery145050_photo_files);
        if (!"".equals(photoFiles[position])) {
            return "Gallery145050/gallery_2/" + photoFiles[position];
        }
        return "";
    }

    /**
     * Below API 9 it sets the wallpaper directly from the asset stream unless WallpaperSupport
     * asks for the chooser. From API 9 it always goes through the chooser.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperAllowed) {
            if (android.os.Build.VERSION.SDK_INT < 9) {
                if (WallpaperSupport.useChooser()) {
                    attachToWallpaperChooser(position);
                    return;
                }
                String photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        // The flag is raised before setStream so that the change broadcast, which
                        // follows the set, finds it raised and shows the success toast.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(photoPath);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                attachToWallpaperChooser(position);
            }
        }
    }

    /**
     * Saves a public copy of the photo, resolves its MediaStore Uri and offers an
     * ACTION_ATTACH_DATA chooser so the user picks the app that applies it. When no app can take
     * the intent, it shows WallpaperSupport's fallback if there is one, or sets the wallpaper
     * directly from the asset stream.
     */
    private void attachToWallpaperChooser(int itemIndex) {
        if (wallpaperAllowed) {
            String photoPath = this.getPhotoPath(itemIndex);
            if (photoPath != "") {
                Uri uri = this.saveImage(itemIndex, wallpaperAllowed);
                String mimeType = "image/*";
                // The path of the saved file Uri becomes a File whose absolute path is matched
                // against the media database's _data column.
                Uri mediaUri = Gallery145050.getMediaUri(this, new File(uri.getPath()));
                if (mediaUri != null) {
                    Intent action = new Intent(Intent.ACTION_ATTACH_DATA);
                    action.setDataAndType(mediaUri, mimeType);
                    action.putExtra("mimeType", mimeType);
                    // The read and write grants let the chosen app open the media Uri.
                    action.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(action, this.getString(R.string.set_as_chooser_title));
                    // The chooser is started with NEW_TASK, so the picked app runs in its own
                    // task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getActivityTitleForAnalytics();
                    try {
                        this.startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // Reached only when no installed app accepts the attach-data intent.
                        if (WallpaperSupport.hasFallback()) {
                            WallpaperSupport.showFallback(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream stream = getResources().getAssets().open(photoPath);
                                        android.app.WallpaperManager.getInstance(this).setStream(stream);
                                        stream.close();
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ignored) {
                            }

                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onItemClick(int position) {
        try {
            Class cls = Class.forName("midavia.whatsapp.Gallery145050_Content");
            Intent intent = new Intent(this, cls);
            // An existing detail activity on the stack is reused instead of stacking another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery145050_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // The parent screen can be reached only while the material theme is active.
        return navigationHelper.isTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // -1 is RecyclerView's NO_POSITION, reported for a holder that is no longer bound, so such
        // an item has no photo to act on.
        if (itemId == -1) {
            return super.onContextItemSelected(menuItem);
        }
        switch (menuItem.getGroupId()) {
            case 1:
                if (wallpaperAllowed) {
                    permissionRequestCode = 2;
                    selectedItemId = itemId;
                    // The wallpaper path writes a copy to public storage, so the write permission
                    // is needed first.
                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        // After an earlier denial a dialog explains the request first, and only
                        // its OK button asks again.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                            builder.setMessage(getString(R.string.file_save_permission_request));
                            DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    // Only the positive button re-requests the permission, and
                                    // any other button just closes the dialog.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery145050.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);
                                    }
                                }
                            };
                            builder.setPositiveButton(android.R.string.ok, permissionListener);
                            builder.setNegativeButton(android.R.string.cancel, permissionListener);
                            builder.create().show();
                            break;
                        }
                        // The answer arrives in onRequestPermissionsResult with code 2, which then
                        // resumes the wallpaper action for selectedItemId.
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                        break;
                    }
                    // The permission is already held, so the action goes ahead at once.
                    setAsWallpaper(selectedItemId);
                }
                break;
            case 2:
                break;
            case 3:
                if (shareAllowed) {
                    Intent chooser;
                    if (shareAllowed) {
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("image/jpeg");
                        String photoPath = getPhotoPath(itemId);
                        if (photoPath != "") {
                            // Shares a content Uri served by the app's asset provider, with the
                            // asset path as the Uri path, so the receiving app reads the asset
                            // without a copy on storage.
                            intent.putExtra("android.intent.extra.STREAM", Uri.parse("content://midavia.whatsapp.provider.FileAssetProvider/" + photoPath));
                            chooser = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            chooser = null;
                        }
                    } else {
                        chooser = null;
                    }
                    if (chooser != null) {
                        startActivity(chooser);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(menuItem);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));

        if (this.themeResId == -1) {
            this.themeResId = ThemeResolver.resolve(this);
        }
        setToolbarTitle(R.string.Gallery145050_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // A cell is a third of the shorter display side. On 1080x1920 that is min(360, 640) =
            // 360, giving 1080/360 = 3 columns of 360.
            columnWidth = Math.min((defaultDisplay.getWidth() / 3), (defaultDisplay.getHeight() / 3));
            this.columnCount = defaultDisplay.getWidth() / columnWidth;
            // Rounds the column count up when the width is not an exact multiple. In landscape
            // 1920x1080 the cell starts at 360: 1920/360 = 5, and 5 < 5.33, so 6 columns.
            if (this.columnCount < defaultDisplay.getWidth() / (double) this.columnWidth) {
                this.columnCount++;
            }
            // Shrinks the cells so the columns fill the width exactly: 1920/6 = 320 in the
            // landscape example.
            this.columnWidth = defaultDisplay.getWidth() / this.columnCount;
            this.recyclerView.setHasFixedSize(true);
            switch (this.layoutType) {
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            // The column width doubles as the thumbnail size, so every cell is square.
            this.adapter = new PhotoAdapter(this, this.columnWidth, this);
            if (this.layoutType == 1) {
                this.recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        // Loads the banner into the content ad container; onDelayedAdLoad loads it again later.
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; without it the destroyed activity would leak the
        // receiver.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(selectedItemId);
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
        // The layout supplies the recycler and ad container views that onCreate looks up.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Shows the success toast only for a wallpaper change this screen started, as marked by
     * wallpaperPending. It then clears the flag, so later changes made elsewhere show nothing.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Binds one square thumbnail for each entry of the photo index files array, loading the images
     * from assets through ImageLoader.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        private ItemClickListener clickListener;
        Resources resources;
        private int thumbnailSize;
        int photoFilesArrayId = R.array.Gallery145050_photo_index_files;
        String[] photoFiles;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener itemClickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = itemClickListener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                String assetPath = "Gallery145050/gallery_2/" + this.photoFiles[position];
                ImageLoadCallback imageLoadCallback = new ImageLoadCallback(photoViewHolder.thumbnail, assetPath);
                // The view is tagged with the asset path while a load may be pending. The tag is
                // cleared when the loader returns a drawable at once.
                photoViewHolder.thumbnail.setTag(assetPath);
                // A non-null result is used directly; for null, the view is left to the callback
                // that was passed with the request.
                BitmapDrawable drawable = this.imageLoader.load(assetPath, imageLoadCallback);
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry,
                    viewGroup, false), this.thumbnailSize, this.clickListener);
        }

        /**
         * Forwards taps to the click listener and fills the long-press context menu for its photo.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener {
            private ItemClickListener clickListener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View view, int thumbnailSize, ItemClickListener itemClickListener) {
                super(view);
                this.clickListener = itemClickListener;
                view.setOnClickListener(this);
                // The context menu is registered only when wallpaper or share is allowed, so
                // otherwise a long press shows nothing.
                if (Gallery145050.wallpaperAllowed || Gallery145050.shareAllowed) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Square thumbnails sized to the column width computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.clickListener != null) {
                    this.clickListener.onItemClick(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                int adapterPosition = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery145050.wallpaperAllowed) {
                    // Group ids 1 and 3 match the cases in onContextItemSelected, and the item id
                    // carries the photo's position.
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery145050.shareAllowed) {
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
