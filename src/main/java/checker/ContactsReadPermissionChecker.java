/*
 * Probes read access to contacts with a one-column query on the Data table. A null cursor or a
 * SecurityException means not granted.
 */
package checker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

/**
 * 查询一次联系人
 */
public class ContactsReadPermissionChecker {

    private final Context context;

    public ContactsReadPermissionChecker(Context context) {
        this.context = context;
    }

    public boolean isGranted() {
        ContentResolver resolver = context.getContentResolver();
        String[] projection = new String[]{ContactsContract.Data._ID};
        // try-with-resources closes the cursor, and a null cursor is skipped when closing.
        try (Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, projection, null, null, null)) {
            return cursor != null;
        } catch (SecurityException e) {
            return false;
        }
    }
}
