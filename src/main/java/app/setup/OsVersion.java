/*
 * Reports whether the device runs API level 24 (Nougat) or newer.
 */
package app.setup;

import android.os.Build;

public class OsVersion {

    public static boolean isNougatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
