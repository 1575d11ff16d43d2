/*
 * Provides a static setter that writes the inherited initialized flag.
 */
package app.flags;

import lib.core.StoragePaths;

public final class FlagController extends StoragePaths {
    public static boolean enabled;

    public static void setGlobalFlag(boolean flag) {
        initialized = flag;
    }
}
