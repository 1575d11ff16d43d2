package app.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import com.bumptech.glide.load.Key;

/**
 * Caches application version keys obtained via PackageInfo.
 */
public final class AppVersionSignatures {
    /**
     * One key per package name. Entries are never removed, so the first key lasts for the life of
     * the process.
     */
    private static final ConcurrentMap<String, Key> signatureCache = new ConcurrentHashMap<>();

    /**
     * Returns a {@link PackageInfo} for the given application or {@code null} if it cannot be obtained.
     */
    private static PackageInfo loadPackageInfo(Context context) {
        try {
            // Flags 0 requests only the basic package fields, which include versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), /*flags=*/ 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
        }

        return null;
    }

    private static String getVersionCode(PackageInfo info) {
        // When the info is missing, a random UUID makes the key differ on every process start, so
        // keys built from it never match across starts.
        return info != null ? String.valueOf(info.versionCode) : UUID.randomUUID().toString();
    }

    /**
     * Returns a key for the application's version, cached per package name.
     *
     * <p>The key is based on {@link android.content.pm.PackageInfo#versionCode}; if the package info
     * cannot be read, a random UUID is used instead.
     */
    public static Key getSignature(Context context) {
        String packageName = context.getPackageName();

        // Racing threads may each build a key, but putIfAbsent makes all of them return the first
        // one stored.
        Key result = signatureCache.get(packageName);
        if (result == null) {
            result = createSignature(context);
            Key alreadySet = signatureCache.putIfAbsent(packageName, result);
            if (alreadySet != null) {
                result = alreadySet;
            }
        }

        return result;
    }

    private static Key createSignature(Context context) {
        PackageInfo info = loadPackageInfo(context);
        String versionCode = getVersionCode(info);
        return new ObjectKey(versionCode);
    }
}
