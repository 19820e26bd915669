/*
 * Lets other apps read bundled assets through content URIs. Only openAssetFile does real work,
 * mapping the URI path straight to an asset path. Query, insert, update and delete do nothing, and
 * getType reports no type.
 */
package midavia.whatsapp.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the app's assets to other apps: content://midavia.whatsapp.provider.FileAssetProvider/<asset path>
 * opens that asset. The galleries share photos through it.
 */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Drops the leading slash, so the path /Gallery144992/gallery_0/x.jpg opens the asset
        // Gallery144992/gallery_0/x.jpg.
        String assetPath = uri.getPath().substring(1);
        try {
            return getContext().getAssets().openFd(assetPath);
        } catch (FileNotFoundException e) {
            // A missing asset already surfaces as FileNotFoundException and passes through
            // unchanged. Any other IOException is rewrapped with the path, since this override may
            // only throw FileNotFoundException.
            throw e;
        } catch (IOException e) {
            throw new FileNotFoundException(assetPath + ": " + e.getMessage());
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
