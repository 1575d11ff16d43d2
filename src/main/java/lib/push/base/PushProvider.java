/*
 * Calls the push SDK pre-initialization during app startup. As a ContentProvider, its onCreate
 * runs when Android creates the process's providers, which happens before Application.onCreate,
 * and it hands the Application context to PushSdkInitializer.preInit. The query, insert, update,
 * delete and getType methods return null or zero, so the provider serves no data.
 */
package lib.push.base;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import push.PushSdkInitializer;

/**
 * <pre>
 *     explain: 用于初始化调用推送sdk预初始化接口
 * </pre>
 */
public class PushProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        Context context = getContext();
        // preInit runs only for an Application context; any other context skips it and reports a
        // failed start with false.
        if (context instanceof Application) {
            PushSdkInitializer.preInit((Application) context);
            return true;
        }
        return false;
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
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

}
