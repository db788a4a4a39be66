/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
 * lacks. Runs and tests register it with Robolectric.setupContentProvider. It keeps contacts in
 * memory, one phone number each: insert a row with display_name and data1 (the number) on any
 * contacts Uri; queries on .../contacts give the contact rows, on .../data/phones the phone rows
 * (the "contact_id = ?" selection filters them, and .../data/phones/<id> is one picked row), in the
 * sort order asked for by _id or display_name.
 */
package standin.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactsProviderStandIn extends ContentProvider {

    private static final String[] CONTACT_COLUMNS = {"_id", "display_name", "has_phone_number", "photo_thumb_uri"};
    private static final String[] PHONE_COLUMNS = {"_id", "contact_id", "display_name", "data1", "photo_uri", "photo_thumb_uri"};

    private final List<Object[]> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = rows.size() + 1;
        rows.add(new Object[]{id, values.getAsString("display_name"), values.getAsString("data1")});
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        return ContentUris.withAppendedId(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, id);
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean phones = uri.getPath().startsWith("/data");
        String[] columns = phones ? PHONE_COLUMNS : CONTACT_COLUMNS;
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : columns);
        String only = selectionArgs != null && selectionArgs.length > 0 ? selectionArgs[0]
                : uri.getPathSegments().size() > 2 ? uri.getLastPathSegment() : null;
        List<Object[]> sorted = new ArrayList<>(rows);
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            // "<_id|display_name> [ASC|DESC]", the orders the app asks for.
            String[] order = sortOrder.trim().split("\\s+");
            final int column = order[0].equals("_id") ? 0 : 1;
            Collections.sort(sorted, new Comparator<Object[]>() {
                @Override
                public int compare(Object[] a, Object[] b) {
                    return column == 0 ? Long.compare((Long) a[0], (Long) b[0]) : String.valueOf(a[1]).compareTo(String.valueOf(b[1]));
                }
            });
            if (order.length > 1 && order[1].equalsIgnoreCase("DESC")) {
                Collections.reverse(sorted);
            }
        }
        for (Object[] row : sorted) {
            if (only != null && !only.equals(String.valueOf(row[0]))) {
                continue;
            }
            Object[] full = phones ? new Object[]{row[0], row[0], row[1], row[2], null, null}
                    : new Object[]{row[0], row[1], "1", null};
            MatrixCursor.RowBuilder builder = cursor.newRow();
            for (String column : cursor.getColumnNames()) {
                int i = java.util.Arrays.asList(columns).indexOf(column);
                builder.add(i >= 0 ? full[i] : null);
            }
        }
        return cursor;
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
