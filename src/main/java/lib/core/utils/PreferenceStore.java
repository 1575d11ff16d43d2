/*
 * Reads and writes single values in one private SharedPreferences file, looked up again on every
 * call, with optional AesUtils encryption for strings. Encrypted strings need matching calls:
 * putEncryptedString with true to write, then getDecryptableString or getString(key, true) with
 * true to read back.
 */
package lib.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import app.common.AesUtils;

public class PreferenceStore {

    /**
     * Set from the package name at class load, so AppUtil must be ready before first use; being
     * public and mutable, a new value sends every later call to another file.
     */
    public static String prefsFileName = AppUtil.getInstance().getPackageName();

    public final boolean getBoolean(String key, boolean v) {
        return AppUtil.getAppContext().getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE).getBoolean(key, v);
    }

    public final int getInt(String key) {
        // Absent keys read as -1 here, so a stored -1 cannot be told apart from a missing key;
        // getLong(key) below does the same.
        return getInt(key, -1);
    }

    public final int getInt(String key, int v) {
        return AppUtil.getAppContext().getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE).getInt(key, v);
    }

    public final long getLong(String key) {
        return getLong(key, -1);
    }

    public final long getLong(String key, long v) {
        return AppUtil.getAppContext().getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE).getLong(key, v);
    }

    public final String getString(String key) {
        return getString(key, null);
    }

    public final String getString(String key, String v) {
        // Never decrypts, so a value written encrypted comes back as the stored ciphertext.
        return getDecryptableString(key, v, false);
    }

    public final String getDecryptableString(String key, String defaultValue, boolean decrypted) {
        SharedPreferences prefs = AppUtil.getAppContext().getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        String value = prefs.getString(key, defaultValue);
        // When the key is absent the default is returned unchanged by prefs and then also passed
        // through AesUtils.decrypt.
        if (decrypted) {
            value = AesUtils.decrypt(value);
        }
        return value;
    }

    public final String getString(String key, boolean decrypted) {
        return getDecryptableString(key, null, decrypted);
    }

    public final void putBoolean(String key, boolean v) {
        Editor editor = AppUtil.getAppContext()
                .getSharedPreferences(prefsFileName, Context.MODE_PRIVATE)
                .edit();
        editor.putBoolean(key, v);
        // apply updates the in-memory copy at once and writes to disk in the background, so an
        // immediate read sees the new value but a crash can lose it.
        editor.apply();
    }

    public final void putInt(String key, int v) {
        Editor editor = AppUtil.getAppContext().getSharedPreferences
                (prefsFileName, Context.MODE_PRIVATE)
                .edit();
        editor.putInt(key, v);
        editor.apply();
    }

    public final void putLong(String key, long v) {
        Editor editor = AppUtil.getAppContext()
                .getSharedPreferences(prefsFileName, Context.MODE_PRIVATE)
                .edit();
        editor.putLong(key, v);
        editor.apply();
    }

    public final void putString(String key, String v) {
        Editor editor = AppUtil.getAppContext().getSharedPreferences
                (prefsFileName, Context.MODE_PRIVATE)
                .edit();
        editor.putString(key, v);
        editor.apply();
    }

    public final void putEncryptedString(String key, String v, boolean encrypted) {
        SharedPreferences prefs = AppUtil.getAppContext().getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        Editor editor = prefs.edit();
        String value;
        // With encrypted false this behaves like putString.
        if (encrypted) {
            value = AesUtils.encrypt(v);
        } else {
            value = v;
        }
        editor.putString(key, value);
        editor.apply();
    }

    private final static class PreferenceStoreHolder {
        private final static PreferenceStore instance = new PreferenceStore();
    }

    public final static PreferenceStore getInstance() {
        return PreferenceStoreHolder.instance;
    }

    private PreferenceStore() {
    }

}
