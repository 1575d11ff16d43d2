/*
 * A map from Option to value that acts as a Glide Key, so the values set become part of a disk
 * cache key. A lookup falls back to the option's default when nothing is stored. Options match by
 * key string, so setting a second Option with the same key replaces the first entry.
 */
package app.option;

import java.security.MessageDigest;

import android.util.ArrayMap;
import com.bumptech.glide.load.Key;

/**
 * 选项集合，未设置的选项取其默认值。
 */

public final class Options implements Key {
    private final ArrayMap<Option<?>, Object> values = new ArrayMap<>();

    private static <T> void updateOption(Option<T> key, Object value, MessageDigest messageDigest) {
        key.updateDigest((T) value, messageDigest);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Walks the ArrayMap by index; each option's updater decides what it writes, and the
        // default updater writes nothing.
        for (int i = 0; i < this.values.size(); ++i) {
            Option<?> key = this.values.keyAt(i);
            Object value = this.values.valueAt(i);
            updateOption(key, value, messageDigest);
        }
    }

    public <T> T get(Option<T> option) {
        // containsKey tells a stored null from an unset option, so a stored null is returned
        // instead of the default.
        return this.values.containsKey(option) ? (T) this.values.get(option) : option.getValue();
    }

    public void putAll(Options other) {
        this.values.putAll(other.values);
    }

    public <T> Options set(Option<T> option, T value) {
        this.values.put(option, value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            // Compares stored entries only, so an Options holding an explicit default is not equal
            // to one that leaves it unset.
            return this.values.equals(other.values);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{values=" + this.values + '}';
    }
}
