/*
 * Lets Glide decode GIFs that arrive as an InputStream by buffering the whole stream and handing
 * it to a ByteBuffer-based GIF decoder. handles accepts a source only when animation is not
 * disabled and the header parsers identify it as a GIF. decode reads the stream fully into memory
 * and delegates to that decoder, returning null if reading fails.
 */
package app.gif;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public class StreamGifDecoder implements ResourceDecoder<InputStream, GifDrawable>
{
    private final List<ImageHeaderParser> parsers;
    private final ResourceDecoder<ByteBuffer, GifDrawable> decoder;
    private final ArrayPool bitmapPool;

    public StreamGifDecoder(List<ImageHeaderParser> parsers, ResourceDecoder<ByteBuffer, GifDrawable> decoder, ArrayPool bitmapPool)
    {
        this.parsers = parsers;
        this.decoder = decoder;
        this.bitmapPool = bitmapPool;
    }

    private static byte[] readStream(InputStream is)
    {
        // Reads in 16 KiB chunks until the end of the stream; the entire GIF is held in memory, so
        // memory use grows with file size.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(16384);

        try
        {
            byte[] data = new byte[16384];
            int nRead;

            while ((nRead = is.read(data)) != -1)
            {
                buffer.write(data, 0, nRead);
            }

            buffer.flush();
        }
        catch (IOException e)
        {
            // A read error is logged only when the tag's WARN level is enabled, and it yields null
            // instead of an exception.
            if (Log.isLoggable("StreamGifDecoder", Log.WARN))
            {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }

            return null;
        }

        return buffer.toByteArray();
    }

    @Override
    public Resource<GifDrawable> decode(InputStream source, int width, int height, Options options) throws IOException
    {
        byte[] data = readStream(source);
        if (data == null)
        {
            return null;
        }
        else
        {
            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            return this.decoder.decode(byteBuffer, width, height, options);
        }
    }

    @Override
    public boolean handles(InputStream source, Options options) throws IOException
    {
        if (!options.get(GifOptions.DISABLE_ANIMATION))
        {
            // The type check uses the configured header parsers and the array pool that was passed
            // in as bitmapPool.
            ImageHeaderParser.ImageType type = ImageHeaderParserUtils.getType(this.parsers, source, this.bitmapPool);
            if (type == ImageHeaderParser.ImageType.GIF)
            {
                return true;
            }
        }

        return false;
    }
}
