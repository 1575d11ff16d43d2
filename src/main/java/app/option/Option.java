/*
 * Describes a named option with a default value and a way to write itself into a MessageDigest,
 * and serves as the key type in Options. Equality and hashCode use only the key string, so two
 * options with the same key but different defaults or updaters count as the same. The key's bytes
 * are computed on first use and cached.
 */
package app.option;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

/**
 * 带键名和默认值的选项，可把键和值写入摘要。
 */
public final class Option<T> {
    /**
     * Options built without an updater share this no-op, so they add nothing to a digest.
     */
    private static final Updater<Object> emptyUpdater = new Updater<Object>() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
        }
    };

    private final T value;
    private final String key;
    private final Updater<T> updater;
    /**
     * volatile so an array computed by one thread is seen by others; two threads may both compute
     * it, producing equal arrays.
     */
    private volatile byte[] keyBytes;

    private Option(String key, T value, Updater<T> updater) {
        // An empty key or a null updater is rejected at construction.
        this.key = Preconditions.checkNotEmpty(key);
        this.value = value;
        this.updater = Preconditions.checkNotNull(updater);
    }


    public static <T> Option<T> create(String key, T value, Updater<T> updater) {
        return new Option(key, value, updater);
    }

    private static <T> Updater<T> defaultUpdater() {
        // The unchecked cast holds because the shared no-op never touches its value.
        return (Updater<T>) emptyUpdater;
    }

    public static <T> Option<T> forKey(String key) {
        return new Option(key, null, defaultUpdater());
    }

    public static <T> Option<T> forKeyAndValue(String key, T value) {
        return new Option(key, value, defaultUpdater());
    }


    private byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }
        return keyBytes;
    }

    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option) o;
            return this.key.equals(other.key);
        } else {
            return false;
        }
    }

    public void updateDigest(T value, MessageDigest messageDigest) {
        // The digest gets the value passed in, which is the value stored in Options, not this
        // option's default.
        this.updater.update(this.getKeyBytes(), value, messageDigest);
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{key='" + this.key + '\'' + '}';
    }

    public interface Updater<T> {
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }
}
