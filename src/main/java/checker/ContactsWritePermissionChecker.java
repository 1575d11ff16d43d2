/*
 * Probes write access to contacts by inserting an empty raw contact, then deleting it by the id
 * parsed from the returned uri. A null uri or a SecurityException means not granted.
 */
package checker;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * 写入一个空的原始联系人再删除
 */
public class ContactsWritePermissionChecker {

    private final Context context;

    public ContactsWritePermissionChecker(Context context) {
        this.context = context;
    }

    public boolean isGranted() {
        ContentResolver resolver = context.getContentResolver();
        try {
            Uri uri = resolver.insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues());
            if (uri == null) {
                return false;
            }
            long id = ContentUris.parseId(uri);
            // The delete result is not checked, so the method returns true once the insert has
            // succeeded.
            resolver.delete(ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id), null, null);
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }
}
