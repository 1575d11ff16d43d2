package app.cache;

import java.util.ArrayList;

import app.store.DefaultCacheStore;
import app.store.MemoryCache;
import lib.core.utils.StringUtils;

/**
 * CacheEntry encapsulates cached payload storage for a single namespace/id pair.
 * It handles reads and writes for string and byte[] data, coordinating between
 * the in-memory cache and the default cache store.
 */
public class CacheEntry {

    /**
     * Expiry passed to the in-memory cache on writes; -1 by default.
     */
    protected long expiry = -1;

    /**
     * Optional tag identifiers.
     */
    private ArrayList<Integer> tags;

    /**
     * Fully-qualified cache key used for storage lookups.
     */
    protected String key;


    /**
     * Create a cache entry for the given namespace and id.
     * @param namespace logical namespace for cache partitioning
     * @param id resource identifier within the namespace
     */
    public CacheEntry(String namespace, String id) {
        // Subclasses reach the protected no-arg constructor instead, so this DefaultCacheStore key
        // is never built for them.
        key = DefaultCacheStore.getInstance().buildKey(namespace, id);
    }

    /**
     * Associate a tag with this entry.
     * @param tag numeric tag identifier
     */
    public void addTag(int tag) {
        // Tags are created lazily; hasTag and hasTags treat null as untagged.
        if (tags == null) {
            tags = new ArrayList<Integer>();
        }

        tags.add(tag);
    }

    /**
     * Retrieve a cached string value for the given key.
     * Checks the in-memory cache first, then the default store.
     * @param key storage key to read
     * @return cached string content
     */
    public String getString(String key) {
        // Reads use the key argument, not the field; pass getKey() to read this entry.
        String content = null;

        Object cobject = MemoryCache.getInstance().get(key);

        if (! StringUtils.isNull(cobject)) {
            content = cobject.toString();
        }

        // An empty memory value counts as a miss and falls through to the store; a store hit is
        // not copied back into memory.
        if (StringUtils.isEmpty(content)) {
            content = DefaultCacheStore.getInstance().getString(key);
        }

        return content;
    }

    /**
     * Retrieve a cached byte[] value for the given key.
     * Checks the in-memory cache first, then the default store.
     * @param key storage key to read
     * @return cached content bytes
     */
    public byte[] getBytes(String key) {
        byte[] content = null;

        Object cobject = MemoryCache.getInstance().get(key);

        if (! StringUtils.isNull(cobject)) {
            // Expects the memory value under this key to have been stored as byte[] by putBytes.
            content = (byte[]) cobject;
        }

        if (StringUtils.isEmpty(content)) {
            content = DefaultCacheStore.getInstance().getBytes(key);
        }

        return content;
    }

    public String getKey() {
        return key;
    }

    /**
     * Indicate whether the entry has any tag metadata.
     * @return true when tags are present
     */
    public boolean hasTags() {
        return (! StringUtils.isEmpty(tags));
    }

    /**
     * Store a string value for the given key in memory and storage.
     * Empty keys or values are ignored.
     * @param key storage key
     * @param value string content to persist
     */
    public void putString(String key, String value) {
        // Empty input returns before anything is removed, so an older cached value stays in place.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
            return;
        }

        // The store is written first, so a memory value always has a persisted copy behind it.
        DefaultCacheStore.getInstance().putString(key, value);

        // Removing before the put makes the new value and the current expiry replace any earlier
        // memory entry.
        MemoryCache.getInstance().remove(key);
        MemoryCache.getInstance().putString(key, value, expiry);
    }

    /**
     * Store byte[] content for the given key in memory and storage.
     * Empty keys or values are ignored.
     * @param key storage key
     * @param value bytes to persist
     */
    public void putBytes(String key, byte[] value) {
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
            return;
        }

        DefaultCacheStore.getInstance().putBytes(key, value);

        MemoryCache.getInstance().remove(key);
        MemoryCache.getInstance().putBytes(key, value, expiry);
    }

    /**
     * Assign tags to this cache entry; an empty list is ignored.
     * @param xtags list of numeric tag values
     */
    public void setTags(ArrayList<Integer> xtags) {
        // An empty list keeps the previous tags, so tags cannot be cleared this way; the given
        // list is kept, not copied.
        if (! StringUtils.isEmpty(xtags)) {
            tags = xtags;
        }
    }

    public void setExpiry(long expiryInSeconds) {
        // Read only by later putString and putBytes calls.
        this.expiry = expiryInSeconds;
    }






    /**
     * Check whether the entry has the specified tag.
     * @param tag numeric tag identifier
     * @return true if tagged, false otherwise
     */
    public boolean hasTag(int tag) {
        boolean found = false;

        if (tags != null) {
            // The int is boxed and compared by value.
            found = tags.contains(tag);
        }

        return found;
    }

    /**
     * Runs implicitly from PersistentCacheEntry's constructor, leaving key unset until the
     * subclass assigns it.
     */
    protected  CacheEntry(){

    }
}
