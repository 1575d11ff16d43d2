/*
 * Returns the encoded GIF data held by a GifDrawable as a byte array, without re-encoding frames;
 * the input resource is not recycled and options are unused.
 */
package app.transcode;

import com.bumptech.glide.load.engine.Resource;

import java.nio.ByteBuffer;

import app.bytes.ByteArrayResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import app.option.Options;
import com.bumptech.glide.util.ByteBufferUtil;

/**
 * To convert a {@link GifDrawable} to raw bytes array
 */
public class GifDrawableToBytesTranscoder implements Transcoder<GifDrawable, byte[]> {

    @Override
    public Resource<byte[]> transcode(Resource<GifDrawable> toTranscode, Options options) {
        final GifDrawable gifDrawable = toTranscode.get();
        ByteBuffer buffer = gifDrawable.getBuffer();
        return new ByteArrayResource(ByteBufferUtil.toBytes(buffer));
    }
}
