/*
 * Writes a byte range of a file in place. preallocate creates the file and fixes its length. Each
 * instance opens the file, seeks to a start offset, copies at most a byte limit from a stream and
 * then closes the file. An instance that could not be opened holds no file, and its writeFrom
 * returns false.
 */
package app.download;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

class PreallocatedFile
{
    private final long limit;
    private final RandomAccessFile file;

    PreallocatedFile(File file, long start, long limit)
    {
        this(openAndSeek(file, start), limit);
    }

    static void closeQuietly(Closeable closeable)
    {
        if (null == closeable)
        {
            return;
        }
        try
        {
            closeable.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Missing parent directories and the file are created first. setLength then grows or truncates
     * the file to exactly length bytes, and the handle is closed even if sizing fails.
     */
    static void preallocate(File destFile, long length) throws IOException
    {
        if (!destFile.exists())
        {
            destFile.getParentFile().mkdirs();
            destFile.createNewFile();
        }

        RandomAccessFile file = null;
        try
        {
            file = new RandomAccessFile(destFile, "rwd");

            file.setLength(length);
        }
        finally
        {
            closeQuietly(file);
        }
    }

    // Returns null when the file is shorter than the requested start offset.
    private static RandomAccessFile openAndSeek(File file, long start)
    {
        RandomAccessFile raf = null;
        try
        {
            // "rwd" makes every content write reach storage synchronously.
            raf = new RandomAccessFile(file, "rwd");
            if (raf.length() < start)
            {
                closeQuietly(raf);
                return null;
            }

            raf.seek(start);
            return raf;
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            closeQuietly(raf);
        }

        return null;
    }

    PreallocatedFile(RandomAccessFile file, long length)
    {
        this.limit = length;
        this.file = file;
    }

    /**
     * Returns the limit given at construction, not the current write position.
     */
    long getOffset() { return limit; }

    // Copies at most `limit` bytes from the stream into the file.
    boolean writeFrom(InputStream is) throws IOException
    {
        if (null == file)
        {
            return false;
        }

        long count = limit;
        byte[] bytes = new byte[1024];
        long bytesRead = 0L;

        try
        {
            // Each chunk of up to 1024 bytes is clipped to the remaining budget; e.g. with 300
            // bytes left and 1024 read, 300 are written and nothing more is written after that.
            while ((bytesRead = is.read(bytes)) > 0 && count > 0)
            {
                int bytesRequested = (int) Math.min(count, bytesRead);
                file.write(bytes, 0, bytesRequested);
                count -= bytesRead;
            }
        }
        finally
        {
            // The file is closed after one copy, so an instance writes only once. The result is
            // true even if the stream ends before limit bytes.
            closeQuietly(file);
        }

        return true;
    }

    @Override
    protected void finalize() throws Throwable
    {
        try { super.finalize(); }
        finally
        {
            closeQuietly(file);
        }
    }
}
