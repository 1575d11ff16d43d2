/*
 * Provides one shared transformation that returns its input resource as it is and adds nothing to
 * the disk cache key.
 */
package app.image;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

import app.option.Transformation2;

/**
 * Transformation that returns the resource unchanged.
 */
public final class UnitTransformation<T> implements Transformation2<T> {
    /**
     * The class holds no state, so this single instance serves every type T, and getInstance casts
     * it to the caller's type.
     */
    private static final Transformation2<?> INSTANCE = new UnitTransformation();

    private UnitTransformation() {
    }

    public static <T> UnitTransformation<T> getInstance() {
        return (UnitTransformation) INSTANCE;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    @Override
    public Resource<T> transform(Context context, Resource<T> resource, int width, int height) {
        return resource;
    }
}
