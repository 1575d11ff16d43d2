package app.option;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

/**
 * Extending Charsets means each transformation has to supply updateDigest.
 */
public interface Transformation2<T> extends Charsets {
    Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight);
}
