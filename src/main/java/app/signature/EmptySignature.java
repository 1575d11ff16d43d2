/*
 * Singleton cache key that adds nothing to the disk-cache digest. Without an equals override, keys
 * compare by identity, and the private constructor keeps a single shared instance.
 */
package app.signature;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class EmptySignature implements Key {
    private static final EmptySignature instance = new EmptySignature();

    private EmptySignature() { }

    /**
     * Returns an empty signature.
     */
    public static EmptySignature getInstance() {
        return instance;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
