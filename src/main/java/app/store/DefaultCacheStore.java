/*
 * File-backed key-value store. buildKey turns a namespace and an id into a file name, the put
 * methods write one file per key under getDirectory, and the get methods read a whole file back,
 * returning null when it is absent or unreadable. Subclasses change only getDirectory. The byte
 * methods synchronize on the store instance, so reads and writes on one store do not interleave.
 */
package app.store;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import lib.core.utils.AppUtil;

/**
 * Cached answers kept as files in the app's cache folder, one file per key. The system may clear
 * this folder when space runs low.
 */
public class DefaultCacheStore {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static final DefaultCacheStore instance = new DefaultCacheStore();

    public static DefaultCacheStore getInstance() {
        return instance;
    }

    protected DefaultCacheStore() {
    }

    protected File getDirectory() {
        return new File(AppUtil.getAppContext().getCacheDir(), "http_cache");
    }

    /**
     * The key is the namespace and the MD5 of the id, so any id gives a valid file name; for
     * example ("home", "http://host/a?b=1") gives "home_" followed by 32 hex digits.
     */
    public String buildKey(String namespace, String id) {
        return namespace + "_" + md5(id == null ? "" : id);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns negative bytes into 00 to ff, so each of the 16 bytes gives
                // exactly two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Fallback if MD5 is unavailable: the hex of String.hashCode, at most 8 digits.
            return Integer.toHexString(text.hashCode());
        }
    }

    public synchronized byte[] getBytes(String key) {
        File file = new File(getDirectory(), key);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The array is sized from the file length read before opening.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    // If the file ends early, the loop stops and the unread tail of the array
                    // stays zero.
                    break;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getString(String key) {
        byte[] data = getBytes(key);
        return data == null ? null : new String(data, UTF_8);
    }

    public synchronized void putBytes(String key, byte[] value) {
        File dir = getDirectory();
        // If the folder cannot be created, the write is dropped without an error.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (OutputStream out = new FileOutputStream(new File(dir, key))) {
            out.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void putString(String key, String value) {
        // A null value throws NullPointerException here.
        putBytes(key, value.getBytes(UTF_8));
    }
}
