package app.cache;

import app.store.AltCacheStore;
import app.store.MemoryCache;
import lib.core.utils.StringUtils;

/**
 * CacheEntry variant that reads and writes through the alternate cache store
 * alongside the in-memory cache.
 */
public class PersistentCacheEntry extends CacheEntry {


    /**
     * Create a cache entry for the given namespace and id.
     * @param namespace logical namespace for cache partitioning
     * @param id resource identifier within the namespace
     */
    public PersistentCacheEntry(String namespace, String id) {
       // The implicit protected super() skips DefaultCacheStore, so this AltCacheStore key is the
       // only one built.
       key = AltCacheStore.getInstance().buildKey(namespace, id);
    }

    /**
     * Retrieve a cached string value for the given key.
     * Checks the in-memory cache first, then the alternate store.
     * @param key storage key to read
     * @return cached string content
     */
    @Override
    public String getString(String key) {
        String content = null;

        // MemoryCache is the same singleton CacheEntry uses; only the backing store differs.
        Object cobject = MemoryCache.getInstance().get(key);

        if (! StringUtils.isNull(cobject)) {
            content = cobject.toString();
        }

        // An empty memory value falls through to the alternate store, and that result is not
        // copied into memory.
        if (StringUtils.isEmpty(content)) {
           content = AltCacheStore.getInstance().getString(key);
        }

        return content;
    }

    /**
     * Retrieve a cached byte[] value for the given key.
     * Checks the in-memory cache first, then the alternate store.
     * @param key storage key to read
     * @return cached content bytes
     */
    @Override
    public byte[] getBytes(String key) {
        byte[] content = null;

        Object cobject = MemoryCache.getInstance().get(key);

        if (! StringUtils.isNull(cobject)) {
            // Expects a byte[] stored under this key by putBytes.
            content = (byte[]) cobject;
        }

        if (StringUtils.isEmpty(content)) {
            content = AltCacheStore.getInstance().getBytes(key);
        }

        return content;
    }

    /**
     * Store a string value for the given key in memory and storage.
     * Empty keys or values are ignored.
     * @param key storage key
     * @param value string content to persist
     */
    @Override
    public void putString(String key, String value) {
        // Empty input returns before the memory removal, leaving any older value cached.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
            return;
        }

        // The alternate store is written before memory, so a memory value always has a persisted
        // copy.
        AltCacheStore.getInstance().putString(key, value);

        // Remove then put replaces any earlier memory entry with the current expiry.
        MemoryCache.getInstance().remove(key);
        MemoryCache.getInstance().putString(key, value, expiry);
    }

    /**
     * Store byte[] content for the given key in memory and storage.
     * Empty keys or values are ignored.
     * @param key storage key
     * @param value bytes to persist
     */
    @Override
    public void putBytes(String key, byte[] value) {
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
            return;
        }

        AltCacheStore.getInstance().putBytes(key, value);

        MemoryCache.getInstance().remove(key);
        MemoryCache.getInstance().putBytes(key, value, expiry);
    }
    }
