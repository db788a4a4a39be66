/*
 * Stand-in for the phone's media provider (authority media), which Robolectric lacks. Runs and
 * tests register it with Robolectric.setupContentProvider. It keeps image rows in memory: insert a
 * row with _data (an image file's path) and orientation on the images Uri; queries on the images
 * Uri give every row, on .../media/<id> that one row, with the columns asked for; opening
 * .../media/<id> reads its file.
 */
package standin.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MediaProviderStandIn extends ContentProvider {

    private final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put(MediaStore.Images.ImageColumns._ID, rows.size() + 1);
        row.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, new File(values.getAsString(MediaStore.Images.ImageColumns.DATA)).getName());
        rows.add(row);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size());
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : new String[]{MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.ORIENTATION};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : rows) {
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) || uri.equals(uriOf(row))) {
                MatrixCursor.RowBuilder builder = cursor.newRow();
                for (String column : columns) {
                    builder.add(row.get(column));
                }
            }
        }
        return cursor;
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        for (ContentValues row : rows) {
            if (uri.equals(uriOf(row))) {
                return ParcelFileDescriptor.open(new File(row.getAsString(MediaStore.Images.ImageColumns.DATA)),
                        ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
        throw new FileNotFoundException(uri.toString());
    }

    private static Uri uriOf(ContentValues row) {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getAsLong(MediaStore.Images.ImageColumns._ID));
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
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
