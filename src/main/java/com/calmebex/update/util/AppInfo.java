/*
 * A static holder that init fills with the application context, package name and version code.
 * Until init runs, the getters return an empty name and 0, and isValidApk returns false.
 * showMessage shows a toast, and isValidApk uses the stored context to parse an archive.
 */
package com.calmebex.update.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.io.File;

/**
 * The running app's package name and version for the update checks, read once in init.
 */
public final class AppInfo {

    private static Context appContext;
    private static String packageName = "";
    private static int versionCode;

    public static void init(Context context) {
        // The application context is kept instead of the caller's, so the static field holds no
        // reference to a short-lived activity.
        appContext = context.getApplicationContext();
        packageName = appContext.getPackageName();
        try {
            PackageInfo info = appContext.getPackageManager().getPackageInfo(packageName, 0);
            // If the package lookup fails, the version code keeps its previous value, which is 0
            // before any successful init.
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static String getPackageName() {
        return packageName;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static void showMessage(Context context, String message) {
        if (message == null || message.length() == 0) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Whether the file is an APK that the package manager can read.
     */
    public static boolean isValidApk(String path) {
        if (appContext == null || path == null || !new File(path).isFile()) {
            return false;
        }
        PackageInfo info = appContext.getPackageManager().getPackageArchiveInfo(path, 0);
        return info != null;
    }
}
