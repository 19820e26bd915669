package midavia.whatsapp;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the system's media store, which the host (Robolectric) does not give as the Android
 * versions of this code did: it keeps rows of "_id" and "_data", answers a query of the form
 * "column=?" from what was inserted, and returns the new row's URI on insert. The host's side puts
 * it in place under the "media" authority with Robolectric.setupContentProvider.
 */
public class MediaStoreStandIn extends ContentProvider {

    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Only one "column=?" test on the first argument is honoured here. The real media store
        // takes full SQL selections.
        String column = selection == null ? null : selection.substring(0, selection.indexOf('=')).trim();
        for (ContentValues row : rows) {
            if (column == null || selectionArgs[0].equals(row.getAsString(column))) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        long id = rows.size() + 1;
        row.put("_id", id);
        rows.add(row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public String getType(Uri uri) {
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
