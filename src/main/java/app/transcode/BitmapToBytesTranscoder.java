/*
 * Compresses a Bitmap resource into a byte array with a fixed format and quality, which are JPEG
 * at 100 unless the constructor is given others.
 */
package app.transcode;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;

import java.io.ByteArrayOutputStream;

import app.bytes.ByteArrayResource;
import app.option.Options;

/**
 * Encode {@link Bitmap} to raw bytes with the given compress format and quality.
 */
public class BitmapToBytesTranscoder implements Transcoder<Bitmap, byte[]> {

    private final Bitmap.CompressFormat format;

    /**
     * Passed straight to Bitmap.compress, which takes 0 to 100 and ignores it for PNG.
     */
    private final int quality;

    public BitmapToBytesTranscoder(Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }

    public BitmapToBytesTranscoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    @Override
    public Resource<byte[]> transcode(Resource<Bitmap> toTranscode, Options options) {
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        final Bitmap bitmap = toTranscode.get();
        bitmap.compress(format, quality, os);
        // Recycled only after compress has read the bitmap and the bytes are in os; toTranscode
        // must not be used afterwards.
        toTranscode.recycle();
        return new ByteArrayResource(os.toByteArray());
    }
}
