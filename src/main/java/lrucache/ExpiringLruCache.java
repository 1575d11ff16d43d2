/*
 * Wraps android.util.LruCache and stores each value with its own absolute expiry time. Expiry is
 * checked only when get reads an entry, so stale entries still take up capacity until they are
 * read or evicted.
 */
package lrucache;

import android.util.LruCache;

/**
 * LRU缓存，每个条目带过期时间，过期后读取时移除并返回null
 *
 * @param <K> 键
 * @param <V> 值
 */
public class ExpiringLruCache<K, V> {

    private static final class Entry<V> {
        final V value;
        /**
         * 过期时刻（System.currentTimeMillis()）
         */
        final long expiresAt;

        Entry(V value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    private final LruCache<K, Entry<V>> cache;

    /**
     * @param maxSize 总容量，单位由sizeOf决定（默认每个条目计1）
     */
    public ExpiringLruCache(int maxSize) {
        cache = new LruCache<K, Entry<V>>(maxSize) {
            @Override
            protected int sizeOf(K key, Entry<V> entry) {
                // Sizing goes to the outer class's overridable sizeOf, applied to the stored
                // value; a negative result makes LruCache throw.
                return ExpiringLruCache.this.sizeOf(key, entry.value);
            }
        };
    }

    protected int sizeOf(K key, V value) {
        return 1;
    }

    /**
     * 未命中或已过期返回null
     */
    public V get(K key) {
        Entry<V> entry = cache.get(key);
        if (entry == null) {
            return null;
        }
        // Expiry is inclusive: an entry put with expiresAt T is gone for a read at exactly T.
        if (System.currentTimeMillis() >= entry.expiresAt) {
            cache.remove(key);
            return null;
        }
        // A stored null value cannot be told apart from a miss.
        return entry.value;
    }

    /**
     * @param expiresAt 过期时刻（System.currentTimeMillis()）
     */
    public void put(K key, V value, long expiresAt) {
        cache.put(key, new Entry<>(value, expiresAt));
    }
}
