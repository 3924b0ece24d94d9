/*
 * Keeps its rows in memory, in insertion order, for as long as the provider instance lives, so
 * tests can read media.rows directly. Ids start at 1, grow by one with every insert and are never
 * reused. query returns null and update changes nothing.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device's part under test: a small MediaStore for the "media" authority, which Robolectric
 * lacks. It keeps inserted rows by id, deletes them by file path and types them by MIME type.
 */
public class MediaProvider extends ContentProvider {

    final Map<Long, ContentValues> rows = new LinkedHashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The values are copied, so later edits to the caller's object do not reach the stored
        // row. The first insert returns the given uri with 1 appended.
        rows.put(nextId, new ContentValues(values));
        return ContentUris.withAppendedId(uri, nextId++);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int before = rows.size();
        // Only the first selection argument is used, matched against the DATA column, and the
        // selection text is ignored. selectionArgs must therefore hold at least one entry. The
        // return value is the number of rows removed.
        rows.values().removeIf(row -> selectionArgs[0].equals(row.getAsString(MediaStore.MediaColumns.DATA)));
        return before - rows.size();
    }

    @Override
    public String getType(Uri uri) {
        // The id comes from the uri's last segment, and an unknown id gives null.
        ContentValues row = rows.get(ContentUris.parseId(uri));
        return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
