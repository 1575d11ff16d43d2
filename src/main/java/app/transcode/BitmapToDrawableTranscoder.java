/*
 * Wraps a Bitmap resource as a BitmapDrawable resource tied to the given Resources.
 */
package app.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

import app.option.Options;
import com.bumptech.glide.util.Preconditions;

/**
 * To convert {@link android.graphics.Bitmap} to {@link android.graphics.drawable.Drawable Drawable}
 */
public class BitmapToDrawableTranscoder implements Transcoder<Bitmap, BitmapDrawable> {

    private final Resources resources;

    public BitmapToDrawableTranscoder(Resources resources) {
        // Null Resources are rejected at construction, so transcode never runs without them.
        this.resources = Preconditions.checkNotNull(resources);
    }

    @Override
    public Resource<BitmapDrawable> transcode(Resource<Bitmap> toTranscode, Options options) {
        // Glide's wrapper creates the drawable only when it is requested; options are not used.
        return LazyBitmapDrawableResource.obtain(resources, toTranscode);
    }
}
