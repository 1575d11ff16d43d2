package app.store;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-memory copies of cached answers, the least recently used dropped first once 64 are held.
 * Each entry may carry an expiry in seconds; a negative expiry never expires.
 */
public class MemoryCache {

    private static final int MAX_ENTRIES = 64;

    private static final MemoryCache instance = new MemoryCache();

    public static MemoryCache getInstance() {
        return instance;
    }

    private static final class Entry {
        final Object value;
        final long expiresAt;

        Entry(Object value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<String, Entry>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Entry> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    private MemoryCache() {
    }

    /**
     * An expired entry is removed and reads as null.
     */
    public synchronized Object get(String key) {
        Entry entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        if (System.currentTimeMillis() >= entry.expiresAt) {
            entries.remove(key);
            return null;
        }
        return entry.value;
    }

    public synchronized void remove(String key) {
        entries.remove(key);
    }

    private synchronized void put(String key, Object value, long expirySeconds) {
        long expiresAt = expirySeconds < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + expirySeconds * 1000L;
        entries.put(key, new Entry(value, expiresAt));
    }

    public void putString(String key, String value, long expirySeconds) {
        put(key, value, expirySeconds);
    }

    public void putBytes(String key, byte[] value, long expirySeconds) {
        put(key, value, expirySeconds);
    }
}
