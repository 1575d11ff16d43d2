/*
 * Turns a Drawable resource into bytes by picking a delegate from its runtime type. A
 * BitmapDrawable goes to the bitmap transcoder, a GifDrawable goes to the GIF transcoder, and
 * anything else yields null. The bitmap pool is used only to wrap a drawable's bitmap as a
 * resource for the bitmap delegate.
 */
package app.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import app.option.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * Encode {@link Drawable} which contains {@link Bitmap} or {@link GifDrawable} to raw byte array.
 * Other drawables give {@code null}.
 */
public final class DrawableToBytesTranscoder implements Transcoder<Drawable, byte[]> {

    private final Transcoder<GifDrawable, byte[]> gifTranscoder;

    private final Transcoder<Bitmap, byte[]> bitmapTranscoder;

    private final BitmapPool bitmapPool;

    public DrawableToBytesTranscoder(BitmapPool bitmapPool,
                                     Transcoder<Bitmap, byte[]> bitmapTranscoder,
                                     Transcoder<GifDrawable, byte[]> gifTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Resource<byte[]> transcode(Resource<Drawable> toTranscode, Options options) {
        final Drawable drawable = toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            // The bitmap is wrapped in a new BitmapResource backed by bitmapPool, so the delegate
            // receives that wrapper, not toTranscode.
            return bitmapTranscoder.transcode(BitmapResource.obtain(((BitmapDrawable)drawable).getBitmap(), bitmapPool), options);
        } else if (drawable instanceof GifDrawable) {
            return gifTranscoder.transcode(asGifResource(toTranscode), options);
        } else {
            // Callers must handle null here, for example for a ColorDrawable.
            return null;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Resource<GifDrawable> asGifResource(Resource<Drawable> toCast) {
        // The raw cast only relabels the same resource object. It holds only because transcode
        // checks instanceof GifDrawable before calling.
        return (Resource<GifDrawable>) (Resource) toCast;
    }
}
