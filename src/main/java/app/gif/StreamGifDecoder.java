package app.gif;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.engine.Resource;

import b3.b_2;
import app.gif.c_2;
import app.gif.i_2;
import app.option.d_2;
import app.option.e_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public class StreamGifDecoder implements e_2<InputStream, c_2>
{
    private final List<ImageHeaderParser> parsers;
    private final e_2<ByteBuffer, c_2> decoder;
    private final b_2 bitmapPool;

    public StreamGifDecoder(List<ImageHeaderParser> parsers, e_2<ByteBuffer, c_2> decoder, b_2 bitmapPool)
    {
        this.parsers = parsers;
        this.decoder = decoder;
        this.bitmapPool = bitmapPool;
    }

    private static byte[] readStream(InputStream is)
    {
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
            if (Log.isLoggable("StreamGifDecoder", Log.WARN))
            {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }

            return null;
        }

        return buffer.toByteArray();
    }

    @Override
    public Resource<c_2> a(InputStream source, int width, int height, d_2 options) throws IOException
    {
        byte[] data = readStream(source);
        if (data == null)
        {
            return null;
        }
        else
        {
            ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            return this.decoder.a(byteBuffer, width, height, options);
        }
    }

    @Override
    public boolean b(InputStream source, d_2 options) throws IOException
    {
        if (!options.c(i_2.b))
        {
            ImageHeaderParser.ImageType type = ImageHeaderParserUtils.getType(this.parsers, source, this.bitmapPool);
            if (type == ImageHeaderParser.ImageType.GIF)
            {
                return true;
            }
        }

        return false;
    }
}
